/*
 * Shows a student's growth score, level progress and medal grid, loaded through ParentRequester,
 * and lets the parent claim rewards and view medal details. onCreate sets the layout and status
 * bar, then onInitView calls initListeners, which registers the requester, wires the fading title
 * bar and the click handlers, and asks for the first data. Replies arrive in onMessage, where a
 * getStutExcitation result replaces valueInfo and rebinds the screen, and a receiveExcitation
 * result triggers a refresh and possibly a level-up dialog. The bubble screen reports back through
 * onActivityResult, and showLevelUpDialog must assign levelBigImg and medalAnimImg before
 * startMedalAnimation reads them.
 */
package com.brinevan.ccschool.ui.parent.menu.growth;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthMedalInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthSubmitInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthValueInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.growth.adapter.GrowthMedalAdapter;
import com.brinevan.ccschool.ui.parent.menu.growth.view.GrowthMedalAnimation;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.io.IOException;

public class GrowthValueActivity extends MyBasicActivty {
    @BindView(R.id.growth_title_lay)
    private View titleLayout;
    @BindView(R.id.left_back_img)
    private ImageView backImg;
    @BindView(R.id.growth_value_txt)
    private TextView growthValueTxt;
    @BindView(R.id.scrollView)
    private NestedScrollView scrollView;
    @BindView(R.id.score_txt)
    private TextView scoreTxt;
    @BindView(R.id.new_img)
    private ImageView newImg;
    @BindView(R.id.leave_img)
    private ImageView leaveImg;
    @BindView(R.id.next_leave_desc_txt)
    private TextView nextLeaveDescTxt;
    @BindView(R.id.progress_bar)
    private ProgressBar progressBar;
    @BindView(R.id.total_next_score_txt)
    private TextView totalNextScoreTxt;
    @BindView(R.id.medal_num_txt)
    private TextView medalNumTxt;
    @BindView(R.id.medal_list)
    private RecyclerView medalList;
    @BindView(R.id.strategy_txt)
    private TextView strategyTxt;
    @BindView(R.id.medal_img)
    private ImageView medalImg;

    /**
     * Reassigned on every playUpgradeSound call; no other method reads it.
     */
    private AssetManager assetManager;
    /**
     * Both views are looked up inside the level-up dialog by showLevelUpDialog and stay null until
     * a dialog has been shown.
     */
    private ImageView levelBigImg;
    private ImageView medalAnimImg;
    /**
     * Starts as an empty object so the strategy and bubble click handlers have something to pass
     * before the first reply arrives; each getStutExcitation reply replaces it.
     */
    private GrowthValueInfo valueInfo = new GrowthValueInfo();
    /**
     * Assigned in initListeners; onMessage and onActivityResult both depend on it being set first.
     */
    private ParentRequester presenter;

