/*
 * Runs the parent-side main screen: a bottom bar of four tabs that swap fragments inside one
 * container, plus prompts that pop up at startup. On view init it reads the logged-in user's
 * linked students, opens a score-entry dialog for the first student flagged for it, binds the user
 * id with the push manager, and asks the requester for unreceived medals. Replies come back
 * through onMessage, keyed by request id. A successful score reply clears that student's flag and
 * looks for the next flagged one. The medal reply shows either the new-medal dialog or a growth
 * reward dialog. A broadcast receiver, registered in onCreate and unregistered in onDestroy, turns
 * on tip dots, and onNewIntent routes to a tab or to the chat screen.
 */
package com.brinevan.ccschool.ui.parent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.tencent.android.tpush.XGPushManager;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.MedalInfo;
import com.brinevan.ccschool.logic.model.parent.stufile.GradeInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.dynamic.ParentDynamicFragment;
import com.brinevan.ccschool.ui.parent.home.HomeMenuFragment;
import com.brinevan.ccschool.ui.parent.menu.chat.ChatActivity;
import com.brinevan.ccschool.ui.parent.menu.growth.GrowthValueActivity;
import com.brinevan.ccschool.ui.parent.menu.growth.view.GrowthMedalAnimation;
import com.brinevan.ccschool.ui.parent.message.MessageFragment;
import com.brinevan.ccschool.ui.parent.my.ParentMyFragment;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Relies on the base activity for createLogic, handleResult, showMessage, dismissDialog and
 * onMessage dispatch, so requests started by the presenter report back through onMessage below.
 */
public class MainBottomTabActivity extends MyBasicActivty {

    /**
     * Whole bottom bar, hidden or shown through setTabLayoutVisible.
     */
    @BindView(R.id.tab_layout)
    private View tabLayout;

    @BindView(R.id.message_lay)
    private View messageLay;
    @BindView(R.id.message_img)
    private ImageView messageImg;
    @BindView(R.id.menu_img)
    private ImageView menuImg;
    @BindView(R.id.class_lay)
    private View classLay;
    @BindView(R.id.class_img)
    private ImageView classImg;
    /**
     * Dot on the class tab, made visible by the receiver when tipType is 1.
     */
    @BindView(R.id.class_tip_view)
    private View classTipView;
    @BindView(R.id.me_img)
    private ImageView meImg;
    /**
     * Each fragment is created on its first tab click and afterwards only hidden or shown, so it
     * keeps its state; null means that tab has never been opened.
     */
    private MessageFragment messageFragment;
    private HomeMenuFragment menuFragment;
    private ParentDynamicFragment dynamicFragment;
    private ParentMyFragment myFragment;

    /**
     * Selected tab index, 0 to 3 in bar order (message, menu, class, me), read by updateTabIcons.
     */
    private int currentTab = 0;

    private int tipType;

    private int fromType;

    /**
     * Same StudentInfo objects as in the user info, so clearing a flag on currentStudent also
     * changes this list and checkScoreInput then skips that student.
     */
    private List<StudentInfo> studentList;

    /**
     * Reused by every grade menu and cleared before each fill, so items never pile up across
     * openings.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    //公示内容
    private TextView topDescribeTxt;//顶部描述
    /**
     * These views belong to the score dialog and are reassigned each time showScoreInputDialog
     * builds a new one; they stay null until the first dialog.
     */
    private TextView promiseTxt;//郑重承诺
    private TextView stuNameTxt;//学生姓名
    private EditText schoolNameEdit;//学校名称
    private TextView gradeTxt;//学生年级
    private TextView yearTxt;//考试学年
    private TextView typeTestTxt;//考试类别
    private EditText scoreEdit;//公示成果

    /**
     * Grade id sent with the score; set from the preset grade match or from the grade menu pick.
     */
    private int gradeId;

    private ParentRequester presenter;

    private StudentInfo currentStudent;

