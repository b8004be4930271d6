// Stand-in for HighLight 1.8 (com.isanwenyu.highlight, package zhy.com.highlight, not served): a
// guide overlay that shades the screen, lights up registered views and shows a guide layout
// beside each. Names as the callers use them: b(boolean) = autoRemove, e() = enableNext,
// a(id, layout, pos, shape) = addHighLight, a(layout callback) = setOnLayoutCallback, a(click
// callback) = setClickCallback, h() = show, g() = next, c = MarginInfo (a top, b left, c right,
// d bottom).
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

import zhy.com.highlight.c.d;

public class HighLight {

    public static class c {
        public float a;
        public float b;
        public float c;
        public float d;
    }

    private static class Item {
        int viewId;
        int layoutId;
        zhy.com.highlight.b.a pos;
        d shape;
        RectF rect;
    }

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> lit = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean next;
    private zhy.com.highlight.a.a.a_2 clickCallback;
    private FrameLayout overlay;
    private int current;

    public HighLight(Context context) {
        activity = (Activity) context;
    }

    public HighLight b(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight e() {
        next = true;
        return this;
    }

    public HighLight a(zhy.com.highlight.a.a.b layoutCallback) {
        root().post(layoutCallback::a);
        return this;
    }

    public HighLight a(zhy.com.highlight.a.a.a_2 clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public HighLight a(int viewId, int layoutId, zhy.com.highlight.b.a pos, d shape) {
        Item item = new Item();
        item.viewId = viewId;
        item.layoutId = layoutId;
        item.pos = pos;
        item.shape = shape;
        items.add(item);
        return this;
    }

    public void h() {
        if (overlay != null) {
            return;
        }
        overlay = new Shade(activity);
        overlay.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.a();
            }
            if (autoRemove) {
                remove();
            }
        });
        root().addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        current = -1;
        if (next) {
            g();
        } else {
            for (Item item : items) {
                light(item);
            }
        }
    }

    public void g() {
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
        c margin = new c();
        item.pos.a(root.getWidth() - item.rect.right, root.getHeight() - item.rect.bottom, item.rect, margin);

        View tip = LayoutInflater.from(activity).inflate(item.layoutId, overlay, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tip.getLayoutParams();
        params.topMargin = (int) margin.a;
        params.leftMargin = (int) margin.b;
        params.rightMargin = (int) margin.c;
        params.bottomMargin = (int) margin.d;
        params.gravity = (margin.d != 0 && margin.a == 0 ? Gravity.BOTTOM : Gravity.TOP)
                | (margin.c != 0 && margin.b == 0 ? Gravity.RIGHT : Gravity.LEFT);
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
                item.shape.a(path, item.rect);
            }
            canvas.drawPath(path, paint);
        }
    }
}
