/*
 * Supplies ViewPager pages, one card per news item, each built by inflating a fresh layout rather
 * than reusing views. instantiateItem builds the card, adds it to the pager and returns the view
 * itself as the page key, which isViewFromObject then matches by identity. destroyItem drops the
 * page's decoded image from Fresco's memory cache before removing the view. Card taps are
 * forwarded to the listener given through setListener, so that must be called before a card can be
 * tapped.
 */
package com.brinevan.ccschool.ui.parent.menu.news.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {

    private List<NewsInfo> newsList;
    private ItemClickListener listener;

    public NewsPagerAdapter(List<NewsInfo> newsList) {
        this.newsList = newsList;
    }

    /**
     * Fills the card with the item's student name, description, class name and score, and loads
     * its image through a new Fresco controller; position is captured for the click callback.
     */
    private View createItemView(Context context, final NewsInfo newsInfo, final int position) {
        View convertView = View.inflate(context, R.layout.fragment_new_list_two_item, null);
        SimpleDraweeView mDraweeView =
                (SimpleDraweeView) convertView.findViewById(R.id.photo_drawee_view);
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        TextView titleTxt = convertView.findViewById(R.id.tv_title);
        TextView descTxt = convertView.findViewById(R.id.desc_txt);
        TextView classTxt = convertView.findViewById(R.id.class_name);
        TextView msgScore = convertView.findViewById(R.id.score_txt);
        View newsLay = convertView.findViewById(R.id.card_lay);
        titleTxt.setText(newsInfo.getStuName());
        // The description view is collapsed when its text is empty, so it takes no space on the
        // card.
        if (TextUtils.isEmpty(newsInfo.getDesc()))
            descTxt.setVisibility(View.GONE);
        else
            descTxt.setVisibility(View.VISIBLE);
        descTxt.setText(newsInfo.getDesc());
        classTxt.setText(newsInfo.getClassName());
        msgScore.setText(newsInfo.getScore());
        newsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // A URL without a network scheme is treated as a local path and rebuilt as a file-scheme
        // URI with that value as its path, so Fresco loads it from disk.
        Uri uri = Uri.parse(newsInfo.getImgUrl());
        if (!UriUtil.isNetworkUri(uri)) {
            uri = new Uri.Builder().scheme("file").path(newsInfo.getImgUrl()).build();
        }
        controller.setUri(uri);
        // Handing Fresco the view's current controller lets it reuse that controller instead of
        // building a separate one.
        controller.setOldController(mDraweeView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }
        });
        mDraweeView.setController(
                controller.build());
        return convertView;
    }

    /**
     * Only the bitmap memory cache is touched, and only after checking the image is in it; the URI
     * is parsed from the stored URL as is, and empty URLs are skipped.
     */
    private void evictImageCache(NewsInfo data) {
        String url = data.getImgUrl();
        if (!TextUtils.isEmpty(url)) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            Uri uri = Uri.parse(url);
            // If the image is in the memory cache, evict it.
            if (imagePipeline.isInBitmapMemoryCache(uri)) {
                imagePipeline.evictFromMemoryCache(uri);
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bounds check protects the lookup when the list has shrunk since the page was
        // created. With three items left, position 3 skips eviction but its view is still removed.
        if (newsList != null && newsList.size() > 0 && position < newsList.size()) {
            NewsInfo newsInfo = newsList.get(position);
            evictImageCache(newsInfo);
        }

        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        NewsInfo newsInfo = newsList.get(position);
        View convertView = createItemView(container.getContext(), newsInfo, position);
        container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return convertView;
    }
}
