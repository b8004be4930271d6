/*
 * Counts pages by number: each advance adds one, and onMove receives the page size as its last
 * value.
 */
package com.android.baseline.adapter.counter;

public abstract class LinearLoopCounter extends LoopCounter {
    @Override
    protected int computeLast(int index, int size) {
        return size;
    }

    @Override
    public int computeNext(int index, int size) {
        return index + 1;
    }
}
