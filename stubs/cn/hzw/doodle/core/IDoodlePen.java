// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodlePen, the kind of pen (DoodlePen).
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
