/*
 * FrameLayout that caps its measured height at a maximum taken from XML attributes and the screen
 * height. Constructors read the attributes first and then compute the cap once, so later screen
 * changes do not update it. onMeasure clamps whatever height its parent offers to that cap.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinevan.ccschool.R;

public class MaxHeightView extends FrameLayout {

    private static final float DEFAULT_MAX_HEIGHT_RATIO = 0.6f;

    private static final float DEFAULT_MIN_HEIGHT = 0;

    private float heightRatio = DEFAULT_MAX_HEIGHT_RATIO;
    /**
     * A value of 0 or less means no fixed maximum was given, so only the ratio applies.
     */
    private float maxHeight = DEFAULT_MIN_HEIGHT;

    public MaxHeightView(Context context) {
        super(context);
        //set max height
        updateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        //set max height
        updateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        //set max height
        updateMaxHeight();
    }

    private void updateMaxHeight() {
        if (maxHeight <= DEFAULT_MIN_HEIGHT) {
            // Example: a 2000 px tall screen with the default ratio 0.6 gives 1200 px; a fixed
            // maximum of 800 px stays 800, while 1500 px is lowered to 1200.
            maxHeight = heightRatio * getScreenHeight(getContext());
        } else {
            //use the smallest one
            maxHeight = Math.min(maxHeight, heightRatio * getScreenHeight(getContext()));
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int attrCount = a.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = a.getIndex(i);
            // styleable index 1: height ratio, index 0: max height dimension
            if (attr == 1) {
                heightRatio = a.getFloat(attr, DEFAULT_MAX_HEIGHT_RATIO);
            } else if (attr == 0) {
                maxHeight = a.getDimension(attr, DEFAULT_MIN_HEIGHT);
            }
        }
        // The TypedArray is recycled once all attributes are read, as the framework requires.
        a.recycle();
    }

    /**
     * 通过 WindowManager 的默认 Display 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public int getScreenHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Uses the default display's height in pixels, not the height of this view's parent.
        int screenHeight = defaultDisplay.getHeight();
        return screenHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int height = size;
        if (mode == MeasureSpec.EXACTLY) {
            // In every mode the offered size is clamped to maxHeight and the original mode is
            // kept, so AT_MOST 1800 with a cap of 1200 becomes AT_MOST 1200.
            height = (size <= maxHeight ? size : (int) maxHeight);
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = (size <= maxHeight ? size : (int) maxHeight);
        }
        if (mode == MeasureSpec.AT_MOST) {
            height = (size <= maxHeight ? size : (int) maxHeight);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }
}
