/*
 * Dropdown menu with two text entries. Their labels and icons depend on type (0, 1 or 2), and
 * their visibility depends on the current user's identity type from MyDroid. Tapping an entry
 * dismisses the popup and reports position 0 for the upper entry or 1 for the lower one. Showing
 * and dismissing both run the same alpha animation on the host Activity's window. The
 * alphaReversed flag, flipped at each animation end, makes the two runs alternate between dimming
 * and restoring.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.yx.tool.AnimUtil;

public class ChatAddPopup extends PopupWindow implements View.OnClickListener {
    private TextView createTeamText;
    private TextView sendNoticeText;
    private Context context;
    private OnAddItemClickListener listener;
    private View lineView;
    //页面统一动画执行时长
    private static final long ANIM_DURATION = 500;

    //弹窗打开时的Activity透明度
    private static final float ANIM_START_ALPHA = 0.7f;

    //弹窗关闭时的Activity透明度
    private static final float ANIM_END_ALPHA = 1.0f;

    //动画生成类
    private AnimUtil animator;
    //透明度值
    private float alpha = 1.0f;

    //透明度渐变过程的改变值的正负控制参数
    private boolean alphaReversed = false;

    /**
     * Chooses the label set in initView; values other than 0, 1 and 2 leave the layout's own texts
     * and icons.
     */
    private int type;

    public ChatAddPopup(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        animator = new AnimUtil();
        // type is assigned before this call because initView reads it to pick the labels.
        initView();
    }

    /**
     * 窗口范围初始化
     */
    private void initWindow() {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width is 35% of the screen width, e.g. 378 px on a 1080 px wide screen.
        setWidth((int) (windowWidth * 0.35));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal runs the animation a second time, and because alphaReversed was
                // flipped after the show animation, this run restores the window instead of
                // dimming it.
                startAlphaAnimation();
            }
        });
    }

    /**
     * UI控件初始化
     */
    private void initView() {
        // 将布局文件转换为View对象
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_pop_add, null);
        createTeamText = view.findViewById(R.id.creat_team_txt);
        sendNoticeText = view.findViewById(R.id.send_notice_txt);
        lineView = view.findViewById(R.id.line_view);
        if (type == 0) {
            Drawable teamDrawable = context.getResources().getDrawable(R.drawable.chat_team_icon);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            teamDrawable.setBounds(0, 0, teamDrawable.getMinimumWidth(), teamDrawable.getMinimumHeight());
            createTeamText.setCompoundDrawables(teamDrawable, null, null, null);
            Drawable noticeDrawable = context.getResources().getDrawable(R.drawable.chat_notice_icon);
            noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
            sendNoticeText.setCompoundDrawables(noticeDrawable, null, null, null);
            sendNoticeText.setText("发通知");
            createTeamText.setText("发起群聊");
        } else if (type == 1) {
            createTeamText.setCompoundDrawables(null, null, null, null);
            sendNoticeText.setCompoundDrawables(null, null, null, null);
            sendNoticeText.setText("布置线上任务");
            createTeamText.setText("布置线下任务");
        } else if (type == 2) {
            createTeamText.setCompoundDrawables(null, null, null, null);
            sendNoticeText.setCompoundDrawables(null, null, null, null);
            sendNoticeText.setText("开发票");
            createTeamText.setText("开票记录");
        }

        UserInfo info = MyDroid.getInstance().getUserInfo();
        // Identity type 9 hides the upper entry and the divider, 3 or 5 hides the divider and the
        // lower entry, and any other value shows all three. getUserIdentityType must not be null
        // here.
        if (info.getUserIdentityType().equals("9")) {
            createTeamText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            if (info.getUserIdentityType().equals("3")
                    ||info.getUserIdentityType().equals("5")) {
                lineView.setVisibility(View.GONE);
                sendNoticeText.setVisibility(View.GONE);
            }else {
                createTeamText.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                sendNoticeText.setVisibility(View.VISIBLE);
            }
        }

        // 设置按钮的点击事件
        createTeamText.setOnClickListener(this);
        sendNoticeText.setOnClickListener(this);

        setContentView(view);

        initWindow();
    }

    /**
     * 开启动画
     */
    private void startAlphaAnimation() {

        animator.setValueAnimator(ANIM_START_ALPHA, ANIM_END_ALPHA, ANIM_DURATION);
        animator.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //渐变时透明度由显而隐，渐隐时则相反
                alpha = alphaReversed ? progress : ANIM_END_ALPHA - progress + ANIM_START_ALPHA;
                //屏幕透明度渐变
                setActivityAlpha((Activity) context, alpha);
            }
        });
        animator.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //动画结束将正负变换参数取反
                alphaReversed = !alphaReversed;
            }
        });
        animator.startAnimator();

    }

    /**
     * 屏幕透明度渐变
     *
     * @param alpha      透明度渐变值
     */
    public void setActivityAlpha(Activity activity, float alpha) {
        // context must be an Activity, since startAlphaAnimation casts it before calling this.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void setOnAddItemClickListener(OnAddItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View view) {
        // The x offset is half the width difference, made positive; an anchor 500 px wide with a
        // 378 px popup gives an offset of 61 px.
        showAsDropDown(view, Math.abs((view.getWidth() - getWidth()) / 2), 0);
        // 启动透明度渐变动画
        startAlphaAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.creat_team_txt:
                if (listener != null) {
                    // Dismissing before the callback also starts the restoring animation. With no
                    // listener set, taps do nothing and the popup stays open.
                    dismiss();
                    listener.onItemClick(0);
                }
                break;
            case R.id.send_notice_txt:
                if (listener != null) {
                    dismiss();
                    listener.onItemClick(1);
                }
                break;
        }
    }

    public interface OnAddItemClickListener {
        void onItemClick(int positon);
    }
}
