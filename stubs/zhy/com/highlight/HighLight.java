// Stand-in for HighLight 1.8 (com.isanwenyu.highlight, package zhy.com.highlight, not served): a
// guide overlay that shades the screen, lights up registered views and shows a guide layout
// beside each: addHighLight registers a view with its guide layout, show() shades the screen
// (lighting all the views, or with enableNext() one at a time, next() moving on), and a tap on the
// shade tells the click callback and, with autoRemove, takes the overlay away.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Shades the activity's content view with a translucent overlay that cuts even-odd holes over
 * registered views and inflates a guide layout beside each one, placed by the margins and gravity
 * that the position callback fills in. Calling show() lights every item at once, or, after
 * enableNext(), one item per next() call, and the overlay is removed once the last item has been
 * passed. A tap on the shade calls the click callback and, when autoRemove is set, removes the
 * overlay.
 */
public class HighLight {

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Item {
        int viewId;
        int layoutId;
        OnBaseCallback pos;
        RectLightShape shape;
        RectF rect;
    }

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> lit = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean next;
    private HighLightInterface.OnClickCallback clickCallback;
    private FrameLayout overlay;
    private int current;

    public HighLight(Context context) {
        activity = (Activity) context;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public HighLight setOnLayoutCallback(HighLightInterface.OnLayoutCallback layoutCallback) {
        root().post(layoutCallback::onLayouted);
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public HighLight addHighLight(int viewId, int layoutId, OnBaseCallback pos, RectLightShape shape) {
        Item item = new Item();
        item.viewId = viewId;
        item.layoutId = layoutId;
        item.pos = pos;
        item.shape = shape;
        items.add(item);
        return this;
    }

    public void show() {
        if (overlay != null) {
            return;
        }
        overlay = new Shade(activity);
        overlay.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClick();
            }
            if (autoRemove) {
                remove();
            }
        });
        root().addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        current = -1;
        if (next) {
            next();
        } else {
            for (Item item : items) {
                light(item);
            }
        }
    }

    public void next() {
        if (overlay == null) {
            return;
        }
        overlay.removeAllViews();
        lit.clear();
        current++;
        if (current >= items.size()) {
            remove();
        } else {
            light(items.get(current));
        }
    }

    private void remove() {
        if (overlay != null) {
            root().removeView(overlay);
            overlay = null;
        }
    }

    private ViewGroup root() {
        return activity.findViewById(android.R.id.content);
    }

    private void light(Item item) {
        ViewGroup root = root();
        View target = activity.findViewById(item.viewId);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float left = at[0] - origin[0];
        float top = at[1] - origin[1];
        item.rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
        MarginInfo margin = new MarginInfo();
        item.pos.getPosition(root.getWidth() - item.rect.right, root.getHeight() - item.rect.bottom, item.rect, margin);

        View tip = LayoutInflater.from(activity).inflate(item.layoutId, overlay, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tip.getLayoutParams();
        params.topMargin = (int) margin.topMargin;
        params.leftMargin = (int) margin.leftMargin;
        params.rightMargin = (int) margin.rightMargin;
        params.bottomMargin = (int) margin.bottomMargin;
        params.gravity = (margin.bottomMargin != 0 && margin.topMargin == 0 ? Gravity.BOTTOM : Gravity.TOP)
                | (margin.rightMargin != 0 && margin.leftMargin == 0 ? Gravity.RIGHT : Gravity.LEFT);
        overlay.addView(tip, params);
        lit.add(item);
        overlay.invalidate();
    }

    private class Shade extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        Shade(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0xCC000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (Item item : lit) {
                item.shape.shape(path, item.rect);
            }
            canvas.drawPath(path, paint);
        }
    }
}
