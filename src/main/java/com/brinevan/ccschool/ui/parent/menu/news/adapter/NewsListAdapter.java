/*
 * Binds news items into a RecyclerView with two row layouts, which the library picks by each
 * item's view type: 0 for a row with one cover image and 1 for a row with two or three covers.
 * Both layouts share the same title, read count, time and on-top or hot labels and differ only in
 * how the covers are laid out. Every requested image size is a fraction of the screen width read
 * once in the constructor.
 */
package com.brinevan.ccschool.ui.parent.menu.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;

import java.util.List;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder> {

    private Context context;
    /**
     * Screen width in pixels, taken once at construction; each cover size below is a fraction of
     * it.
     */
    private int itemWidth;

    public NewsListAdapter(Context context, List<NewsInfo> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.fragment_new_list_pic_item);
        addItemType(1, R.layout.fragment_new_list_more_pic_item);
        itemWidth = DensityUtil.getDisplayWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsInfo item) {
        switch (helper.getItemViewType()) {
            case 0:
                // setGone shows a label when its condition is true and hides it otherwise, so the
                // on-top and hot labels appear only for the value "1".
                helper.setText(R.id.news_title, item.getNewsTitle())
                        .setText(R.id.read_num, "阅读 " + item.getReadCount())
                        .setText(R.id.time_txt, item.getPublishTime())
                        .setGone(R.id.on_top_txt, item.getIsOnTop().equals("1"))
                        .setGone(R.id.hot_txt, item.getIsHot().equals("1"));
                SimpleDraweeView mDraweeView =
                        (SimpleDraweeView) helper.getView(R.id.img_view);
                // A single cover takes 30% of the screen width and 18% of it as height: on a
                // 1080-pixel screen that is 324 by 194 pixels after truncation.
                Phoenix
                        .with(mDraweeView)
                        .setWidth((int) (itemWidth * 0.3))
                        .setHeight((int) (itemWidth * 0.18))
                        .load(item.getCoverImg1());
                break;
            case 1:
                helper.setText(R.id.news_title, item.getNewsTitle())
                        .setText(R.id.read_num, "阅读 " + item.getReadCount())
                        .setText(R.id.time_txt, item.getPublishTime())
                        .setGone(R.id.on_top_txt, item.getIsOnTop().equals("1"))
                        .setGone(R.id.hot_txt, item.getIsHot().equals("1"));
                SimpleDraweeView img1 = helper.getView(R.id.image_1);
                SimpleDraweeView img2 = helper.getView(R.id.image_2);
                SimpleDraweeView img3 = helper.getView(R.id.image_3);
                // An empty third cover means a two-image row: the middle view is hidden, and the
                // outer two views show covers 1 and 2 at half the width each, e.g. 540 by 302 on a
                // 1080-pixel screen.
                if (TextUtils.isEmpty(item.getCoverImg3())) {
                    img2.setVisibility(View.GONE);
                    Phoenix
                            .with(img1)
                            .setWidth(itemWidth / 2)
                            .setHeight((int) ((itemWidth / 2) * 0.56))
                            .load(item.getCoverImg1());
                    Phoenix
                            .with(img3)
                            .setWidth(itemWidth / 2)
                            .setHeight((int) ((itemWidth / 2) * 0.56))
                            .load(item.getCoverImg2());
                } else {
                    // Visibility is reset here because rows are recycled, and a row that last
                    // showed two covers would still have its middle view hidden. With three covers
                    // each takes a third of the width, 360 by 201 at 1080 pixels.
                    img2.setVisibility(View.VISIBLE);
                    Phoenix
                            .with(img1)
                            .setWidth(itemWidth / 3)
                            .setHeight((int) ((itemWidth / 3) * 0.56))
                            .load(item.getCoverImg1());
                    Phoenix
                            .with(img2)
                            .setWidth(itemWidth / 3)
                            .setHeight((int) ((itemWidth / 3) * 0.56))
                            .load(item.getCoverImg2());
                    Phoenix
                            .with(img3)
                            .setWidth(itemWidth / 3)
                            .setHeight((int) ((itemWidth / 3) * 0.56))
                            .load(item.getCoverImg3());
                }
                break;
        }
    }
}
