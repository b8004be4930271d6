/*
 * Shows a single image, given as a path string in the launch Intent, in a PhotoDraweeView loaded
 * through Phoenix.
 */
package com.brinevan.ccschool.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.photoview.photodraweeview.PhotoDraweeView;
import com.brinevan.ccschool.R;

public class PhotoViewActivity extends BasicActivity {

    @BindView(R.id.photoview)
    private PhotoDraweeView photoView;

    private String path;
    private int from;

    /**
     * Launch the screen through this method: it packs path and from as extras, and onInitView
     * reads them back under the same keys.
     */
    public static void start(Context context, String path, int from) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "查看图片", false);
        path = getIntent().getStringExtra("path");
        from = getIntent().getIntExtra("from", 0);
        // Loads the image from the path extra into photoView, which is bound through @BindView.
        Phoenix.with(photoView).load(path);
    }
}
