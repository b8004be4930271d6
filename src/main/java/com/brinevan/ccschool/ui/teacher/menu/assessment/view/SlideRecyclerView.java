/*
 * Watches every touch event before normal dispatch to turn a drag across the grid into per-item
 * selection callbacks, then passes each event on unchanged so taps and scrolling still work. The
 * gesture's history is kept in touchedTags, which is reset on down and on up.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that reports each item the finger slides over once per gesture,
 * using the position stored in the item view's tag.
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * Positions already reported in the current gesture, stored as boxed Integer tags so contains
     * compares them by value.
     */
    private List<Integer> touchedTags = new ArrayList<>();

    private float downY;
    private float downX;

    private OnSlideSelectedListener selectedListener;

    public interface OnSlideSelectedListener{
        void onSlideSelected(int position);
    }

    public SlideRecyclerView(Context context) {
        this(context,null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchedTags.clear();
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX() - downX;
                float y = ev.getY() - downY;
                // Movement counts as a slide only once it passes 55 px horizontally or 15 px
                // vertically from the down point. A drift of (20, 10) reports nothing, while (60,
                // 0) or (0, 16) does. After that, each new item under the finger is reported once.
                if ((Math.abs(x)> 55||Math.abs(y) > 15)){
                    View v = findChildViewUnder(ev.getX(),ev.getY());
                    if(v!=null){
                        if(!touchedTags.contains(v.getTag())){
                            // Requires the child's tag to be an Integer position, like the one
                            // StuNameAdapter stores.
                            Integer pos = (Integer) v.getTag();
                            touchedTags.add(pos);
                            if(selectedListener!=null){
                                selectedListener.onSlideSelected(pos);
                            }
                        }
                    }
                }
                Log.i("move: x=", x + " y=" + y);
                break;
            case MotionEvent.ACTION_UP:
                touchedTags.clear();
                break;
        }
        // Passing every event to super keeps the normal click and scroll handling.
        return super.dispatchTouchEvent(ev);
    }

    public void setSelectedListener(OnSlideSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
