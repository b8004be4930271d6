/*
 * Binds each feed post into a list row: author header, collapsible body text, like and comment
 * counters, like and visibility icons, a grid of images or videos sized from the screen width, and
 * a reply list. The four action views are registered as child clicks for the host. Taps on a media
 * cell or a reply are forwarded to the two listeners injected through the setters. Expand state of
 * each body text is kept per row position so it survives rebinding, and one measured text width is
 * shared by all rows.
 */
package com.brinevan.ccschool.ui.parent.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicFileAdapter;
import com.brinevan.ccschool.ui.view.ExpandableTextView;
import com.brinevan.ccschool.ui.view.ReplyView;
import com.brinevan.ccschool.ui.view.menu.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemSelectListener;

import java.util.List;

public class DynamicListAdapter extends BaseQuickAdapter<DynamicListInfo, BaseViewHolder > implements GravitySnapHelper.SnapListener {

    /**
     * Receives media cell taps as onRecordProgress(0, row position, file position); it must be set
     * before a cell is tapped, since the click lambdas call it without a null check.
     */
    private AudioRecorder mediaClickListener;

    /**
     * Screen width in pixels, read once in the constructor; every media size below is derived from
     * it.
     */
    private int displayWidth;

    /**
     * Called with the reply view, row position and reply data when a reply is tapped; like the
     * media listener, it must be set before any tap.
     */
    private ItemSelectListener commentClickListener;//评论Item的Click事件

    private Context context;

    //扩展状态,模拟一个map
    private SparseArray<Integer> expandState = new SparseArray<>();
    /**
     * Stays 0 until the first bound body text has been laid out and its width is read in a posted
     * runnable, so rows bound before that measurement pass 0 as the width.
     */
    private int textShowWidth = 0;

