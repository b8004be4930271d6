/*
 * Feeds a ViewPager with one PhotoPageFragment per MyPhotoInfo in the list given at construction.
 * The list is kept by reference, so getCount follows its current size. FragmentPagerAdapter calls
 * getItem only when the FragmentManager holds no fragment yet for a position.
 */
package com.brinevan.ccschool.ui.comment.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoPageFragment;

import java.util.List;

public class PhotoPagerAdapter extends FragmentPagerAdapter {

    private List<MyPhotoInfo> photos;

    public PhotoPagerAdapter(@NonNull FragmentManager fm,
                             List<MyPhotoInfo> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment bound to the photo at that position.
        PhotoPageFragment fragment = new PhotoPageFragment();
        fragment.setPhotoInfo(photos.get(position));
        return fragment;
    }
}
