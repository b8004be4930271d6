package com.brinevan.ccschool.ui.view;

import android.graphics.Bitmap;

import androidx.annotation.g0;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {

    private int radius;

    public RoundedCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@g0 BitmapPool pool, @g0 Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.b(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.q(pool, source, radius);
    }

    @Override
    public void updateDiskCacheKey(@g0 MessageDigest messageDigest) {

    }
}
