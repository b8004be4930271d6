/*
 * Shows a full-screen, transparent dialog that steps through a list of overlay images, one tap at
 * a time. The caller must supply the list through setShadeList before the dialog is shown.
 * onCreate inflates the layout, stretches the window over the whole screen and at once renders the
 * entry at index 0. Each tap on the image advances index, then either renders the next entry with
 * its own placement and drawable or dismisses the dialog after the last one.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;

import java.util.ArrayList;
import java.util.List;

public class HkShadeDialog extends Dialog {

    /**
     * setShadeList replaces this field with the caller's list reference. If the list is still
     * empty when onCreate runs, get(index) throws.
     */
    private List<ShadeInfo> shadeList = new ArrayList<>();

    /**
     * Position of the entry on screen. It starts at 0 and only ever grows, by one per tap.
     */
    private int index;

    private LinearLayout contentLayout;

    private ImageView shadeImage;

    public HkShadeDialog(Context context) {
        super(context, R.style.Transparent);
    }


    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.setAttributes(wlp);
        }
    }

    private void showShade() {
        contentLayout = findViewById(R.id.content_lay);
        shadeImage = findViewById(R.id.image_verify1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shadeImage.getLayoutParams();
        // Location 0 pins the image to the top with the entry's margin above it, 1 centres it with
        // no margin, and 2 pins it to the bottom with the margin below. Any other value keeps the
        // gravity and margins left by the previous entry.
        switch (shadeList.get(index).getLocation()) {
            case 0: {
                contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                params.setMargins(0, shadeList.get(index).getMargin(), 0, 0);
                break;
            }
            case 1: {
                contentLayout.setGravity(Gravity.CENTER);
                params.setMargins(0, 0, 0, 0);
                break;
            }
            case 2: {
                contentLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                params.setMargins(0, 0, 0, shadeList.get(index).getMargin());
                break;
            }
            default:
                break;
        }
        shadeImage.setLayoutParams(params);
        shadeImage.setBackgroundResource(shadeList.get(index).getShadeDrawable());
        // The listener is set again on each render and replaces the previous one. With three
        // entries, taps move index 0→1→2→3, and at 3 the check 3 > 2 dismisses the dialog.
        shadeImage.setOnClickListener(view -> {
            index++;
            if (index > shadeList.size() - 1) {
                dismiss();
            } else {
                showShade();
            }

        });
    }

    public void setShadeList(List<ShadeInfo> shadeList) {
        this.shadeList = shadeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shade_menu_layout);
        setupWindow();
        showShade();
    }
}
