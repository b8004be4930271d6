/*
 * Shows up to six growth-point bubbles at fixed fractional places and queues any further bubbles
 * until a place frees. setData resets everything and fills the places in order from the queue. A
 * tap starts a fly-out animation; when it ends, the bubble is removed, its place is refilled from
 * the queue, and the listener is told about the collected bubble and, once none remain, that all
 * are gone. Each bubble view carries its data as its plain tag and its floating animator under a
 * keyed tag, which collect reads back.
 */
package com.brinevan.ccschool.ui.parent.menu.growth.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthBubbleInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Floating bubbles of growth points not yet collected. A tapped bubble flies to the disappear
 * location (the score above the view) and fades out; then the listener gets it, and a waiting
 * bubble takes the free place. With no bubble left the view offers the way to earn more.
 */
public class AntForestView extends FrameLayout {

    public interface OnStopAnimateListener {
        void onStopAnimate(GrowthBubbleInfo bubbleInfo);

        void onAnimateEnd();
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    /** Places of the bubbles, as fractions of the view's width and height. */
    private static final float[][] SLOTS = {{0.08f, 0.30f}, {0.38f, 0.10f}, {0.68f, 0.28f},
            {0.18f, 0.62f}, {0.50f, 0.48f}, {0.74f, 0.64f}};

    /**
     * The index matches SLOTS; a null entry is a free place.
     */
    private final View[] slotViews = new View[SLOTS.length];
    /**
     * Bubbles beyond the six places, in the order given; one is polled each time a place frees.
     */
    private final LinkedList<GrowthBubbleInfo> waiting = new LinkedList<>();
    /**
     * Used as translation targets relative to each bubble's laid-out position, so the point must
     * be in this view's own coordinates, not screen coordinates.
     */
    private int[] disappearLocation = {0, 0};
    private OnStopAnimateListener stopAnimateListener;
    private MoreClickListener moreClickListener;
    private TextView moreTxt;

    public AntForestView(Context context) {
        this(context, null);
    }

    public AntForestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moreTxt = new TextView(context);
        moreTxt.setText("暂无可领取的成长值，去看看如何获得 >");
        moreTxt.setTextColor(0xFFFFFFFF);
        moreTxt.setVisibility(GONE);
        moreTxt.setOnClickListener(v -> {
            if (moreClickListener != null) {
                moreClickListener.onMoreClick();
            }
        });
        // Centered by the FrameLayout; the custom layout pass below moves only bubbles, so this
        // text keeps its place.
        addView(moreTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
    }

    public void setViewDisappearLocation(int[] location) {
        disappearLocation = location;
    }

    public void setOnStopAnimateListener(OnStopAnimateListener listener) {
        stopAnimateListener = listener;
    }

    public void setMoreClickListener(MoreClickListener listener) {
        moreClickListener = listener;
    }

    public void setData(List<GrowthBubbleInfo> bubbles) {
        // Old bubbles are removed first, so the places refill only from the new list.
        for (int i = 0; i < slotViews.length; i++) {
            if (slotViews[i] != null) {
                removeView(slotViews[i]);
                slotViews[i] = null;
            }
        }
        waiting.clear();
        if (bubbles != null) {
            waiting.addAll(bubbles);
        }
        for (int i = 0; i < slotViews.length; i++) {
            // With eight bubbles, the first six fill places 0 to 5 and two stay waiting; with
            // none, every place stays empty and the prompt shows.
            fillSlot(i);
        }
        updateMore();
    }

    /** The bubbles shown now, in place order. */
    private List<View> getBubbleViews() {
        List<View> views = new ArrayList<>();
        for (View view : slotViews) {
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    private void fillSlot(int slot) {
        GrowthBubbleInfo info = waiting.poll();
        if (info == null) {
            return;
        }
        View bubble = LayoutInflater.from(getContext()).inflate(R.layout.growth_bubble_item, this, false);
        ((TextView) bubble.findViewById(R.id.score_txt)).setText(String.format("+%d", info.getScore()));
        ((TextView) bubble.findViewById(R.id.name_txt)).setText(info.getItemName());
        Glide.with(getContext()).load(info.getTypeIcon()).into((ImageView) bubble.findViewById(R.id.bubble_img));
        // The plain tag keeps the data for the listener after the fly-out; the animator is stored
        // under a keyed tag so collect can stop it.
        bubble.setTag(info);
        bubble.setOnClickListener(v -> collect(slot, v));
        slotViews[slot] = bubble;
        addView(bubble);
        ObjectAnimator floating = ObjectAnimator.ofFloat(bubble, "translationY",
                -6 * getResources().getDisplayMetrics().density, 6 * getResources().getDisplayMetrics().density);
        // Slot 0 bobs for 1500 ms each way and slot 5 for 2500 ms, so the bubbles drift out of
        // step; the range is ±6 dp scaled by the display density.
        floating.setDuration(1500 + 200 * slot);
        floating.setRepeatCount(ValueAnimator.INFINITE);
        floating.setRepeatMode(ValueAnimator.REVERSE);
        bubble.setTag(R.id.bubble_img, floating);
        floating.start();
    }

    private void collect(int slot, View bubble) {
        // Clearing the listener first stops a second tap from starting another fly-out for the
        // same bubble.
        bubble.setOnClickListener(null);
        ((Animator) bubble.getTag(R.id.bubble_img)).cancel();
        // The float is cancelled before the flight, and the single-value translation animators
        // then start from wherever the float left the bubble.
        AnimatorSet fly = new AnimatorSet();
        // Each target is the disappear point minus the bubble's laid-out top-left: a bubble at
        // left 380 flying to x 500 moves by 120.
        fly.playTogether(
                ObjectAnimator.ofFloat(bubble, "translationX", disappearLocation[0] - bubble.getLeft()),
                ObjectAnimator.ofFloat(bubble, "translationY", disappearLocation[1] - bubble.getTop()),
                ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(bubble, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(bubble, "scaleY", 1f, 0.3f));
        fly.setDuration(600);
        fly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The place is refilled before the listener runs, so the emptiness check below
                // already counts the replacement; onAnimateEnd fires only when the queue was empty
                // too.
                removeView(bubble);
                slotViews[slot] = null;
                fillSlot(slot);
                if (stopAnimateListener != null) {
                    stopAnimateListener.onStopAnimate((GrowthBubbleInfo) bubble.getTag());
                    if (getBubbleViews().isEmpty()) {
                        stopAnimateListener.onAnimateEnd();
                    }
                }
                // Runs even without a listener, so the prompt appears once the last bubble is
                // collected.
                updateMore();
            }
        });
        fly.start();
    }

    private void updateMore() {
        moreTxt.setVisibility(getBubbleViews().isEmpty() ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The FrameLayout pass lays out the children first; the loop then moves each bubble to its
        // slot, keeping the size that pass measured.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < slotViews.length; i++) {
            View bubble = slotViews[i];
            if (bubble != null) {
                // In a 1000 by 600 view, slot 1 at (0.38, 0.10) puts its top-left at (380, 60).
                int x = (int) (SLOTS[i][0] * width);
                int y = (int) (SLOTS[i][1] * height);
                bubble.layout(x, y, x + bubble.getMeasuredWidth(), y + bubble.getMeasuredHeight());
            }
        }
    }
}
