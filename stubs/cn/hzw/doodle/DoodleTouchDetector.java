// Stand-in for Doodle (cn.hzw.doodle, JitPack only): DoodleTouchDetector, which reads the board's
// touch events into down, drag, up, tap and pinch for the gesture listener.
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class DoodleTouchDetector {
    private final DoodleOnTouchGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;
    private boolean multiTouch;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.scale(detector.getScaleFactor());
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                multiTouch = false;
                listener.down(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                listener.up();
                break;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    break;
                }
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    listener.move(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!multiTouch && !moved) {
                    listener.tap(x, y);
                } else {
                    listener.up();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.up();
                break;
            default:
                break;
        }
        return true;
    }
}
