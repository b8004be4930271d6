/*
 * Tracks a paging position. advance moves index and reports the new range through onMove, then
 * commit either keeps the move or restores the last committed index. Only one advance may be open
 * at a time; a second advance before commit throws. Subclasses decide how index steps and what the
 * last value of the range is.
 */
package com.android.baseline.adapter.counter;

public abstract class LoopCounter {
    protected int index;
    int savedIndex;
    protected int size;
    boolean moving;

    public static final int MIN_INDEX = 0;

    public static final int MAX_INDEX = 10;

    Object lock = new Object();

    public LoopCounter() {
        reset();
    }

    private void reset() {
        // Starts one before the first index, so the first computeNext can tell that nothing has
        // loaded yet.
        index = getMin() - 1;
        savedIndex = index;
        size = getDefaultSize();
        moving = false;
    }

    public void previous() {
    }

    public void skip(int n) {
    }

    public void commit(boolean pass) {
        synchronized (lock) {
            moving = false;
        }
        if (pass) {
            savedIndex = index;
        } else {
            index = savedIndex;
        }
    }

    /**
     * True while index is at or before the first page, for example -1 or 0 when min is 0.
     */
    public boolean hasMore() {
        int min = getMin();
        return index <= min;
    }

    public void advance(boolean reset) {
        synchronized (lock) {
            if (moving) throw new RuntimeException();
            moving = true;
        }
        if (reset) {
            index = getMin();
        } else {
            index = computeNext(index, size);
        }
        onMove(index, computeLast(index, size));
    }

    public LoopCounter setSize(int size) {
        this.size = size;
        return this;
    }

    public LoopCounter setIndex(int index) {
        this.index = index - 1;  // indicates that this is pre-index
        return this;
    }

    protected int getMin() {
        return MIN_INDEX;
    }

    protected int getDefaultSize() {
        return MAX_INDEX;
    }

    protected abstract int computeLast(int index, int size);

    public abstract int computeNext(int index, int size);

    public abstract void onMove(int nextIndex, int lastIndex);
}
