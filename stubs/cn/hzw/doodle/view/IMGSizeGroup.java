// Stand-in for Doodle (cn.hzw.doodle, JitPack only): the pen size picker, a RadioGroup of three
// dots (thin, middle checked, thick); getCheckSize() = the checked size in board units (pixels).
package cn.hzw.doodle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class IMGSizeGroup extends RadioGroup {
    private static final float[] SIZES_DP = {2, 4, 8};

    public IMGSizeGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int side = Math.round(28 * density);
        for (float sizeDp : SIZES_DP) {
            RadioButton button = new RadioButton(context);
            button.setId(generateViewId());
            button.setTag(sizeDp * density);
            button.setButtonDrawable(null);
            int inset = Math.round((side - sizeDp * 2 * density) / 2);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, dot(Color.WHITE, inset));
            background.addState(new int[0], dot(Color.GRAY, inset));
            button.setBackground(background);
            LayoutParams params = new LayoutParams(side, side);
            params.setMargins(side / 3, 0, side / 3, 0);
            addView(button, params);
        }
        check(getChildAt(1).getId());
    }

    private static Drawable dot(int color, int inset) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        return new InsetDrawable(dot, inset);
    }

    public float getCheckSize() {
        return (Float) findViewById(getCheckedRadioButtonId()).getTag();
    }
}
