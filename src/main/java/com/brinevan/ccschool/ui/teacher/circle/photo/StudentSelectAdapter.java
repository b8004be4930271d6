/*
 * Lists students with a name, a checkbox bound to each item's check flag and a head image, where
 * row 0 shows a class icon instead of a student photo. Taps on a row report the opposite of the
 * current check state and the row position to a PositionChangeListener, which is expected to
 * update the data and refresh. getPositionForLetter finds the first row whose letters field starts
 * with a given character, for jumping from a letter index.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.ui.view.menu.PositionChangeListener;

import java.util.List;

public class StudentSelectAdapter extends BaseQuickAdapter<StudentInfo, BaseViewHolder> {

    private PositionChangeListener checkListener;

    public StudentSelectAdapter(int layoutResId, @Nullable List<StudentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentInfo item) {
        helper.setText(R.id.user_name, item.getStudentName());
        helper.setChecked(R.id.checkbox, item.isCheck());
        SimpleDraweeView draweeView = helper.getView(R.id.head_img);

        // Row 0 clears the image and shows the class_head_icon background; every other row parses
        // the student's head icon string as a Uri.
        if (helper.getLayoutPosition() != 0) {
            draweeView.setImageURI(Uri.parse(item.getStudentHeadicon()));
        } else {
            draweeView.setImageURI("");
            draweeView.setBackgroundResource(R.drawable.class_head_icon);
        }

        // The tap does not change the item; it only reports !isCheck(), the current layout
        // position and 0, so the listener must be set and must apply the change.
        helper.getView(R.id.content_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkListener.onPositionChanged(!item.isCheck(), helper.getLayoutPosition(), 0);
            }
        });
    }

    /**
     * Scans rows in order and returns the first whose upper-cased first letter equals letterCode,
     * for example 'B' as 66, or -1 if none match; every letters string must be non-empty.
     */
    public int getPositionForLetter(int letterCode) {
        for (int i = 0; i < getItemCount(); i++) {
            String letter = mData.get(i).getLetters();
            char firstChar = letter.toUpperCase().charAt(0);
            if (firstChar == letterCode) {
                return i;
            }
        }
        return -1;
    }

    public void setCheckListener(PositionChangeListener checkListener) {
        this.checkListener = checkListener;
    }
}
