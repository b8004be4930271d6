package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.graphics.Color;

import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.yanyusong.y_divideritemdecoration.c_2;
import com.yanyusong.y_divideritemdecoration.d_2;

public class DividerGridItemDecoration extends Y_DividerItemDecoration {

    private String dividerColor = "#F5F5F5";
    private int dividerSize = 1;

    public DividerGridItemDecoration(Context context) {
        super(context);
    }

    /**
     * Picks dividers by position parity, which assumes two columns. Even positions get both the d
     * and b dividers, odd positions get only b. A negative position gives remainder -1 and returns
     * null.
     */
    @Override
    public c_2 g(int i) {
        int remainder = i % 2;
        switch (remainder) {
            case 0://item左边
                // Color and size are read on every call, so the setters take effect on the next
                // decoration pass. A color string that Color.parseColor cannot parse throws.
                return new d_2()
                        .d(true, Color.parseColor
                                (dividerColor), dividerSize, 0, 0)
                        .b(true, Color.parseColor
                                (dividerColor), dividerSize, 0, 0)
                        .a();
            case 1://item右边
                return new d_2()
                        .b(true, Color.parseColor
                                (dividerColor), dividerSize, 0, 0)
                        .a();
        }
        return null;
    }

    public void setDividerColor(String dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }
}
