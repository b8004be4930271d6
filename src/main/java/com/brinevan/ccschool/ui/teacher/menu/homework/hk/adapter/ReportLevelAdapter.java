/*
 * Renders a report grouped by level. Each row styles a level badge and hosts a nested four-column
 * grid of that level's students. A click on a student in the nested grid is forwarded through
 * OnStuClickListener. The nested adapter and layout manager are rebuilt on every bind, so a
 * recycled row never keeps another item's student list.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportLevelInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportStuInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportLevelAdapter extends BaseQuickAdapter<HkReportLevelInfo, BaseViewHolder> {

  private OnStuClickListener clickListener;

  public ReportLevelAdapter(int layoutResId, @NonNull List<HkReportLevelInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, HkReportLevelInfo item) {
    TextView textView = helper.getView(R.id.grade_txt);
    RecyclerView recyclerView = helper.getView(R.id.recyclerView);
    // The TextView keeps its paint across recycling, so each styled case sets fake bold
    // explicitly: on for letter grades and off for the gray group.
    TextPaint paint = textView.getPaint();
    ReportStuAdapter reportStuAdapter;
    // Letters A to E share one pattern: the level letter at 25sp in bold, with its own grade color
    // and badge drawable. A name that matches no case leaves the badge as it was last set.
    switch (item.getLevelName()) {
      case "A":
        textView.setText(item.getLevelName());
        textView.setTextColor(mContext.getResources().getColor(R.color.grade_a_color));
        textView.setTextSize(25f);
        textView.setBackgroundResource(R.drawable.shape_corner_hk_grade_a);
        paint.setFakeBoldText(true);
        break;
      case "B":
        textView.setText(item.getLevelName());
        textView.setTextColor(mContext.getResources().getColor(R.color.grade_b_color));
        textView.setTextSize(25f);
        textView.setBackgroundResource(R.drawable.shape_corner_hk_grade_b);
        paint.setFakeBoldText(true);
        break;
      case "C":
        textView.setText(item.getLevelName());
        textView.setTextColor(mContext.getResources().getColor(R.color.grade_c_color));
        textView.setTextSize(25f);
        textView.setBackgroundResource(R.drawable.shape_corner_hk_grade_c);
        paint.setFakeBoldText(true);
        break;
      case "D":
        textView.setText(item.getLevelName());
        textView.setTextColor(mContext.getResources().getColor(R.color.grade_d_color));
        textView.setTextSize(25f);
        textView.setBackgroundResource(R.drawable.shape_corner_hk_grade_d);
        paint.setFakeBoldText(true);
        break;
      case "E":
        textView.setText(item.getLevelName());
        textView.setTextColor(mContext.getResources().getColor(R.color.grade_e_color));
        textView.setTextSize(25f);
        textView.setBackgroundResource(R.drawable.shape_corner_hk_grade_e);
        paint.setFakeBoldText(true);
        break;
      case "未还课":
        // The label is split over two lines and drawn at 13sp, not bold, in the hint color on a
        // gray badge.
        textView.setText("未\n还课");
        textView.setTextColor(mContext.getResources().getColor(R.color.hint_txt));
        textView.setTextSize(13f);
        textView.setBackgroundResource(R.drawable.shape_corner_hk_grade_gray);
        paint.setFakeBoldText(false);
        break;
      default:
        break;
    }
    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
    // Each student cell uses t_activity_pen_hk_un_submit_item, and ReportStuAdapter binds its head
    // image and name.
    reportStuAdapter = new ReportStuAdapter(R.layout.t_activity_pen_hk_un_submit_item, item.getStudentList());
    recyclerView.setAdapter(reportStuAdapter);
    reportStuAdapter.setOnItemClickListener((adapter, view, position) -> {
      // students of the "not returned" group are not clickable
      if (clickListener != null && !item.getLevelName().equals("未还课")) {
        // The student is looked up in the nested adapter by the clicked position. clickListener is
        // read at click time, so it can be set after binding.
        clickListener.onStuClick(reportStuAdapter.getItem(position));
      }
    });
  }

  public void setClickListener(OnStuClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public interface OnStuClickListener {
    void onStuClick(HkReportStuInfo stuInfo);
  }
}
