/*
 * Builds each feedback-history row: it fills the date, device, description and suggestion-type
 * label, and shows the reply block only when a reply exists. Each row also holds a three-column
 * photo grid. The item's image list is turned into MyPhotoInfo entries and handed to a new
 * PhotoGridAdapter. A tap on a photo goes out through PhotoClickListener with the whole photo list
 * and the tapped index.
 */
package com.brinevan.ccschool.ui.parent.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.FeedBackHistoryInfo;
import com.brinevan.ccschool.logic.model.comment.FeedBackImgListInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.parent.menu.headmaster.feedback.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedBackHistoryAdapter extends BaseQuickAdapter<FeedBackHistoryInfo, BaseViewHolder> implements
    GravitySnapHelper.SnapListener {
  /**
   * Called from every photo tap without a null check, so setPhotoClickListener must run before the
   * user can tap a photo.
   */
  private PhotoClickListener photoClickListener;
  /**
   * Passed to each nested PhotoGridAdapter created during binding.
   */
  private Context context;


  public FeedBackHistoryAdapter(int layoutResId, @NonNull List<FeedBackHistoryInfo> data,
      Context context) {
    super(layoutResId, data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, FeedBackHistoryInfo item) {
    helper
        .setText(R.id.time_txt, item.getCreateDate())
        .setText(R.id.phone_type, item.getMobileModel() + " " + item.getOSVersion())
        .setText(R.id.question_context, item.getDescriptionContent());
    // Type codes "1", "2" and "3" each map to a fixed label. Any other code leaves question_type
    // untouched, so a recycled row keeps the label of the item it showed before. A null type
    // throws here.
    if (item.getSuggestionType().equals("1")) {
      helper.setText(R.id.question_type, "功能异常");
    } else if (item.getSuggestionType().equals("2")) {
      helper.setText(R.id.question_type, "产品建议");
    } else if (item.getSuggestionType().equals("3")) {
      helper.setText(R.id.question_type, "其他问题");
    }

    // In this adapter base, setGone(id, false) hides a view and true shows it. Both branches are
    // needed because rows are reused and the reply block must be reset each time.
    if (TextUtils.isEmpty(item.getReplyContent())) {
      helper.setGone(R.id.reply_line_view, false)
          .setGone(R.id.reply_txt, false)
          .setGone(R.id.reply_context, false);
    } else {
      helper.setGone(R.id.reply_line_view, true)
          .setGone(R.id.reply_txt, true)
          .setGone(R.id.reply_context, true);
    }

    // This runs even for an empty reply, so a reused row never keeps an older reply text.
    helper.setText(R.id.reply_context, item.getReplyContent());

    RecyclerView recyclerView = helper.getView(R.id.recyclerview);
    // A fresh layout manager and snap helper are set on every bind, giving a vertical grid three
    // photos wide.
    recyclerView
        .setLayoutManager(
            new GridLayoutManager(recyclerView.getContext(), 3, GridLayoutManager.VERTICAL, false));
    // This adapter is the snap listener; its onSnap does nothing.
    new GravitySnapHelper(Gravity.START, false, this).attachToRecyclerView(recyclerView);
    //转换
    List<MyPhotoInfo> photoList = new ArrayList<>();
    List<FeedBackImgListInfo> feedBackImgListInfoList = item.getImgList();
    if (feedBackImgListInfoList != null && feedBackImgListInfoList.size() > 0) {
      for (FeedBackImgListInfo image : feedBackImgListInfoList) {
        MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
        myPhotoInfo.setPhotoType("1");
        myPhotoInfo.setPhotoUrl(image.getImg());
        photoList.add(myPhotoInfo);
      }

    }
    PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(R.layout.activity_work_detail_item,
        photoList, context, 0);
    recyclerView.setAdapter(photoGridAdapter);
    // The handler sends the grid adapter's current data, not the source image list, along with the
    // tapped position.
    photoGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        photoClickListener.onPhotoClick(photoGridAdapter.getData(), position);
      }
    });
  }

  public void setPhotoClickListener(PhotoClickListener photoClickListener) {
    this.photoClickListener = photoClickListener;
  }

  @Override
  public void onSnap(int position) {

  }

  /**
   * Implemented by the screen that owns this list. It receives every photo of the tapped row and
   * the index of the photo that was touched.
   */
  public interface PhotoClickListener {

    void onPhotoClick(List<MyPhotoInfo> photoList, int index);
  }

}
