/*
 * Supplies ConvenientBanner pages: createView builds and keeps one cropped ImageView, and UpdateUI
 * loads the page's URL into it with Glide.
 */
package com.brinevan.ccschool.ui.parent.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One banner page: the picture at the page's image URL, cropped to fill the banner.
 */
public class BannerViewHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Uses the view kept by createView, so that call must come first for this holder.
        Glide.with(context).load(data).into(imageView);
    }
}
