// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleShape, the shape a stroke takes
// (DoodleShape).
package cn.hzw.doodle.m;

public interface g_2 {
}
