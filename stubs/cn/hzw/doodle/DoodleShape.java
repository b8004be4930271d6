// Stand-in for Doodle (cn.hzw.doodle, JitPack only): stroke shapes; the screen uses freehand only.
package cn.hzw.doodle;

import cn.hzw.doodle.m.g_2;

public enum DoodleShape implements g_2 {
    HAND_WRITE
}
