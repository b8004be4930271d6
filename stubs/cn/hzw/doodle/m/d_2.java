// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleItemListener; w(property) =
// onPropertyChanged, with one of the property codes below.
package cn.hzw.doodle.m;

public interface d_2 {
    int COLOR = 1;
    int SIZE = 2;
    int LOCATION = 3;
    int TEXT = 4;

    void w(int property);
}
