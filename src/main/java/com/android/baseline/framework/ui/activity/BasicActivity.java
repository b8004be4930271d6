/*
 * Base activity that plugs each screen into shared UI helpers. It registers itself with the
 * app-wide component in onCreate and removes itself in onDestroy. When the immersion bar is on, it
 * inflates a title layout into the toolbar and keeps references to the left, title, subtitle and
 * right views for the setters below. One lazily built loading dialog is shown by
 * setProgressVisible and dismissed by refresh, which onMessage calls while autoDismiss is set, so
 * an arriving result closes the spinner. checkResult turns a Message carrying an InfoResult into a
 * boolean plus a toast, and many short methods forward to these under other names.
 */
package com.android.baseline.framework.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.android.baseline.AppDroid;
import com.android.baseline.R;
import com.android.baseline.adapter.counter.PagedListController;
import com.android.baseline.framework.logic.BaseLogic;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.BaseActivity;
import com.android.baseline.framework.ui.activity.base.BaseView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.framework.ui.view.LoadingView;
import com.android.baseline.keyvalue.CacheDirUtils;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BasicActivity extends BaseActivity implements BaseView {

	/**
	 * Set in onPause and cleared in onResume; while true, showMessage drops its text instead of
	 * showing it.
	 */
	protected boolean paused ;

	/**
	 * Set through setResumePending; onResume only clears it.
	 */
	protected boolean resumePending ;

	/**
	 * Static, so one Toast is shared by every instance of this class and its subclasses;
	 * showMessage reuses it with setText rather than creating a new toast per message.
	 */
	private static Toast toast = null;

	protected Button leftButton;

	protected TextView titleView;

	protected TextView subTitleView;

	protected LayoutInflater layoutInflater;

	protected View titleLine;

	protected View titleBar;

	/**
	 * Built on the first setProgressVisible call and reused afterwards; refresh dismisses it but
	 * never sets it back to null.
	 */
	CustomDialog loadingDialog;

	private final String tag = "BasicActivity";

	protected Button rightButton;

	protected View rightContainer;

	protected View leftContainer;

	private LoadingView loadingView;

	/**
	 * While true, every onMessage dismisses the loading dialog through refresh;
	 * setAutoDismiss(false) keeps it up across messages until refresh is called directly.
	 */
	boolean autoDismiss = true;

	/**
	 * Whether back may close the loading dialog that showLoading opens.
	 */
	private boolean loadingCancelable = true;


	@Override
	public void setProgressVisible(boolean cancelable) {

		if (loadingDialog == null){
			// First call only: builds the dialog from dialog_loading, and a touch outside does not
			// close it.
			loadingDialog = new CustomDialog(this).setLayout(R.layout.dialog_loading).setCancelable(cancelable).setCanceledOnTouchOutside(false).build();
		}else {
			// A reused dialog is dismissed before the show below.
			loadingDialog.dismiss();
		}

		// This runs on every call because the builder's cancelable value only applies to the first
		// build. cancelable decides whether back can close the dialog.
		loadingDialog.getDialog().setCancelable(cancelable);

		loadingDialog.show();

		// A new GifDrawable is decoded from R.drawable.loading on every show. If decoding throws
		// IOException, the dialog stays up without the animation and no new dismiss listener is
		// attached by this call.
		final GifImageView gifView = loadingDialog.getView(R.id.gif_txt);

		try {
			gifView.setImageDrawable(new GifDrawable(getResources(), R.drawable.loading));

			// Release the animation once the dialog goes away
			loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					gifView.setImageDrawable(null);
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onInitView() {
		// loading_view is optional; without it loadingView stays null, so showLoadingText,
		// showLoadingMessage and hideLoading need a layout that includes it.
		loadingView = findViewById(R.id.loading_view);
		if (loadingView != null) {
			loadingView.bind(this);
		}
	}

	@Override
	protected void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);

		// Clears every child the toolbar holds, including any added by super.setupToolbar, so only
		// the title layout inflated below remains.
		toolbar.removeAllViews();

        layoutInflater = LayoutInflater.from(this);
		// Without the immersion bar nothing is inflated, titleBar stays null, and the title and
		// button setters below have no views to work on.
		if (useImmersionBar()) {
			if (getTitleLayoutId() != -1) {
				// inflate with a non-null root attaches the layout and returns the root, so
				// titleBar is the toolbar itself. A custom layout leaves the left, title and right
				// fields null, and the subclass must find its own views through getTitleBar.
				titleBar = layoutInflater.inflate(getTitleLayoutId(), toolbar);
			} else {
				titleBar = layoutInflater.inflate(R.layout.layout_common_title, toolbar);
				leftContainer = titleBar.findViewById(R.id.ll_left);
				leftButton = titleBar.findViewById(R.id.title_left_btn);
				titleView = titleBar.findViewById(R.id.title_txt);
				subTitleView = titleBar.findViewById(R.id.sub_title_txt);
				rightContainer = titleBar.findViewById(R.id.ll_right);
				rightButton = titleBar.findViewById(R.id.title_right_btn);
				titleLine = titleBar.findViewById(R.id.title_line_view);
			}
		}


	}

	@LayoutRes
	protected int getTitleLayoutId() {
		// -1 selects the default layout_common_title; subclasses return a layout id to replace it.
		return -1;
	}

	@Override
	public void onMessage(Message msg) {
		if (autoDismiss){
			refresh();
		}
	}

	protected boolean handleResult(Message msg){
		// Shows failure text but never success text, since successMsg is null.
		return checkResult(msg,null,null,true);
	}

	protected boolean handleResultWithFailMsg(Message msg,String failMsg){
		return checkResult(msg,null,failMsg,true);
	}

	protected boolean handleResultWithMsgs(Message msg,String successMsg,String failMsg){
		return checkResult(msg,successMsg,failMsg,true);
	}


	/**
	 * Returns true only for a successful InfoResult. successMsg is shown on success whatever
	 * showFailMsg is, and only if it is not empty. On failure with showFailMsg true, the message shown is failMsg, else
	 * the result's description, else the generic failure text. A non-InfoResult obj, including
	 * null, counts as a failure with no description.
	 */
	protected boolean checkResult(Message msg,String successMsg,String failMsg,boolean showFailMsg){

		// Example: a failed InfoResult with an empty desc and a null failMsg shows
		// requesting_failure; with failMsg "Save failed" that text wins over any desc.
		if (msg.obj instanceof InfoResult) {
			InfoResult info = (InfoResult) msg.obj;
			if (info.isSuccess()) {
				if (!TextUtils.isEmpty(successMsg)){
					showMessage(successMsg);
				}
				return true;
			} else {
				if (showFailMsg){
					if (!TextUtils.isEmpty(failMsg)){
						showMessage(failMsg);
					}else if (!TextUtils.isEmpty(info.getDesc())){
						showMessage(info.getDesc());
					}else {
						showMessage(getString(R.string.requesting_failure));
					}
				}
			}
		}else {
			if (showFailMsg) {
				if (!TextUtils.isEmpty(failMsg)) {
					showMessage(failMsg);
				} else {
					showMessage(getString(R.string.requesting_failure));
				}
			}
		}
		return false;
	}

	/**
	 * flag false makes failures silent, so the return value is the only signal.
	 */
	protected boolean handleResultFlag(Message msg,boolean flag){
		return checkResult(msg,null,null,flag);
	}


	protected void setAutoDismiss(boolean auto){
		this.autoDismiss = auto;
	}

	protected void setResumePending(boolean flag) {
		this.resumePending = flag;
	}


	protected void setTitleRes(@StringRes int textRes){
		setTitleText(getString(textRes));
	}

	protected void setTitleText(String text){
		// Needs the default title bar; titleView is null when a custom title layout is used.
		titleView.setText(text);
	}


	protected void setTitleResWithFlags(boolean backIconVisible, @StringRes int titleRes, boolean addVisible){
		setTitleBar(backIconVisible,getString(titleRes),addVisible);
	}

	/**
	 * INVISIBLE keeps each container's space in the layout, while the right button itself goes
	 * GONE. With backIconVisible, this sets the back icon and replaces any earlier left click
	 * listener with one that returns RESULT_OK and finishes.
	 */
	protected void setTitleBar(boolean backIconVisible, String title, boolean addVisible) {
		leftContainer.setVisibility(backIconVisible ? View.VISIBLE : View.INVISIBLE);
		titleView.setText(title);
		rightContainer.setVisibility(addVisible ? View.VISIBLE : View.INVISIBLE);
		rightButton.setVisibility(addVisible ? View.VISIBLE:View.GONE);

		if (backIconVisible) {
			// Converted here because setLeftButtonIconSize applies w and h unchanged.
			setLeftButtonIconSize(com.android.baseline.R.drawable.back, CacheDirUtils.dip2px(BasicActivity.this, 8.0F), CacheDirUtils.dip2px(BasicActivity.this, 14.0F));
			setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// RESULT_OK is set even though this is the back action, so a caller waiting on
					// a result sees it as OK.
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}


	protected View getTitleBar() {
		return titleBar;
	}

	protected void hideLeftContainer() {
		leftContainer.setVisibility(View.INVISIBLE);
	}

	protected void hideRightContainer() {
		rightContainer.setVisibility(View.INVISIBLE);
	}

	protected void hideSubTitle() {
		subTitleView.setVisibility(View.GONE);

	}

	protected void setSubTitleRes(@StringRes int subTitle){
		// Visibility is restored first so a subtitle hidden by hideSubTitle shows again.
		subTitleView.setVisibility(View.VISIBLE);
		subTitleView.setText(subTitle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the component holds this activity only while
		// it exists.
		AppDroid.getInstance().component.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog before the activity goes away, because a dialog still
		// showing on a finished activity leaks its window.
		refresh();
		AppDroid.getInstance().component.removeActivity(this);
	}

	protected void showLoadingFailure(){
		showLoadingFailureRes(R.string.loading_failure);
	}

	protected void showLoadingFailureRes(int res){
		showLoadingMessage(getResources().getString(res));
	}


	protected void showLoadingMessage(String str) {
		// Switches the inline loading view to its failure state with the given text; this is
		// separate from the modal dialog.
		loadingView.showFailure(str);
	}

	protected void showAppNameLoading() {
		showLoadingRes(R.string.app_name);
	}

	protected void showLoadingRes(int messageRes) {
		showLoadingText(getResources().getString(messageRes));
	}

	public void showLoadingResWithData(int messageRes,Object data) {
		// data is handed to loadingView together with the resolved text; showLoadingText passes
		// null instead.
		showLoadingTextWithData(getResources().getString(messageRes),data);
	}

	protected void showAppNameLoadingWithData(Object data) {
		showLoadingResWithData(R.string.app_name,data);
	}


	protected void showLoadingText(String str) {
		loadingView.showLoading(str,null);
	}

	public void showLoadingTextWithData(String str ,Object data) {
		loadingView.showLoading(str,data);
	}

	@Override
	public <T> void showItems(final PagedListController controller, List<T> items) {
		// Only an empty or null page reacts: with no more pages the toast is nomore_data,
		// otherwise no_data. A non-empty list shows nothing here.
		if (items == null || items.size() == 0){
			if (!controller.hasMore()){
				showMessage(getString(R.string.nomore_data));
			}else{
				showMessage(getString(R.string.no_data));
			}
		}
	}

	protected void hideLoading() {
		loadingView.hide();
	}

	@Override
	public void showMessage(CharSequence message) {
		// While paused, messages are dropped, not queued, so a result arriving after the user has
		// left shows no toast.
		if (paused) {
			return;
		}

		if (toast == null) {
			// Built on the application context so the static toast holds no reference to this
			// activity.
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}


	protected void setLeftButtonIcon(@DrawableRes int iconId) {
		// Fixed 20 by 20 icon through dip2px; the text is cleared so only the background drawable
		// shows.
		leftContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
		rl.width = CacheDirUtils.dip2px(this,20.0F);
		rl.height = CacheDirUtils.dip2px(this,20.0F);
		leftButton.setLayoutParams(rl);
		leftButton.setText(null);
		leftButton.setBackgroundResource(iconId);
	}

	@Override
	public void dismissDialog() {
		setProgressVisible(true);
	}


	/**
	 * w and h are used as given. setRightButtonIconSize instead passes its values through
	 * CacheDirUtils.dip2px.
	 */
	protected void setLeftButtonIconSize(@DrawableRes int iconId,int w,int h) {
		leftContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
		rl.width = w;
		rl.height = h;
		leftButton.setLayoutParams(rl);
		leftButton.setText(null);
		leftButton.setBackgroundResource(iconId);
	}


	protected void setLeftButtonFinish(final View.OnClickListener clickListener) {
		// A null listener just finishes; otherwise the extra listener runs first, then finish
		// always follows.
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null){
					clickListener.onClick(v);
				}
				finish();
			}
		});
	}

	protected void setLeftClickListener(View.OnClickListener clickListener) {
		// Attaches to leftContainer only, unlike setRightClickListener, which sets both container
		// and button; with no default title bar this does nothing.
		if (leftContainer != null) {
			leftContainer.setOnClickListener(clickListener);
		}
	}

	@Override
	public void refresh() {
		// Only dismisses; the dialog object is kept for the next setProgressVisible to reuse.
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
	}

	protected void setLeftButtonText(@StringRes int res) {
		// Text mode uses wrap_content and a transparent background, replacing any icon set
		// earlier.
		leftContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
		rl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		leftButton.setLayoutParams(rl);
		leftButton.setText(res);
		leftButton.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
	}

	protected void setRightButtonIcon(@DrawableRes int iconId) {
		rightContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
		rl.width = CacheDirUtils.dip2px(this,20.0F);
		rl.height = CacheDirUtils.dip2px(this,20.0F);
		rightButton.setLayoutParams(rl);
		rightButton.setText(null);
		rightButton.setBackgroundResource(iconId);
	}


	protected void setRightButtonIconSize(@DrawableRes int iconId,int w,int h) {
		// w and h pass through dip2px, the same call setRightButtonIcon makes with 20, so callers
		// pass the same units.
		rightContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
		rl.width = CacheDirUtils.dip2px(this,w);
		rl.height = CacheDirUtils.dip2px(this,h);
		rightButton.setLayoutParams(rl);
		rightButton.setText(null);
		rightButton.setBackgroundResource(iconId);
	}

	protected void setRightButtonTextStr(String text) {
		// Same text mode as setRightButtonText, but for a literal string instead of a resource id.
		rightContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
		rl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightButton.setLayoutParams(rl);
		rightButton.setText(text);
		rightButton.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
	}


	protected void setRightButtonText(@StringRes int id) {
		rightContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
		rl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightButton.setLayoutParams(rl);
		rightButton.setText(id);
		rightButton.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
	}

	protected void setRightClickListener(View.OnClickListener clickListener) {
		// Set on both the container and the button so a tap on either runs the same listener; null
		// views are skipped.
		if (rightContainer != null) {
			rightContainer.setOnClickListener(clickListener);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(clickListener);
		}
	}

	protected void setRightVisible(boolean flag){
		// The container keeps its space when hidden, while the button is removed from layout with
		// GONE.
		rightContainer.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		rightButton.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	protected void setRightTextColor(@ColorRes int colorRes) {
		rightButton.setTextColor(getResources().getColor(colorRes));
	}

	/**
	 * The names screens call the members above by.
	 */
	public void showToast(CharSequence message) {
		showMessage(message);
	}

	protected boolean checkResponse(Message msg) {
		return handleResult(msg);
	}

	protected boolean isResultOk(Message msg) {
		return handleResult(msg);
	}

	protected boolean handleMessageDefault(Message msg) {
		return handleResult(msg);
	}

	/** Success without a message on failure. */
	protected boolean isSuccess(Message msg) {
		return handleResultFlag(msg, false);
	}

	/** Whether the next loading dialog may be closed with back. */
	protected void setLoadingCancelable(boolean cancelable) {
		loadingCancelable = cancelable;
	}

	protected void setDialogCancelable(boolean cancelable) {
		setLoadingCancelable(cancelable);
	}

	protected void setProgressCancelable(boolean cancelable) {
		setLoadingCancelable(cancelable);
	}

	public void showLoading() {
		// Uses the flag from setLoadingCancelable, true until changed; it stays set for every
		// later call.
		setProgressVisible(loadingCancelable);
	}

	public void showLoadingDialog() {
		showLoading();
	}

	public void showProgress() {
		showLoading();
	}

	public void dismissLoading() {
		refresh();
	}

	public void dismissLoadingDialog() {
		refresh();
	}

	public void hideProgress() {
		refresh();
	}

	protected <T extends BaseLogic> T registerLogic(BaseLogic logic) {
		// Each of these aliases returns createLogic's result, typed as whatever T the caller
		// assigns it to.
		return createLogic(logic);
	}

	protected <T extends BaseLogic> T registerPresenter(BaseLogic logic) {
		return createLogic(logic);
	}

	protected <T extends BaseLogic> T attachPresenter(BaseLogic logic) {
		return createLogic(logic);
	}

	protected <T extends BaseLogic> T bindPresenter(BaseLogic logic) {
		return createLogic(logic);
	}

	/** The title bar: the default one, or the layout of getTitleLayoutId(). */
	protected View getTitleView() {
		return titleBar;
	}

	protected View getTitleBarView() {
		return titleBar;
	}

	protected View getTitleLayout() {
		return titleBar;
	}

	protected View createTitleView() {
		return titleBar;
	}

	protected void initTitleBar(boolean backIconVisible, String title, boolean addVisible) {
		setTitleBar(backIconVisible, title, addVisible);
	}

	protected void showTitleBar(boolean backIconVisible, String title, boolean addVisible) {
		setTitleBar(backIconVisible, title, addVisible);
	}

	protected void setBackClickListener(View.OnClickListener clickListener) {
		setLeftClickListener(clickListener);
	}

	protected void setRightText(String text) {
		setRightButtonTextStr(text);
	}

	protected void setRightText(@StringRes int textRes) {
		setRightButtonText(textRes);
	}

	protected void setRightImage(@DrawableRes int iconId, int w, int h) {
		setRightButtonIconSize(iconId, w, h);
	}

	protected void showRightIcon(@DrawableRes int iconId) {
		setRightButtonIcon(iconId);
	}

	protected androidx.fragment.app.FragmentManager getDialogFragmentManager() {
		return getSupportFragmentManager();
	}

	/**
	 * Screens here have no swipe-back gesture, so there is nothing to turn on or off.
	 */
	protected void setSlideEnabled(boolean enabled) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before the keyboard work so toasts stop as soon as the screen pauses.
		paused = true;

		// Hide the soft keyboard when leaving the screen
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs a window token, so the keyboard is only hidden when a
		// focused view exists and is attached to a window.
		if (imm != null && imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Toasts are allowed again; resumePending is cleared but not otherwise acted on.
		paused = false;
		if (resumePending) {
			resumePending = false;
		}
	}

}
