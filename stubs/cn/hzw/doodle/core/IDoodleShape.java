// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleShape, the shape a stroke takes
// (DoodleShape).
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
