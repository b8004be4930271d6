// Stand-in for Doodle (cn.hzw.doodle, JitPack only): the pens of this app's doodle screen. BRUSH
// and COLOR draw strokes in the chosen colour, ERASER rubs strokes out (not the picture), TEXT
// places text items.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, ERASER, COLOR, TEXT;

    boolean draws() {
        return this != TEXT;
    }
}