    /**
     * Kept so a successful submit reply in onMessage can close it; on a failed reply it stays open
     * for another try.
     */
    private CustomDialog scoreDialog;
    //新勋章
    private ImageView medalBigImg;
    /**
     * Views of the new-medal dialog, reassigned by every showNewMedalDialog call.
     */
    private View moreLay;
    private TextView moreMedalNumTxt;
    private ImageView medalImg1;
    private ImageView medalImg2;
    private ImageView medalImg3;
    private ImageView medalAnimImg;

    private AssetManager assetManager;

    /**
     * Successful score replies so far; above zero the next dialog uses the second describe text
     * and hides the promise line.
     */
    private int scoreSubmitCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set so tip broadcasts are caught for the whole life of
        // the activity; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("PUSH_MESSAGE_TIP");
        registerReceiver(tipReceiver, filter);
        setContentView(R.layout.activity_bottom_view);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = createLogic(new ParentRequester(this));
        // May be null or empty, in which case checkScoreInput shows nothing.
        studentList = MyDroid.getInstance().getUserInfo().getSubStudentList();
        checkScoreInput();

        AppUtils.showEndTermDialog(this);
        // Opens the message tab first, which adds its fragment and sets the icons.
        tabClick(messageLay);
        XGPushManager.bindAccount(getApplicationContext(), MyDroid.getInstance().getUserInfo().getUserId());

