// Stand-in for Doodle (cn.hzw.doodle, JitPack only): a freehand stroke; the eraser's strokes clear
// the doodle layer instead of painting.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.hzw.doodle.core.IDoodle;

public class DoodlePath extends DoodleItemBase {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    DoodlePath(IDoodle doodle, float x, float y) {
        super(doodle, doodle.getPen(), doodle.getColor().copy(), doodle.getSize());
        path.moveTo(x, y);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (getPen() == DoodlePen.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    @Override
    public void draw(Canvas canvas, float imagePxPerUnit, boolean onScreen) {
        getColor().config(paint);
        paint.setStrokeWidth(getSize() * imagePxPerUnit);
        canvas.drawPath(path, paint);
    }
}
