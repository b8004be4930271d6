// Stand-in for BadgeView 1.1 (q.rorbin:badgeview, not served): a number bubble drawn over a
// target view (in its parent's overlay, so the layout is not touched). setBadgeNumber: 0 hides,
// below 0 a dot, above 99 "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class QBadgeView extends View {
    private static final Map<View, QBadgeView> BOUND = new WeakHashMap<>();

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private int offset;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        offset = Math.round(1 * density);
    }

    public QBadgeView bindTarget(View target) {
        // Each target keeps one badge: binding another removes the earlier one from the overlay,
        // and the WeakHashMap lets a dropped target be collected.
        QBadgeView old = BOUND.put(target, this);
        if (old != null) {
            ((ViewGroup) target.getParent()).getOverlay().remove(old);
        }
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.getOverlay().add(this);
        // a parent that draws nothing itself skips its overlay when drawn in software
        parent.setWillNotDraw(false);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> follow());
        follow();
        return this;
    }

    private void follow() {
        // An overlay lays out nothing, so the badge takes the target's bounds here, by hand and
        // again on each layout change of the target; Gravity.apply in onDraw places the bubble
        // within those bounds.
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        invalidate();
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        this.offset = Math.round(isDpValue ? offset * density : offset);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = number < 0 ? 8 * density : textHeight + 2 * density;
        float width = Math.max(height, textPaint.measureText(text) + 8 * density);
        Rect out = new Rect();
        Gravity.apply(gravity, Math.round(width), Math.round(height), new Rect(0, 0, getWidth(), getHeight()),
                offset, offset, out, getLayoutDirection());
        canvas.drawRoundRect(new RectF(out), height / 2, height / 2, backgroundPaint);
        canvas.drawText(text, out.exactCenterX(), out.exactCenterY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
