/*
 * Drives PagedListController through page loads, using counter subclasses that record each onMove
 * call as "next:prev" and a list-backed ItemProvider. It checks the recorded pages against the
 * items the controller ends up holding. The circular test uses the counter alone and steps it with
 * advance and commit.
 */
package com.android.baseline.adapter.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.baseline.ui.adapter.ItemProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PagedListControllerTest {

    /** Records the pages a counter asks for. */
    static class LinearPages extends LinearLoopCounter {
        /**
         * Each entry is one onMove call, so a test can compare the exact sequence of pages
         * requested.
         */
        final List<String> moves = new ArrayList<>();

        @Override
        public void onMove(int nextIndex, int prevIndex) {
            moves.add(nextIndex + ":" + prevIndex);
        }
    }

    static class CircularPages extends CircularLoopCounter {
        final List<String> moves = new ArrayList<>();

        @Override
        public void onMove(int nextIndex, int prevIndex) {
            moves.add(nextIndex + ":" + prevIndex);
        }
    }

    static class Items implements ItemProvider<String> {
        /**
         * getItems hands back this very list, so whatever the controller sets is what the
         * assertions read.
         */
        List<String> items;

        @Override
        public List<String> getItems() {
            return items;
        }

        @Override
        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }
    }

    @Test
    public void firstPageReplacesLaterPagesAppendAndAnEmptyPageRollsBack() {
        Items items = new Items();
        // A stale item is put in first to show that advance(true) with its first page replaces the
        // list instead of appending to it.
        items.setItems(new ArrayList<>(Collections.singletonList("stale")));
        LinearPages counter = new LinearPages();
        PagedListController<String> controller = new PagedListController<>(items, counter);

        controller.advance(true);
        controller.onDataLoaded(new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), controller.getItems());
        // The test expects a page of two items to leave hasMore true and the next page of one item
        // to turn it false.
        assertTrue(controller.hasMore());

        controller.advance(false);
        controller.onDataLoaded(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), controller.getItems());
        assertFalse(controller.hasMore());

        controller.advance(false);
        // An empty page is loaded after hasMore turned false; the next advance shows whether the
        // page index was rolled back.
        controller.onDataLoaded(Collections.<String>emptyList());
        controller.advance(false);
        // the empty page was rolled back, so page 2 is asked for again
        assertEquals(Arrays.asList("0:10", "1:10", "2:10", "2:10"), counter.moves);
        // The rollback leaves the items as they were, with "c" still at position 2.
        assertEquals("c", controller.getItem(2));
    }

    @Test
    public void aSecondAdvanceBeforeTheFirstCommitsIsRefused() {
        PagedListController<String> controller = new PagedListController<>(new Items(), new LinearPages());
        // advance opens a move that stays open until a load is committed, and isMoving reports it.
        controller.advance(true);
        assertTrue(controller.isMoving());
        try {
            controller.advance(false);
            fail("advance while moving must throw");
        } catch (RuntimeException expected) {
        }
        // commitLoad(true) closes the move, after which a new advance goes through without
        // throwing.
        controller.commitLoad(true);
        assertFalse(controller.isMoving());
        controller.advance(false);
    }

    @Test
    public void circularCounterStepsByPageSizeAndClampsGoingBack() {
        CircularPages counter = new CircularPages();
        // Each advance is paired with a commit, so the next advance continues from the committed
        // page: 0 to 9, then 10 to 19.
        counter.advance(false);
        counter.commit(true);
        counter.advance(false);
        counter.commit(true);
        assertEquals(Arrays.asList("0:9", "10:19"), counter.moves);
        // skip(100) moves back past the start; the assertion below checks where the counter stops.
        counter.skip(100);
        counter.advance(false);
        // skipping back stops at min - size = -10, from where the next page is 0
        assertEquals("0:9", counter.moves.get(2));
    }
}
