/*
 * Shows a two-level, expandable recipient picker: class rows (view type 0, InformStudentInfo) that
 * expand to list student rows (view type 1, StudentInfo). The base adapter picks each row's layout
 * from the type mapping set in the constructor, and convert fills whichever kind of row is being
 * bound. Taps on a class row's checkbox area, and taps on a whole student row, are passed with
 * their current position to the ItemClickListener given through setClickListener, which must be
 * set before any such tap. The checked flags are only read here, so the listener has to change the
 * models and refresh the list.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.InformStudentInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.util.List;

public class InformAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private ItemClickListener clickListener;

    public InformAdapter(List<MultiItemEntity> data) {
        super(data);
        // Item types 0 and 1 must match what each item's getItemType returns, or the casts in
        // convert fail.
        addItemType(0, R.layout.teacher_activity_notification_first_item);
        addItemType(1, R.layout.teacher_activity_notification_second_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                // Class row: tapping the row expands or collapses its students
                final InformStudentInfo firstBean = (InformStudentInfo) item;
                helper.setChecked(R.id.checkbox, firstBean.isChecked())
                        .setText(R.id.class_name_txt, firstBean.getClassName())
                        .setImageResource(R.id.arrow_img, firstBean.isExpanded() ? R.drawable.pull_up_arrow : R.drawable.pull_down_arrow);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens rather than at bind time,
                        // because expanding or collapsing shifts the positions of the rows below.
                        int adapterPosition = helper.getAdapterPosition();
                        if (firstBean.isExpanded()) {
                            collapse(adapterPosition);
                        } else {
                            expand(adapterPosition);
                        }
                    }
                });
                // Only the checkbox area selects the class; a tap on the rest of the row toggles
                // expansion.
                helper.setOnClickListener(R.id.check_lay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(v, helper.getAdapterPosition());
                    }
                });
                break;
            case 1:
                final StudentInfo secondBean = (StudentInfo) item;
                helper.setChecked(R.id.checkbox, secondBean.isCheck())
                        .setText(R.id.student_name, secondBean.getStudentName())
                        .itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(v, helper.getAdapterPosition());
                    }
                });
                SimpleDraweeView headImg=helper.getView(R.id.head_img);
                headImg.setTag(secondBean.getStudentHeadicon());
                if(TextUtils.equals((String)headImg.getTag(),secondBean.getStudentHeadicon())) {
                    // Loads the head icon by parsing its string as a URI for Fresco's
                    // SimpleDraweeView.
                    Uri imgUri = Uri.parse(secondBean.getStudentHeadicon());
                    headImg.setImageURI(imgUri);
                }
        }

    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
