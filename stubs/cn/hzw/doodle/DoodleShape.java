// Stand-in for Doodle (cn.hzw.doodle, JitPack only): stroke shapes; the screen uses freehand only.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    HAND_WRITE
}
