/*
 * Shows a partial-shadow popup with three filter rows for online homework (all tasks, 预习 and 复习),
 * each labelled with its item count from a ThwOnlineInfo. The caller passes the current filter,
 * the data and a listener through setFiltrateData before the popup builds its view, because
 * onCreate reads all three. onCreate marks the current filter with its check image. A tap on a row
 * sends that row's index to the listener and then dismisses the popup.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineInfo;

public class OnlineFiltrateDialog extends PartShadowPopupView {

    public interface FiltrateSelectListener {
        void onSelect(int position);
    }

    private FiltrateSelectListener selectListener;

    private ImageView allImg, reviewImg, prepareImg;
    private TextView allTxt, reviewTxt, prepareTxt;

    private View allLay, reviewLay, prepareLay;

    /**
     * Current filter index: 0 for all, 1 for 预习, 2 for 复习. It stays 0 unless setFiltrateData sets
     * it.
     */
    private int filterType = 0;

    private ThwOnlineInfo onlineInfo;

    public OnlineFiltrateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.t_online_filtrate_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        allImg = findViewById(R.id.all_img);
        reviewImg = findViewById(R.id.review_img);
        prepareImg = findViewById(R.id.prepare_img);
        allTxt = findViewById(R.id.all_txt);
        reviewTxt = findViewById(R.id.review_txt);
        prepareTxt = findViewById(R.id.prepare_txt);
        allLay = findViewById(R.id.all_lay);
        prepareLay = findViewById(R.id.prepare_lay);
        reviewLay = findViewById(R.id.review_lay);

        // Counts are the sizes of the three lists, so an info with 5 tasks in getAllTaskList shows
        // 全部（5条）.
        allTxt.setText(String.format("全部（%d条）", onlineInfo.getAllTaskList().size()));
        prepareTxt.setText(String.format("预习（%d条）", onlineInfo.getPreAssignment().size()));
        reviewTxt.setText(String.format("复习（%d条）", onlineInfo.getAftAssignment().size()));

        switch (filterType) {
            case 0:
                allImg.setVisibility(View.VISIBLE);
                reviewImg.setVisibility(View.GONE);
                prepareImg.setVisibility(View.GONE);
                break;
            case 1:
                allImg.setVisibility(View.GONE);
                prepareImg.setVisibility(View.VISIBLE);
                reviewImg.setVisibility(View.GONE);
                break;
            case 2:
                allImg.setVisibility(View.GONE);
                prepareImg.setVisibility(View.GONE);
                reviewImg.setVisibility(View.VISIBLE);
                break;
            // Any other filterType leaves the three check images as the layout sets them.
            default:
                break;
        }
        // The listener gets the chosen position before dismiss() is called.
        allLay.setOnClickListener(v -> {
            selectListener.onSelect(0);
            dismiss();
        });
        // Index 1 goes with the 预习 row and 2 with the 复习 row, matching the cases of the switch
        // above.
        prepareLay.setOnClickListener(v -> {
            selectListener.onSelect(1);
            dismiss();
        });
        reviewLay.setOnClickListener(v -> {
            selectListener.onSelect(2);
            dismiss();
        });
    }

    /**
     * filtrateType should be 0, 1 or 2 to match a case in onCreate().
     */
    public void setFiltrateData(int filtrateType, ThwOnlineInfo onlineInfo, FiltrateSelectListener selectListener) {
        filterType = filtrateType;
        this.onlineInfo = onlineInfo;
        this.selectListener = selectListener;
    }
}