    public DynamicListAdapter(int layoutResId, @NonNull List<DynamicListInfo> data, Context context) {
        super(layoutResId, data);
        displayWidth = DensityUtil.getDisplayWidth(context);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DynamicListInfo info) {
        SimpleDraweeView view = helper.getView(R.id.head_img);
        final ReplyView replyView = helper.getView(R.id.reply_recyclerview);

        helper.addOnClickListener(R.id.gk_txt);
        helper.addOnClickListener(R.id.zan_txt);
        helper.addOnClickListener(R.id.pl_txt);
        helper.addOnClickListener(R.id.delect_img);

        if (TextUtils.isEmpty(info.getUserHeadicon())) {
            Phoenix.with(view).load(R.drawable.default_header);
        } else {
            Phoenix.with(view).load(info.getUserHeadicon());
        }
        helper.setText(R.id.user_name_txt, info.getUserName())// 动态作者名字
                .setText(R.id.time_txt, info.getDynamicDtimeTxt())// 作者时间
                .setText(R.id.class_name_txt, info.getClassNames());//显示班级名字


        final ExpandableTextView detailTextView = (ExpandableTextView) helper
                .getView(R.id.dynamic_detail_txt);

        if (0 == textShowWidth) {
            detailTextView.post(new Runnable() {
                @Override
                public void run() {
                    textShowWidth = detailTextView.getWidth();
                }
            });
        }


        // Rows with no recorded state (never expanded or shrunk) fall back to state 0.
        Integer status = expandState.get(helper.getLayoutPosition());
        detailTextView.setTextWithState(info.getContentTxt(), textShowWidth,
                status == null ? 0 : status);

        detailTextView.setExpandListener(new ExpandableTextView.ExpandStateListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                // Keyed by the holder's current layout position, so the state follows the row slot
                // rather than the post object.
                expandState.put(helper.getLayoutPosition(), view.getExpandState());
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                expandState.put(helper.getLayoutPosition(), view.getExpandState());
            }
        });

        // The counter bar is shown first and only hidden again in the both-zero branch, so a
        // recycled row never stays hidden. For example, 0 comments and 5 likes shows only the like
        // block reading "5", with the divider hidden.
        helper.setGone(R.id.h_z_lay, true);//评论和赞的线性布局的显示隐藏状态
        if (info.getCommentNums() == 0 && info.getThumbNums() != 0) {
            //四种情况(0,0),(0,1),(1,0)(1,1)
            helper.setText(R.id.pl_txt, "评论");
            helper.setGone(R.id.zan_lay, true);//是否显示赞的布局
            helper.setText(R.id.zan_txt, "" + info.getThumbNums());//赞数量
            helper.setGone(R.id.pl_lay, false);//是否显示评论的布局
            helper.setGone(R.id.zan_line_view, false);//中间的间隔线
        } else if (info.getCommentNums() != 0 && info.getThumbNums() == 0) {
            helper.setText(R.id.zan_txt, "赞");
            helper.setGone(R.id.zan_lay, false);
            helper.setGone(R.id.pl_lay, true);
            helper.setText(R.id.pl_txt, "" + info.getCommentNums());
            helper.setGone(R.id.zan_line_view, false);
        } else if (info.getCommentNums() != 0 && info.getThumbNums() != 0) {
            helper.setText(R.id.zan_txt, "" + info.getThumbNums());
            helper.setText(R.id.pl_txt, "" + info.getCommentNums());
            helper.setGone(R.id.pl_lay, true);
            helper.setGone(R.id.zan_lay, true);
            helper.setGone(R.id.zan_line_view, true);
        } else if (info.getCommentNums() == 0 && info.getThumbNums() == 0) {
            helper.setText(R.id.pl_txt, "评论");
            helper.setText(R.id.zan_txt, "赞");
            helper.setGone(R.id.h_z_lay, false);
        }


        // A value of 0 means the current user has not liked the post; any other value shows the
        // selected icon.
        if (info.getHasThumbed() == 0) {
            setLeftDrawable((TextView) helper.getView(R.id.zan_txt), R.drawable.praise_nomal);
        } else {
            setLeftDrawable((TextView) helper.getView(R.id.zan_txt), R.drawable.praise_select);
        }


        // Joins liker names with commas and drops the trailing one, so names A and B give "A,B,"
        // and then "A,B". The non-empty check keeps the substring end at or above 0.
        if (info.getThumbUserInfoList() != null && info.getThumbUserInfoList().size() > 0) {
            StringBuffer nameBuffer = new StringBuffer();
            for (DynamicPraiseInfo praiseInfo : info.getThumbUserInfoList()) {
                nameBuffer.append(praiseInfo.getTuName());
                nameBuffer.append(",");
            }
            String showThumbNames = nameBuffer.substring(0, nameBuffer.length() - 1);
            helper.setText(R.id.zan_user_name_txt, showThumbNames);
        } else {
            helper.setText(R.id.zan_user_name_txt, "");
        }

        //判断是否显示删除权限
        if (info.getIsAllowDel() == 0) {
            helper.setVisible(R.id.delect_img, false);
            helper.setVisible(R.id.gk_txt, false);
        } else {
            helper.setVisible(R.id.delect_img, true);
            helper.setVisible(R.id.gk_txt, true);
        }

        //评论的显示状态
        if (info.getIsPublic() == 0) {
            helper.setTextColor(R.id.gk_txt, mContext.getResources().getColor(R
                    .color.dynamic_blue_text_color));
            helper.setText(R.id.gk_txt, "评论不公开");
            setLeftDrawable((TextView) helper.getView(R.id.gk_txt), R.drawable
                    .dynamic_right_lock_icon);
        } else {
            helper.setTextColor(R.id.gk_txt, mContext.getResources()
                    .getColor(R.color.dynamic_green_text_color));
            helper.setText(R.id.gk_txt, "评论已公开");
            setLeftDrawable((TextView) helper.getView(R.id.gk_txt), R.drawable
                    .dynamic_right_text_icon);
        }


        //设置图片或者视频列表
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        int width = 0;
        int height = 0;
        // The file list must be non-null. One file gets a single-column grid, four files get a 2x2
        // grid, and any other count, including none, gets three columns.
        if (info.getDynamicFileInfoList().size() == 1) {
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            recyclerView.setLayoutManager(manager);
            // Type 2 is passed a width of -1 and a height of two thirds of the screen width; other
            // types keep the file's own aspect ratio.
            if (info.getDynamicFileType() == 2) {
                width = -1;
                height = (displayWidth / 3) * 2;
                param.width = -1;
                param.height = -2;
            }else{
                float divideWHSize = info.getDynamicFileInfoList().get(0).getDfWidth() / info.getDynamicFileInfoList().get(0).getDfHeight();
                float divedeHWSize = info.getDynamicFileInfoList().get(0).getDfHeight() / info.getDynamicFileInfoList().get(0).getDfWidth();
                // A landscape or square file is two thirds of (screen minus 30dp) wide, with its
                // height scaled by height over width. At 1080px and 3px per dp a square file
                // becomes 660 by 660.
                if (divideWHSize >= 1){
                    width = 2 * ((displayWidth - CacheDirUtils.dp2px(context,30)) / 3);
                    height = (int)(width * divedeHWSize);
                    param.width = -1;
                    param.height = -2;
                }else{
                    // A portrait file keeps the landscape height of two thirds of (screen minus
                    // 30dp) and narrows its width by the width-over-height ratio.
                    width = (int)(2 * ((displayWidth - CacheDirUtils.dp2px(context,30)) / 3) * divideWHSize);
                    height = (displayWidth - CacheDirUtils.dp2px(context,30)) / 3 * 2;
                    param.width = -1;
                    param.height = -2;
                }
            }
        } else if(info.getDynamicFileInfoList().size() == 4){
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            recyclerView.setLayoutManager(manager);
            //图片的尺寸计算,在这里赋值
            width = (displayWidth - CacheDirUtils.dp2px(mContext, 40)) / 3;
            height = width;
            param.width = width * 2 + CacheDirUtils.dp2px(mContext,10);
            param.height = height * 2 + CacheDirUtils.dp2px(mContext,10);
        }else{
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(manager);
            //图片的尺寸计算,在这里赋值
            width = (displayWidth - CacheDirUtils.dp2px(mContext, 40)) / 3;
            height = width;
            // Three-column rows span the screen width minus 30dp and let height wrap the cells.
            param.width = displayWidth - CacheDirUtils.dp2px(mContext,30);
            param.height = -2;
        }
        recyclerView.setLayoutParams(param);
        recyclerView.setNestedScrollingEnabled(false);

        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START,
                false, this);
        gravitySnapHelper.attachToRecyclerView(recyclerView);

        // A fresh file adapter is built on every bind so each row's cells get this post's files,
        // type and computed cell size.
        DynamicFileAdapter dynamicFileAdapter = new DynamicFileAdapter(R.layout
                .teacher_fragment_dynamic_grid_item, info.getDynamicFileInfoList(),
                info.getDynamicFileType(),width,height);
        recyclerView.setAdapter(dynamicFileAdapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();


        // Item and child clicks report the same triple, so a tap anywhere in a cell reaches the
        // host the same way.
        dynamicFileAdapter.setOnItemClickListener((adapter, clickedView, position) -> {
            mediaClickListener.onRecordProgress(0, helper.getLayoutPosition(), position);
        });

        dynamicFileAdapter.setOnItemChildClickListener((adapter, clickedView, position) -> {
            mediaClickListener.onRecordProgress(0, helper.getLayoutPosition(), position);
        });


        // populate() comes last, after the reply list and its click listener have been set.
        replyView.setList(info.getCommentInfoList());
        replyView.setOnItemClickListener((pos, dynamicReplyInfo) -> commentClickListener
                .onItemSelected(replyView, helper.getLayoutPosition(), dynamicReplyInfo));

        replyView.populate();
    }

    //设置TextView左侧的图标
    private void setLeftDrawable(TextView textView, int rId) {
        // Resolves the icon through the resources of the adapter's mContext rather than the
        // constructor's context.
        Drawable drawable = mContext.getResources().getDrawable(rId);
        // 这一步必须要做,否则不会显示.  设置图片大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        // setCompoundDrawables uses the bounds set above as-is, unlike the intrinsic-bounds
        // variant, which is why setBounds must come first.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Must be called before a reply is tapped, since convert passes this listener to every row
     * without a null check.
     */
    public void setCommentClickListener(ItemSelectListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * Must be called before a media cell is tapped, since both cell click lambdas in convert use
     * it directly.
     */
    public void setMediaClickListener(AudioRecorder mediaClickListener) {
        this.mediaClickListener = mediaClickListener;
    }

    @Override
    public void onSnap(int position) {

    }
}
