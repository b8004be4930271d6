/*
 * Binds inspection history entries into rows: a label chosen by inspection type, the class name or
 * place, the operation date, an unread dot and the operating staff name. The jw_lay and checkbox
 * views are always hidden, and the teacher row is always shown.
 */
package com.brinevan.ccschool.ui.teacher.message.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtHistoryInfo;

import java.util.List;

public class ZnxtHistoryAdapter extends BaseQuickAdapter<ZnxtHistoryInfo, BaseViewHolder> {

    private int position;

    public ZnxtHistoryAdapter(int layoutResId, @NonNull List<ZnxtHistoryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZnxtHistoryInfo item) {
        String statusName = "";
        // Types 1 to 5 each pick a label, and type 2 appends the class duration after a space.
        // Unknown types leave statusName empty, so the row shows only the prefix.
        switch (item.getAphType()) {
            case 1:
                statusName = "课前巡堂";
                break;
            case 2:
                statusName = "课中巡堂 "+item.getClassDuration();
                break;
            case 3:
                statusName = "课间巡堂";
                break;
            case 4:
                statusName = "课后巡堂";
                break;
            case 5:
                statusName = "交接班巡堂";
                break;
            default:
                break;
        }
        helper.setGone(R.id.pre_time_lay, true)
                .setText(R.id.pre_time_txt, "巡堂类型：" + statusName);

        // Without a class name, the place fills the title slot and the separate place row is
        // hidden; otherwise both are shown.
        if (TextUtils.isEmpty(item.getClassName())) {
            helper.setText(R.id.class_name_txt, item.getPlace())
                    .setGone(R.id.place_lay, false);
        } else {
            helper.setText(R.id.class_name_txt, item.getClassName())
                    .setText(R.id.place_txt, "地点：" + item.getPlace())
                    .setGone(R.id.place_lay, true);
        }
        helper.setGone(R.id.jw_lay, false)
                .setText(R.id.create_time_txt, item.getOperateDate())
                .setGone(R.id.checkbox, false)
                .setGone(R.id.red_tip_view, item.getHasRead() == 0)
                .setGone(R.id.teacher_lay, true)
                .setText(R.id.teacher_name_txt, "巡堂教务：" + item.getOperateUser());
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
