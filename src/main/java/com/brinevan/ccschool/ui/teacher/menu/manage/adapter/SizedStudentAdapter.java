/*
 * Binds students into tiles of a caller-given pixel width, each showing an avatar and a name, with
 * group headmen marked.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;

import java.util.List;

public class SizedStudentAdapter extends BaseQuickAdapter<StudentManageInfo, BaseViewHolder> {

    /**
     * Width applied to every tile's content view; the caller supplies it instead of the screen
     * size.
     */
    private int itemWidth;

    public SizedStudentAdapter(int layoutResId, @NonNull List<StudentManageInfo> data, int itemWidth) {
        super(layoutResId, data);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentManageInfo item) {
        View contentView = holder.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = itemWidth;
        contentView.setLayoutParams(layoutParams);
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
        // A headman (isHeadman 1) gets the crest icon, the teacher name color and a name suffixed
        // with the headman tag. Otherwise the crest is hidden and the menu color is used. Both
        // branches set all three because rows are reused.
        if (item.getIsHeadman() == 1) {
            holder.setGone(R.id.group_img, true).setTextColor(R.id.stu_name_txt, mContext.getResources().getColor(R.color.teacher_name_color)).setText(R.id.stu_name_txt, item.getStuName() + "  (组长)");
        } else {
            holder.setGone(R.id.group_img, false).setTextColor(R.id.stu_name_txt, mContext.getResources().getColor(R.color.menu_txt)).setText(R.id.stu_name_txt, item.getStuName());
        }
    }
}
