/*
 * Cover picture sheet. BottomOptionFragment does the wiring; this class gives only its layout and
 * the single option id.
 */
package com.brinevan.ccschool.ui.view.dialog;

import com.brinevan.ccschool.R;

/**
 * Offers to pick a new cover picture from the album; choosing it reports tv_photo_img.
 */
public class BottomPhotoFragment extends BottomOptionFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_photo;
    }

    @Override
    protected int[] getOptionIds() {
        return new int[] {R.id.tv_photo_img};
    }
}