        // The result comes back as getUnReceiveMedalList in onMessage.
        loadPresenterData();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Submitting and postponing get the same handling: on success the dialog closes, the
            // student's flag drops to 0 and the next flagged student is searched. With students A
            // and B both flagged, A's reply sets the count to 1, then B's dialog opens with the
            // second text and no promise line.
            case R.id.submitPublicScoreInfo:
            case R.id.submitNextTime:
                if (handleResult(msg)) {
                    scoreDialog.dismiss();
                    currentStudent.setScoreInputShowFlag(0);
                    scoreSubmitCount++;
                    checkScoreInput();
                }
                break;
            case R.id.getUnReceiveMedalList:
                if (handleResult(msg)) {
                    // The reply payload for this request id is a MedalInfo.
                    MedalInfo medalInfo = (MedalInfo) ((InfoResult) msg.obj).getData();
                    // New medals win; the reward dialog opens only when there are none and
                    // getUnReceivedScore is exactly 1.
                    if (medalInfo.getUnReceivedMedal() != null && medalInfo.getUnReceivedMedal().size() > 0) {
                        showNewMedalDialog(medalInfo.getUnReceivedMedal());
                    } else {
                        //未领取奖励
                        if (medalInfo.getUnReceivedScore() == 1) {
                            showGrowthDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Picks only the first student whose flag is 1 and opens the dialog for that one. When no
     * student is flagged, currentStudent keeps its old value and nothing opens.
     */
    public void checkScoreInput() {
        boolean isShowDialog = false;
        if (studentList != null && studentList.size() > 0) {
            for (int i = 0; i < studentList.size(); i++) {
                if (studentList.get(i).getScoreInputShowFlag() == 1) {
                    isShowDialog = true;
                    currentStudent = studentList.get(i);
                    break;
                }
            }
            if (isShowDialog) {
                showScoreInputDialog();
            }
        }
    }

    public void loadPresenterData() {
        presenter.getUnReceiveMedalList();
    }

    /**
     * Builds one bottom-menu entry per grade of the student. A pick writes the grade text and id
     * into the open score dialog, so this must only run while gradeTxt from showScoreInputDialog
     * exists.
     */
    public void showGradeMenu(StudentInfo student) {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (GradeInfo info : student.getGradeList()) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(info.getGradeDesc());
            menuItem.setId(info.getGradeId());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    gradeTxt.setText(menuItem.getSubtitle());
                    gradeId = menuItem.getId();
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Full-screen dialog that cannot be cancelled. Both buttons dismiss it, and every dismiss
     * calls setMedalReceive, so closing it either way reports the medals as received. Expects a
     * non-empty list, which onMessage ensures.
     */
    public void showNewMedalDialog(final List<String> medalList) {
        CustomDialog customDialog = new CustomDialog(this).setLayoutId(R.layout.dialog_growth_new_medal).setWidthScale(1.0f).setHeightScale(1.0f).setCancelable(false).setOnViewClickListener(R.id.growth_value_txt, (v, d) -> {
            d.dismiss();
        }).setOnViewClickListener(R.id.strategy_txt, (v, dialog) -> {
            startActivity(new Intent(MainBottomTabActivity.this, GrowthValueActivity.class));
            dialog.dismiss();
        }).setOnDismissListener((d) -> {
            presenter.setMedalReceive();
        }).create();
        customDialog.show();
        medalBigImg = customDialog.getView(R.id.medal_big_img);
        moreLay = customDialog.getView(R.id.more_lay);
        moreMedalNumTxt = customDialog.getView(R.id.more_medal_num_txt);
        medalImg1 = customDialog.getView(R.id.medal_img_1);
        medalImg2 = customDialog.getView(R.id.medal_img_2);
        medalImg3 = customDialog.getView(R.id.medal_img_3);
        medalAnimImg = customDialog.getView(R.id.medal_anim_img);
        TextView growthValueTxt = customDialog.getView(R.id.growth_value_txt);
        int screenWidth = DensityUtil.getDisplayWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) medalBigImg.getLayoutParams();
        // Height is (screen width minus 160dp) divided by 0.85, then truncated. For example, at
        // 1080px wide with 160dp at 480px, (1080 - 480) / 0.85 = 705.88, giving 705.
        layoutParams.height = (int) ((screenWidth - CacheDirUtils.dpToPx(this, 160.0f)) / 0.85);
        medalBigImg.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams flashLayoutParams = (RelativeLayout.LayoutParams) medalBigImg.getLayoutParams();
        // The flash image gets the same computed height so it can overlay the big medal.
        flashLayoutParams.height = (int) ((screenWidth - CacheDirUtils.dpToPx(this, 160.0f)) / 0.85);
        medalAnimImg.setLayoutParams(flashLayoutParams);
        AppUtils.applyGradientText(growthValueTxt);
        // Fills the big image and thumbnails; sound and animation start once the big image has
        // loaded.
        showMedalImages(medalList);
    }

    @BindView(R.id.message_tip_view)
    private View messageTipView;

    public void setTabLayoutVisible(boolean isShow) {
        tabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setClassTipVisible(boolean isShow) {
        classTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setMessageTipVisible(boolean isShow) {
        messageTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs currentStudent set, as checkScoreInput does before calling this. Submit only checks
     * that the score is not empty; school and grade are sent as they are. The other link postpones
     * with submitNextTime.
     */
    public void showScoreInputDialog() {
        scoreDialog = new CustomDialog(this).setLayoutId(R.layout.layout_stu_score_dialog).setCancelable(false).setWidthScale(0.8f).setOnViewClickListener(R.id.submit_btn, (v, d) -> {
            if (TextUtils.isEmpty(scoreEdit.getText().toString())) {
                showMessage("请输入英语成绩");
                return;
            }
            dismissDialog();
            presenter.submitPublicScoreInfo(currentStudent.getStudentId(), schoolNameEdit.getText().toString(), gradeId, scoreEdit.getText().toString(), currentStudent.getScoreCofigId());
        }).setOnViewClickListener(R.id.next_submit_txt, (v, d) -> {
            dismissDialog();
            presenter.submitNextTime(currentStudent.getStudentId(), currentStudent.getScoreCofigId());
        }).create();
        scoreDialog.show();
        //公示内容
        topDescribeTxt = scoreDialog.getView(R.id.top_describe_txt);//顶部描述
        promiseTxt = scoreDialog.getView(R.id.promise_txt);//郑重承诺
        stuNameTxt = scoreDialog.getView(R.id.stu_name_txt);//学生姓名
        schoolNameEdit = scoreDialog.getView(R.id.school_name_edit);//学校名称
        gradeTxt = scoreDialog.getView(R.id.grade_txt);//学生年级
        yearTxt = scoreDialog.getView(R.id.year_txt);//考试学年
        typeTestTxt = scoreDialog.getView(R.id.type_test_txt);//考试类别
        scoreEdit = scoreDialog.getView(R.id.score_edit);//公示成果
        // Puts the cursor after any text the layout already holds.
        scoreEdit.setSelection(scoreEdit.getText().toString().length());
        schoolNameEdit.setSelection(schoolNameEdit.getText().toString().length());
        ImageView rightArrowImg = scoreDialog.getView(R.id.right_arrow_img);
        if (scoreSubmitCount > 0) {
            topDescribeTxt.setText(getString(R.string.dialog_describe_two));
            promiseTxt.setVisibility(View.GONE);
        } else {
            topDescribeTxt.setText(getString(R.string.dialog_describe_one));
            promiseTxt.setVisibility(View.VISIBLE);
        }
        stuNameTxt.setText(currentStudent.getStudentName());
        // A student with a known school gets it filled in and locked; otherwise the field is left
        // editable.
        if (TextUtils.isEmpty(currentStudent.getPublicSchool())) {
            AppUtils.setEditTextFocusable(true, schoolNameEdit);
        } else {
            AppUtils.setEditTextFocusable(false, schoolNameEdit);
            schoolNameEdit.setText(currentStudent.getPublicSchool());
        }
        yearTxt.setText(currentStudent.getExamYear());
        typeTestTxt.setText(currentStudent.getExamTitle());
        // A preset grade is matched by description to find its id. If no description matches,
        // gradeId stays at its initial value of 0.
        gradeId = 0;
        // A preset grade hides the arrow and makes the grade click below do nothing, so the grade
        // menu only opens when the student has no grade name.
        if (!TextUtils.isEmpty(currentStudent.getStuGradeName())) {
            gradeTxt.setText(currentStudent.getStuGradeName());
            for (GradeInfo info : currentStudent.getGradeList()) {
                if (info.getGradeDesc().equals(currentStudent.getStuGradeName())) {
                    gradeId = info.getGradeId();
                    break;
                }
            }
            rightArrowImg.setVisibility(View.GONE);
        } else {
            rightArrowImg.setVisibility(View.VISIBLE);
        }
        gradeTxt.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(currentStudent.getStuGradeName())) {
                return;
            }
            showGradeMenu(currentStudent);
        });
    }

    /**
     * Builds one transaction: the chosen tab's fragment is added on first use, or refreshed and
     * shown after that, and every other created fragment is hidden. Clicking the current tab again
     * still runs its refresh. The commit comes before the icon update, so the icons always follow
     * currentTab.
     */
    @OnClick({R.id.message_lay, R.id.menu_lay, R.id.class_lay, R.id.me_lay})
    public void tabClick(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.message_lay:
                currentTab = 0;
                // First use adds the fragment to content_view; later clicks reload its class data
                // before showing it.
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.content_view, messageFragment);
                } else {
                    messageFragment.reloadClassData();
                    transaction.show(messageFragment);
                }
                if (menuFragment != null) {
                    transaction.hide(menuFragment);
                }
                if (dynamicFragment != null) {
                    transaction.hide(dynamicFragment);
                }
                if (myFragment != null) {
                    transaction.hide(myFragment);
                }
                break;
            case R.id.menu_lay:
                currentTab = 1;
                // Later clicks call refreshData before showing.
                if (menuFragment == null) {
                    menuFragment = new HomeMenuFragment();
                    transaction.add(R.id.content_view, menuFragment);
                } else {
                    menuFragment.refreshData();
                    transaction.show(menuFragment);
                }
                if (messageFragment != null) {
                    transaction.hide(messageFragment);
                }
                if (dynamicFragment != null) {
                    transaction.hide(dynamicFragment);
                }
                if (myFragment != null) {
                    transaction.hide(myFragment);
                }
                break;
            case R.id.class_lay:
                currentTab = 2;
                // Later clicks refresh the head icon before showing.
                if (dynamicFragment == null) {
                    dynamicFragment = new ParentDynamicFragment();
                    transaction.add(R.id.content_view, dynamicFragment);
                } else {
                    dynamicFragment.refreshHeadIcon();
                    transaction.show(dynamicFragment);
                }
                if (messageFragment != null) {
                    transaction.hide(messageFragment);
                }
                if (menuFragment != null) {
                    transaction.hide(menuFragment);
                }
                if (myFragment != null) {
                    transaction.hide(myFragment);
                }
                break;
            case R.id.me_lay:
                currentTab = 3;
                // Later clicks reset the student state before showing.
                if (myFragment == null) {
                    myFragment = new ParentMyFragment();
                    transaction.add(R.id.content_view, myFragment);
                } else {
                    myFragment.resetStudentState();
                    transaction.show(myFragment);
                }
                if (messageFragment != null) {
                    transaction.hide(messageFragment);
                }
                if (dynamicFragment != null) {
                    transaction.hide(dynamicFragment);
                }
                if (menuFragment != null) {
                    transaction.hide(menuFragment);
                }
                break;
        }
        transaction.commit();
        updateTabIcons();
    }

