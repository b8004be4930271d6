// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodlePen, the kind of pen (DoodlePen).
package cn.hzw.doodle.m;

public interface e_2 {
}
