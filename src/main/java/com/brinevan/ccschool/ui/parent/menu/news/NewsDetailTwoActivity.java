/*
 * Shows one news item in detail: the launching intent carries the item id plus the title,
 * description, class name and score strings, and the presenter fetches the rest by id. The reply
 * arrives in onMessage, which fills the views through showNewsInfo. Taps on the like icon send a
 * praise request, and that reply sets the icon and moves the displayed count by one. onCreate sets
 * the layout that the bound view fields refer to.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.zzhoujay.richtext.RichText;

public class NewsDetailTwoActivity extends MyBasicActivty {

	@BindView(value = R.id.top_img)
	private SimpleDraweeView topImg;

	@BindView(value = R.id.tv_title)
	private TextView titleTxt;

	@BindView(value = R.id.desc_txt)
	private TextView descTxt;

	@BindView(value = R.id.like_img)
	private ImageView likeImg;

	@BindView(value = R.id.class_name)
	private TextView classNameTxt;

	@BindView(value = R.id.score_txt)
	private TextView scoreTxt;

	@BindView(value = R.id.gr_ganyan)
	private TextView ganyanTxt;

	@BindView(value = R.id.like_num)
	private TextView likeNumTxt;

	private VideoUploadPresenter presenter;

	@BindView(value = R.id.back_img)
	private ImageView backImg;

	/** 新闻ID */
	private String newId;

	/** 学生姓名 */
	private String stuName;

	/** 描述内容 */
	private String descName;

	/** 班级名称 */
	private String className;

	/** 分数 */
	private String score;

	@Override
	protected void onInitView() {
		super.onInitView();
		// Presenter requests report back through onMessage, keyed by message.what.
		presenter = (VideoUploadPresenter) bindPresenter(new VideoUploadPresenter(this));
		// These extra keys match the ones NewsPagerFragment.onItemClick puts; title, description,
		// class name and score are shown only from these extras, never from the fetched item.
		newId = getIntent().getStringExtra("newId");
		stuName = getIntent().getStringExtra("stuName");
		descName = getIntent().getStringExtra("descName");
		className = getIntent().getStringExtra("className");
		score = getIntent().getStringExtra("score");
		showLoading();
		presenter.getNewsInfoById(newId);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImg.getLayoutParams();
		layoutParams.width = width;
		// The cover spans the full screen width with a fixed ratio, e.g. a 1080 px wide display
		// gives 1080 * 1.126 = 1216.08, truncated to 1216, minus 3 = 1213 px high.
		layoutParams.height = (int) (width * 1.126) - 3;
		topImg.setLayoutParams(layoutParams);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.getnewsinfobyid:
				// A failed fetch leaves every view at its layout default and the like icon without
				// a click listener.
				if (this.isResultOk(message)) {
					InfoResult infoResult = (InfoResult) message.obj;
					NewsInfo newsInfo = (NewsInfo) infoResult.getData();
					showNewsInfo(newsInfo);
				}
				break;
			case R.id.praisenews:
				hideLoading();
				if (this.isResultOk(message)) {
					InfoResult infoResult = (InfoResult) message.obj;
					String hasPraise = (String) infoResult.getData();
					// The reply holds the praise state after the toggle: "0" means no longer
					// praised, so a shown count of "5" drops to "4"; any other value raises it to
					// "6".
					if (hasPraise.equals("0")) {
						likeImg.setBackgroundResource(R.drawable.jy_like_nomal);
						// The count is parsed back from the TextView, so it relies on showNewsInfo
						// having put a whole number there.
						likeNumTxt.setText(String.valueOf(Integer.parseInt(likeNumTxt.getText().toString()) - 1));
					} else {
						likeImg.setBackgroundResource(R.drawable.jy_like_select);
						likeNumTxt.setText(String.valueOf(Integer.parseInt(likeNumTxt.getText().toString()) + 1));
					}
				}
				break;
			default:
				break;
		}

	}

	public void showNewsInfo(NewsInfo newsInfo) {
		Phoenix.with(topImg).load(newsInfo.getCoverImg1());
		titleTxt.setText(stuName);
		descTxt.setText(descName);
		// The like count is shown as the server's string, which the praise branch of onMessage
		// later parses and adjusts.
		likeNumTxt.setText(newsInfo.getPraiseCount());
		if (newsInfo.getHasPraise().equals("0")) {
			likeImg.setBackgroundResource(R.drawable.jy_like_nomal);
		} else {
			likeImg.setBackgroundResource(R.drawable.jy_like_select);
		}
		classNameTxt.setText(className);
		scoreTxt.setText(score);
		RichText.from(newsInfo.getNewsContent()).into(ganyanTxt);
		// The like listener is attached only once data is shown, so taps before the item loads
		// send no request.
		likeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				presenter.praiseNews(newId);
			}
		});

	}

	@Override
	protected boolean useImmersionBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail_two);
	}
}
