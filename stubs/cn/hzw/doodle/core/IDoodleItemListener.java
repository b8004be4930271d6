// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleItemListener:
// onPropertyChanged, with one of the property codes below.
package cn.hzw.doodle.core;

public interface IDoodleItemListener {
    int COLOR = 1;
    int SIZE = 2;
    int LOCATION = 3;
    int TEXT = 4;

    void onPropertyChanged(int property);
}