    private void playUpgradeSound() {
        assetManager = getAssets();

        AssetFileDescriptor fd = null;
        try {
            fd = assetManager.openFd("upgrade.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        VoicePlayer.newInstance().playAsset(fd, null);

    }

    private void startMedalAnimation() {
        // Centers the scale pivot so the image grows from its middle; the shift halves the size,
        // e.g. width 600 gives pivot 300.
        levelBigImg.setPivotX(levelBigImg.getWidth() >> 1);
        levelBigImg.setPivotY(levelBigImg.getHeight() >> 1);

        AnimatorSet animatorSet = new AnimatorSet();
        GrowthMedalAnimation levelAnim = new GrowthMedalAnimation();
        levelAnim.setRepeatCount(0);
        levelAnim.setFillAfter(true);
        // This view animation runs alongside the property scale below, and fill-after keeps its
        // end state once it finishes.
        levelBigImg.startAnimation(levelAnim);

        ObjectAnimator levelScaleX = ObjectAnimator.ofFloat(levelBigImg, "scaleX", 0.1F, 1.0F);
        ObjectAnimator levelScaleY = ObjectAnimator.ofFloat(levelBigImg, "scaleY", 0.1F, 1.0F);

        // Created now but started only when the level image finishes scaling; final so the
        // listener below can capture them.
        final ObjectAnimator medalScaleX = ObjectAnimator.ofFloat(medalAnimImg, "scaleX", 0.1F, 1.0F);
        final ObjectAnimator medalScaleY = ObjectAnimator.ofFloat(medalAnimImg, "scaleY", 0.1F, 1.0F);

        // The level image grows from a tenth of its size to full size over two seconds, slowing
        // toward the end.
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(levelScaleX).with(levelScaleY);
        animatorSet.start();
        // Adding the listener after start still works, because the set ends later on the UI thread
        // and the end callback fires then.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Second stage: the medal overlay pops from 0.1 to full scale in 300 ms, and is
                // made visible only now so it stays hidden during the first stage.
                AnimatorSet medalSet = new AnimatorSet();
                medalSet.setDuration(300);
                medalSet.setInterpolator(new DecelerateInterpolator());
                medalSet.play(medalScaleX).with(medalScaleY);
                medalSet.start();
                medalAnimImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void bindValueInfo() {
        Glide.with(this).load(valueInfo.getImgIcon()).into(medalImg);
        scoreTxt.setText(String.valueOf(valueInfo.getTotalScore()));
        // The new marker shows whenever any reward is still unclaimed; INVISIBLE keeps its layout
        // space so nearby views do not shift.
        newImg.setVisibility(valueInfo.getTotalUnReceiveCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        Glide.with(this).load(valueInfo.getTxtIcon()).into(leaveImg);
        // The top-level flag is an int, and only the value 1 selects the fixed top-level message.
        if (valueInfo.isFullLevel() == 1) {
            nextLeaveDescTxt.setText("恭喜你，已经升至最高等级！");
        } else {
            // Shows the points still needed, e.g. next level 500 and total 320 give 180, in an
            // HTML-formatted string resource.
            nextLeaveDescTxt.setText(Html.fromHtml(String.format(getString(R.string.growth_next_desc),
                    valueInfo.getNextLevelScore() - valueInfo.getTotalScore(), valueInfo.getNextLevelName())));
        }

        // Float division gives a percentage, e.g. 320 / 500 * 100 = 64. With a next-level score of
        // 0 the result is Infinity, which casts to Integer.MAX_VALUE, or NaN for 0 / 0, which
        // casts to 0.
        int pro = (int) ((float)valueInfo.getTotalScore() / (float)valueInfo.getNextLevelScore() * 100.0F);
        progressBar.setProgress(pro);
        totalNextScoreTxt.setText(Html.fromHtml(String.format(getString(R.string.growth_total_next_txt),
                valueInfo.getTotalScore(), valueInfo.getNextLevelScore())));
        medalNumTxt.setText(String.format("已获得%s枚勋章",valueInfo.getTotalMedalCnt()));
        // Every rebind builds a fresh adapter from the new medal list rather than updating the old
        // one.
        initMedalList();
    }

    private void initMedalList() {
        // Four medals per row; nested scrolling is off so the grid moves with the outer
        // NestedScrollView instead of scrolling by itself.
        medalList.setLayoutManager(new GridLayoutManager(this, 4));
        medalList.setNestedScrollingEnabled(false);
        GrowthMedalAdapter medalAdapter = new GrowthMedalAdapter(R.layout.growth_value_medal_item, valueInfo.getMedalList());
        medalList.setAdapter(medalAdapter);
        // The clicked position is mapped back to its medal, which opens the detail dialog.
        medalAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> showMedalDialog(medalAdapter.getItem(i)));
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setRelativeTopMargin(titleLayout, this);
        initListeners();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Each what value is the resource id of the request that produced the reply.
        switch (msg.what) {
            case R.id.getStutExcitation:
                if (checkResponse(msg)) {
                    valueInfo = (GrowthValueInfo) ((InfoResult) msg.obj).getData();
                    bindValueInfo();
                }
                break;
            case R.id.receiveExcitation:
                if (checkResponse(msg)) {
                    GrowthSubmitInfo submitInfo = (GrowthSubmitInfo) ((InfoResult) msg.obj).getData();
                    // After a claim, the whole screen is reloaded so the score and medals show the
                    // new totals.
                    presenter.getStutExcitation();
                    if (submitInfo.getLevelUp() == 1) {
                        showLevelUpDialog(submitInfo);
                    }
                }
                break;
        }
    }

    /**
     * Swipe-to-go-back is turned off for this screen.
     */
    protected boolean isSwipeBackEnabled()
    {
        return false;
    }

    public void initListeners() {
        presenter = registerLogic(new ParentRequester(this));
        AppUtils.applyGradientText(growthValueTxt);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // These fields live in the listener and carry the current title alpha between scroll
            // events; maxDistance is the scroll range in pixels over which the bar fades in.
            private float ratio = 0;
            private int alpha = 0;
            private int maxDistance = 200;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Within 200 px the alpha follows the scroll, e.g. scrollY 100 gives ratio 0.5 and
                // alpha 127.
                if (scrollY <= maxDistance) {
                    ratio = (float) scrollY / (float) maxDistance;
                    alpha = (int) (255 * ratio);
                    titleLayout.setBackgroundColor(Color.argb(alpha, 30, 28, 31)); // titleLayout 为标题栏
                } else {
                    // Past the range the bar is set fully opaque only once, and later scroll
                    // events skip the redundant color change.
                    if (alpha < 255) {
                        alpha = 255;
                        titleLayout.setBackgroundColor(Color.argb(alpha, 30, 28, 31));
                    }
                }
            }
        });

        backImg.setOnClickListener((view) -> finish());
        // The progress indicator is shown just before the first data request is sent.
        showProgress();
        presenter.getStutExcitation();
        strategyTxt.setOnClickListener((view) -> {
            Intent intent = new Intent(GrowthValueActivity.this, GrowthStrategyActivity.class);
            intent.putExtra("valueInfo", valueInfo);
            startActivity(intent);
        });

        growthValueTxt.setOnClickListener((view) -> {
            Intent intent = new Intent(GrowthValueActivity.this, GrowthBubbleActivity.class);
            intent.putExtra("valueInfo", valueInfo);
            // Request code 10001 is the one onActivityResult checks for the bubble screen's
            // result.
            startActivityForResult(intent, 10001);
        });
    }

