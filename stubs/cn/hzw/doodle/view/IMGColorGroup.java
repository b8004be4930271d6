// Stand-in for Doodle (cn.hzw.doodle, JitPack only): the colour palette, a RadioGroup of round
// colour buttons (red first and checked); getCheckColor() = the checked colour.
package cn.hzw.doodle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class IMGColorGroup extends RadioGroup {
    private static final int[] COLORS = {Color.RED, Color.BLACK, Color.WHITE, Color.YELLOW, Color.GREEN, Color.BLUE};

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int side = Math.round(28 * getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            RadioButton button = new RadioButton(context);
            button.setId(generateViewId());
            button.setTag(color);
            button.setButtonDrawable(null);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, dot(color, side / 6));
            background.addState(new int[0], dot(color, Math.max(1, side / 28)));
            button.setBackground(background);
            LayoutParams params = new LayoutParams(side, side);
            params.setMargins(side / 3, 0, side / 3, 0);
            addView(button, params);
        }
        check(getChildAt(0).getId());
    }

    private static GradientDrawable dot(int color, int ring) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setStroke(ring, Color.GRAY);
        return dot;
    }

    public int getCheckColor() {
        return (Integer) findViewById(getCheckedRadioButtonId()).getTag();
    }
}
