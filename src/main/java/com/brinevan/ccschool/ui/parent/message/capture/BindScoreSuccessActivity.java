/*
 * Celebrates a score card being applied to a student: onInitView reads the CardInfo and
 * StudentInfo extras, fills in the name, added score, total and avatar, then starts the animations
 * and sound at once. Three diamonds slide up with an elastic ease and a frame animation runs on
 * the background. The score text shrinks from triple size while a star frame animation shows, and
 * score.mp3 plays from the assets. Tapping the score image or pressing back returns RESULT_OK,
 * which SelectScoreStuActivity treats as its cue to finish too; the corner close view finishes
 * without a result.
 */
package com.brinevan.ccschool.ui.parent.message.capture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.msg.CardInfo;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.util.AppUtils;

import java.io.IOException;

/**
 * 
 * 描述：绑定积分成功
 *
 */
public class BindScoreSuccessActivity extends MyBasicActivty {

	@BindView(R.id.frame_img)
	private ImageView frameImg;

	@BindView(R.id.diamond_icon1)
	private ImageView diamondIcon1;

	@BindView(R.id.diamond_icon2)
	private ImageView diamondIcon2;

	@BindView(R.id.diamond_icon3)
	private ImageView diamondIcon3;

	@BindView(R.id.stu_name_txt)
	private TextView stuNameTxt;

	@BindView(R.id.score_txt)
	private TextView scoreTxt;

	@BindView(R.id.total_score_txt)
	private TextView totalScoreTxt;

	@BindView(R.id.head_img)
	private ImageView headImg;

	@BindView(R.id.left_finsh_view)
	private View leftFinishView;

	@BindView(R.id.get_score_img)
	private ImageView getScoreImg;

	/**
	 * Holds whichever frame animation started last: first the background one, then the star one
	 * when the score animation begins.
	 */
	private AnimationDrawable animationDrawable;

	private CardInfo cardInfo;

	private StudentInfo studentInfo;

	private AssetManager assetManager;

	@BindView(R.id.frame_star_img)
	private ImageView frameStarImg;

	/**
	 * 描述：返回结果并关闭页面
	 * 
	 */
	private void goBack() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * If score.mp3 cannot be opened, the error is printed and fd is still null when handed to
	 * VoicePlayer.
	 */
	private void playSound() {
		assetManager = getAssets();
		AssetFileDescriptor fd = null;
		try {
			fd = assetManager.openFd("score.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		VoicePlayer.getInstance().playAsset(fd, null);
	}

	private void startAnimations() {
		// 获取每个钻石图标的初始 Y 坐标
		float diamondIconStart1 = diamondIcon1.getY();
		// The extra 40 dp and 20 dp offsets stagger where the second and third diamonds start
		// relative to the first.
		float diamondIconStart2 = diamondIcon2.getY() + dpToPx(this, 40);
		float diamondIconStart3 = diamondIcon3.getY() + dpToPx(this, 20);

		slideInView(diamondIcon1, diamondIconStart1, 160, 1500);

		slideInView(diamondIcon2, diamondIconStart2, 240, 2000);

		slideInView(diamondIcon3, diamondIconStart3, 180, 1800);

		animationDrawable = (AnimationDrawable) frameImg.getBackground();
		animationDrawable.start();

		scaleScoreAnimation();
		
		playSound();
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		// Both extras are required; their getters are used below without a null check.
		cardInfo = getIntent().getParcelableExtra("cardInfo");
		studentInfo = getIntent().getParcelableExtra("studentInfo");
		leftFinishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		stuNameTxt.setText("恭喜您，" + studentInfo.getStudentName());
		scoreTxt.setText("+" + cardInfo.getScore());
		totalScoreTxt.setText(cardInfo.getStuTotalScore());

		AppUtils.loadHeadImage(BindScoreSuccessActivity.this, studentInfo.getStudentHeadicon(), headImg);
		getScoreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		startAnimations();

	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23.0, truncated to 23.
	 */
	public int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void scaleScoreAnimation() {

		// Scales from 3x to normal size on both axes together, over the 2000 ms set on the
		// AnimatorSet.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(scoreTxt, "scaleX", 3, 1);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(scoreTxt, "scaleY", 3, 1);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(2000);
		animatorSet.setInterpolator(new ElasticOutInterpolator(0.2f)); // 创建自定义弹性插值器
		animatorSet.playTogether(scaleX, scaleY);

		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The star frame animation is visible only while the score scaling runs and is
				// hidden again when it ends.
				frameStarImg.setVisibility(View.VISIBLE);
				animationDrawable = (AnimationDrawable) frameStarImg.getBackground();
				animationDrawable.start();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				frameStarImg.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		animatorSet.start();
	}

	public void slideInView(View view, float initialY, int bottomMarginDp, int duration) {

		// Both Y values are passed to TranslateAnimation as ABSOLUTE offsets, which are added to
		// the view's laid-out position; e.g. initialY 300 px and 160 dp at density 2 move the view
		// from +300 px to -20 px.
		float targetY = initialY - dpToPx(this, bottomMarginDp);

		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, initialY, Animation.ABSOLUTE, targetY);

		animation.setDuration(duration);
		animation.setInterpolator(new ElasticOutInterpolator(0.5f)); // 创建自定义弹性插值器
		animation.setRepeatCount(0);
		animation.setRepeatMode(Animation.RESTART);
		// Keeps the view at its final offset after the animation ends instead of letting it jump
		// back.
		animation.setFillAfter(true);

		view.startAnimation(animation);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_score_success);
	}

	@Override
	protected boolean useImmersionBar() {
		return false;
	}

}