    /**
     * Exactly one icon gets its selected drawable; the other three get their normal one. A value
     * outside 0 to 3 leaves them unchanged.
     */
    private void updateTabIcons() {
        switch (currentTab) {
            case 0:
                messageImg.setImageResource(R.drawable.message_select);
                menuImg.setImageResource(R.drawable.work_bench_nomal);
                classImg.setImageResource(R.drawable.class_nomal);
                meImg.setImageResource(R.drawable.my_nomal);
                break;
            case 1:
                messageImg.setImageResource(R.drawable.message_nomal);
                menuImg.setImageResource(R.drawable.work_bench_select);
                classImg.setImageResource(R.drawable.class_nomal);
                meImg.setImageResource(R.drawable.my_nomal);
                break;
            case 2:
                messageImg.setImageResource(R.drawable.message_nomal);
                menuImg.setImageResource(R.drawable.work_bench_nomal);
                classImg.setImageResource(R.drawable.class_select);
                meImg.setImageResource(R.drawable.my_nomal);
                break;
            case 3:
                messageImg.setImageResource(R.drawable.message_nomal);
                menuImg.setImageResource(R.drawable.work_bench_nomal);
                classImg.setImageResource(R.drawable.class_nomal);
                meImg.setImageResource(R.drawable.my_select);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then exitApp is asked to leave the app.
        super.onBackPressed();
        MyDroid.getInstance().exitApp(this);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * The big medal spins with GrowthMedalAnimation and scales from 0.1 to 1 over 2000 ms with
     * deceleration around its center (half width and half height). When that ends, the flash
     * image, hidden at the start, becomes visible and scales from 0.1 to 1 in 300 ms.
     */
    private void playMedalAnimation() {
        medalAnimImg.setVisibility(View.INVISIBLE);

        // Shift by one halves the size, giving the center as pivot.
        medalBigImg.setPivotX(medalBigImg.getWidth() >> 1);
        medalBigImg.setPivotY(medalBigImg.getHeight() >> 1);

        Animation animation = new GrowthMedalAnimation();
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        medalBigImg.startAnimation(animation);
        float smallSize = 0.1f;
        float bigSize = 1f;
        ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(medalBigImg, "scaleX", smallSize, bigSize);
        ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(medalBigImg, "scaleY", smallSize, bigSize);

        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(medalAnimImg, "scaleX", smallSize, bigSize);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(medalAnimImg, "scaleY", smallSize, bigSize);

        AnimatorSet bouncer = new AnimatorSet();
        bouncer.setDuration(2000);
        bouncer.setInterpolator(new DecelerateInterpolator());

        bouncer.play(imageScaleX).with(imageScaleY);
        bouncer.start();

        bouncer.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet bouncer = new AnimatorSet();
                bouncer.setDuration(300);
                bouncer.setInterpolator(new DecelerateInterpolator());
                // The flash scalers were built before the first set started and are only played
                // here, after the big medal finishes.
                bouncer.play(animScaleX).with(animScaleY);
                bouncer.start();
                medalAnimImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Plays the bundled medal sound from assets. An IOException is printed and playback is still
     * requested with whatever fd holds.
     */
    private void playMedalSound() {
        assetManager = getAssets();
        AssetFileDescriptor fd = null;
        try {
            fd = assetManager.openFd("medal.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
        VoicePlayer.newInstance().playAsset(fd, null);
    }

    /**
     * Reward prompt with three actions: close only, stop tips (setExcitaionReveieFlag, then
     * close), or open the growth value screen and close.
     */
    private void showGrowthDialog() {
        new CustomDialog(this).setLayoutId(R.layout.dialog_menu_score)
                .setWidthScale(1.0f)
                .setHeightScale(1.0f)
                .setCancelable(false)
                .setOnViewClickListener(R.id.close_img, (v, d) -> {
                    d.dismiss();
                })
                .setOnViewClickListener(R.id.no_tip_txt, (v, d) -> {
                    presenter.setExcitaionReveieFlag();
                    d.dismiss();
                })
                .setOnViewClickListener(R.id.score_img, (v, d) -> {
                    startActivity(new Intent(MainBottomTabActivity.this, GrowthValueActivity.class));
                    d.dismiss();
                })
                .create().show();
    }

    /**
     * Shows medal 0 large. Only on a successful load does it play sound and animation, and
     * returning false lets Glide set the drawable itself. Entries 1 to 3 fill the three
     * thumbnails; tapping one swaps it with entry 0 and redraws, so the tapped medal plays its own
     * entrance. With 5 medals the label counts 4 but only three thumbnails appear, and the fifth
     * is reached only after swaps.
     */
    private void showMedalImages(List<String> medalList) {
        Glide.with(this).load(medalList.get(0)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                playMedalSound();
                playMedalAnimation();
                return false;
            }
        }).into(medalBigImg);
        if (medalList.size() > 1) {
            moreLay.setVisibility(View.VISIBLE);
            // Counts every medal except the big one, even when more than three are left.
            moreMedalNumTxt.setText(String.format("更多新勋章（%d）", medalList.size() - 1));
            for (int i = 1; i < medalList.size(); i++) {
                if (i == 1) {
                    medalImg1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(medalList.get(i)).into(medalImg1);
                    medalImg1.setOnClickListener(v -> {
                        Collections.swap(medalList, 1, 0);
                        showMedalImages(medalList);
                    });
                } else if (i == 2) {
                    medalImg2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(medalList.get(i)).into(medalImg2);
                    medalImg2.setOnClickListener(v -> {
                        Collections.swap(medalList, 2, 0);
                        showMedalImages(medalList);
                    });
                } else if (i == 3) {
                    medalImg3.setVisibility(View.VISIBLE);
                    Glide.with(this).load(medalList.get(i)).into(medalImg3);
                    medalImg3.setOnClickListener(v -> {
                        Collections.swap(medalList, 3, 0);
                        showMedalImages(medalList);
                    });
                    // Stops after the third thumbnail, since there are only three slots.
                    break;
                }
            }
        } else {
            // A single medal hides the more-medals row.
            moreLay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup after the base teardown: finished uploads are removed, the receiver registered
        // in onCreate is released, and the image caches are cleared.
        AppUtils.removeFinishedUploads(this);
        unregisterReceiver(tipReceiver);
        Phoenix.clearCaches();
    }

    /**
     * tipType 0 (also the default when the extra is missing) shows the message dot and 1 shows the
     * class dot; other values change nothing.
     */
    private BroadcastReceiver tipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tipType = intent.getIntExtra("tipType", 0);
            if (tipType == 0) {
                setMessageTipVisible(true);
            } else if (tipType == 1) {
                setClassTipVisible(true);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // from 0 (also when missing) opens the message tab, 1 opens chat without changing tabs, 2
        // opens the class tab, and other values do nothing.
        fromType = intent.getIntExtra("from", 0);
        if (fromType == 0) {
            tabClick(messageLay);
        } else if (fromType == 1) {
            startActivity(new Intent(MainBottomTabActivity.this, ChatActivity.class));
        } else if (fromType == 2) {
            tabClick(classLay);
        }
    }

}