    public void showLevelUpDialog(GrowthSubmitInfo submitInfo) {
        // Full-screen and not cancelable, so only the OK button closes it.
        CustomDialog levelUpDialog = new CustomDialog(this).setLayout(R.layout.dialog_growth_level_up).setWidthRatio(1.0F)
                .setHeightRatio(1.0F)
                .setCancelable(false)
                .setOnClickListener(R.id.ok_btn, (window, dialog) -> {
                    dialog.dismiss();
                }).build();
        levelUpDialog.show();
        // The views are looked up after show and stored in fields that startMedalAnimation uses
        // later.
        levelBigImg = levelUpDialog.findView(R.id.medal_big_img);
        medalAnimImg = levelUpDialog.findView(R.id.medal_anim_img);
        int size = DensityUtil.getDisplayWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) levelBigImg.getLayoutParams();
        // Height is display width minus 100 dp, e.g. 1080 px minus 300 px at density 3 gives 780
        // px; the overlay gets the same height so the two line up.
        layoutParams.height = size - CacheDirUtils.dip2px(this, 100.0f);
        levelBigImg.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams animLayoutParams = (RelativeLayout.LayoutParams) medalAnimImg.getLayoutParams();
        animLayoutParams.height = size - CacheDirUtils.dip2px(this, 100.0f);
        medalAnimImg.setLayoutParams(animLayoutParams);
        TextView levelNameTxt = levelUpDialog.findView(R.id.level_name_txt);
        // Sound and animation start only after the icon has loaded; returning false lets Glide
        // still put the image into the view, and a failed load plays nothing.
        Glide.with(this).load(submitInfo.getIcon()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                playUpgradeSound();
                startMedalAnimation();
                return false;
            }
        }).into(levelBigImg);
        levelNameTxt.setText(String.format("当前等级—%s", submitInfo.getLevelName()));
    }

    public void showMedalDialog(GrowthMedalInfo info) {
        CustomDialog medalDialog = new CustomDialog(this).setLayout(R.layout.dialog_growth_medal).setWidthRatio(1.0F)
                .setHeightRatio(1.0F)
                .setCancelable(false)
                .setOnClickListener(R.id.ok_btn, (window, dialog) -> {
                    dialog.dismiss();
                }).build();
        medalDialog.show();

        ImageView imageView = medalDialog.findView(R.id.medal_big_img);
        TextView numTxt = medalDialog.findView(R.id.medal_num_txt);
        int size = DensityUtil.getDisplayWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Height is (width − 160 dp) / 0.75, e.g. (1080 − 480) / 0.75 = 800 px at density 3.
        layoutParams.height = (int) ((size - CacheDirUtils.dip2px(this, 160.0f)) / 0.75);
        imageView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams numTxtParams = (RelativeLayout.LayoutParams)numTxt.getLayoutParams();
        // Puts the count label half the image height plus 20 dp down, e.g. 400 + 60 = 460 px.
        numTxtParams.topMargin = (int) ((size - CacheDirUtils.dip2px(this, 160.0f)) / 0.75 / 2) + CacheDirUtils.dip2px(this, 20.0f);
        imageView.setLayoutParams(layoutParams);
        TextView timeTxt = medalDialog.findView(R.id.time_txt);
        TextView descTxt = medalDialog.findView(R.id.desc_txt);
        // A medal that has been earned at least once shows its lit icon; otherwise the unlit icon
        // is shown.
        Glide.with(this).load(info.getMedalCnt() > 0 ? info.getBigIcon() : info.getUnlightBigIcon()).into(imageView);
        // With no receive date the time label is hidden but keeps its space.
        if (TextUtils.isEmpty(info.getReceiveDate())) {
            timeTxt.setVisibility(View.INVISIBLE);
        } else {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(String.format("%s", info.getReceiveDate()));
        }
        descTxt.setText(info.getDesc());
        // A count appears only for medals earned more than once, e.g. 3 shows "x3"; otherwise the
        // label takes no space.
        if (info.getMedalCnt() > 1) {
            numTxt.setVisibility(View.VISIBLE);
            numTxt.setText(String.format("x%d", info.getMedalCnt()));
        } else {
            numTxt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, whatever the request code.
        if (RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == 10001 && data != null) {
            boolean isSubmit = data.getBooleanExtra("isSubmit", false);
            String stuExcitationIds = data.getStringExtra("stuExcitationIds");
            GrowthSubmitInfo submitInfo = data.getParcelableExtra("submitInfo");
            // When the bubble screen has already submitted, it supplies submitInfo and this screen
            // only refreshes and checks for a level-up; otherwise the returned ids are claimed
            // here, and the reply comes back to onMessage as receiveExcitation.
            if (isSubmit) {
                presenter.getStutExcitation();
                if (submitInfo.getLevelUp() == 1) {
                    showLevelUpDialog(submitInfo);
                }
            } else {
                showProgress();
                presenter.receiveExcitation(stuExcitationIds);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_value);
        // Light status-bar icons on the growth background color, set up through the base class's
        // immersionBar.
        immersionBar.reset()
                .statusBarDarkFont(false)
                .statusBarColor(R.color.growth_bg_color)
                .init();
    }
}
