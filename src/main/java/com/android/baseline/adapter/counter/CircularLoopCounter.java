/*
 * Counts pages by item offset: the first advance goes from min-1 to min, each later one adds size,
 * and stepping back stops at min minus size.
 */
package com.android.baseline.adapter.counter;

public abstract class CircularLoopCounter extends LoopCounter {
    private void clamp() {
        int min = getMin();
        if (index < min - size) index = min - size;
    }

    @Override
    public void previous() {
        index--;
        clamp();
    }

    @Override
    public void skip(int count) {
        index -= count;
        clamp();
    }

    @Override
    public int computeNext(int index, int size) {
        int min = getMin();
        if (index == min - 1) return min;
        return index + size;
    }

    @Override
    protected int computeLast(int index, int size) {
        // This is the page's last offset; for example, index 10 with size 10 gives 19.
        return index + size - 1;
    }
}
