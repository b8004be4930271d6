package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.graphics.Color;

import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

public class DividerGridItemDecoration extends Y_DividerItemDecoration {

    private String dividerColor = "#F5F5F5";
    private int dividerSize = 1;

    public DividerGridItemDecoration(Context context) {
        super(context);
    }

    /**
     * Picks dividers by position parity, which assumes two columns. Even positions get both the right
     * and bottom lines, odd ones only bottom. A negative position gives remainder -1 and returns
     * null.
     */
    @Override
    public Y_Divider getDivider(int itemPosition) {
        int remainder = itemPosition % 2;
        switch (remainder) {
            case 0://item左边
                // Color and size are read on every call, so the setters take effect on the next
                // decoration pass. A color string that Color.parseColor cannot parse throws.
                return new Y_DividerBuilder()
                        .setRightSideLine(true, Color.parseColor
                                (dividerColor), dividerSize, 0, 0)
                        .setBottomSideLine(true, Color.parseColor
                                (dividerColor), dividerSize, 0, 0)
                        .create();
            case 1://item右边
                return new Y_DividerBuilder()
                        .setBottomSideLine(true, Color.parseColor
                                (dividerColor), dividerSize, 0, 0)
                        .create();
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
