/*
 * Base fragment that hands toasts, the loading dialog and result checks to its host, which
 * onAttach requires to be a BasicActivity. Its own optional loading_view, found once the root view
 * is ready, shows inline loading and failure states. The modal dialog belongs to the activity and
 * is closed through activity.refresh on each message while autoDismiss is set, and on destroy. The
 * fragment registers with the app-wide component in onCreate and unregisters in onDestroy, and
 * alias methods forward to these under other names.
 */
package com.android.baseline.framework.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.AppDroid;
import com.android.baseline.R;
import com.android.baseline.adapter.counter.PagedListController;
import com.android.baseline.framework.logic.BaseLogic;
import com.android.baseline.framework.ui.activity.base.BaseFragment;
import com.android.baseline.framework.ui.activity.base.BaseView;
import com.android.baseline.framework.ui.view.LoadingView;

import java.util.List;

public class BasicFragment extends BaseFragment {

	/**
	 * The host, set in onAttach; every dialog, toast and result call goes through it, so these
	 * methods need the fragment attached.
	 */
	private BaseView activity;

	private LoadingView loadingView;

	/**
	 * Starts true, so the fragment counts as paused until its first onResume.
	 */
	protected boolean paused = true;

	boolean autoDismiss = true;

	protected void showLoadingMessage(String str ) {
		loadingView.showFailure(str);
	}

	protected void showAppNameLoading(){
		showLoadingRes(R.string.app_name);
	}

	protected void showLoadingRes(int messageRes) {
		showLoadingText(getResources().getString(messageRes));
	}

	public void showLoadingResWithData(int messageRes,Object data) {
		showLoadingTextWithData(getResources().getString(messageRes),data);
	}

	protected void showAppNameLoadingWithData(Object data){
		showLoadingResWithData(R.string.app_name,data);
	}

	protected void showLoadingText(String str) {
		loadingView.showLoading(str,null);
	}

	public void showLoadingTextWithData(String str,Object data) {
		loadingView.showLoading(str,data);
	}

	protected void hideLoading() {
		loadingView.hide();
	}

	public <T> void showEmptyTip(PagedListController controller,List<T> items){
		// Skipped while the fragment is hidden, detached or without a visible view, so a page
		// loaded for an off-screen tab shows no empty-list toast.
		if (!isVisible()){
			return;
		}
		activity.showItems(controller,items);
	}

	public void showLoading(){
		// Always cancelable; use showLoadingFlag(false) for a dialog that back cannot close.
		showLoadingFlag(true);
	}

	public void showLoadingFlag(boolean cancelable){
		activity.setProgressVisible(cancelable);
	}

	public void showToast(CharSequence message){
		if (!isVisible()){
			return;
		}
		activity.showMessage(message);
	}

	@Override
	protected void onRootViewReady(View rootView) {
		// Optional; without loading_view the showLoading and hideLoading helpers have no view to
		// use.
		loadingView = rootView.findViewById(R.id.loading_view);
		if (loadingView != null) {
			loadingView.bind(this);
		}
		// Runs after loadingView is bound, so subclasses override this hook rather than
		// onRootViewReady and keep that binding.
		onRootViewCreated(rootView);
	}

	/**
	 * The name screens override onRootViewReady by.
	 */
	protected void onRootViewCreated(View rootView) {
	}




	@Override
	public void onMessage(Message msg) {
		if (autoDismiss){
			activity.refresh();
		}
	}

	protected boolean handleResult(Message msg){
		return checkResult(msg,null,null,true);
	}

	protected boolean handleResultWithFailMsg(Message msg,String failMsg){
		return checkResult(msg,null,failMsg,true);
	}

	protected boolean handleResultWithMsgs(Message msg,String successMsg,String failMsg){
		return checkResult(msg,successMsg,failMsg,true);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Only a BasicActivity host is accepted, because checkResult casts activity to
		// BasicActivity.
		if (context instanceof BasicActivity) {
			this.activity = (BaseView) context;
		} else {
			throw new RuntimeException("Activity must implements Interface 'UIInterface'.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeCallback in onDestroy.
		AppDroid.getInstance().component.addCallback(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the host's loading dialog in case this fragment opened it.
		activity.refresh();
		AppDroid.getInstance().component.removeCallback(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	protected boolean checkResult(Message msg, String successMsg, String failMsg, boolean showFailMsg){
		// Runs in the host, so toasts follow the host's paused state, not this fragment's.
		return ((BasicActivity)activity).checkResult(msg,successMsg,failMsg,showFailMsg);
	}

	protected boolean handleResultFlag(Message msg,boolean flag){
		return checkResult(msg,null,null,flag);
	}


	protected void setAutoDismiss(boolean flag){
		this.autoDismiss = flag;
	}

	/**
	 * The names screens call the members above by.
	 */
	protected View inflateView(LayoutInflater inflater, ViewGroup container, int resource, Fragment fragment) {
		return createView(inflater, container, resource, fragment);
	}

	protected View inflateRootView(LayoutInflater inflater, ViewGroup container, int resource, Fragment fragment) {
		return createView(inflater, container, resource, fragment);
	}

	protected View createRootView(LayoutInflater inflater, ViewGroup container, int resource, Fragment fragment) {
		return createView(inflater, container, resource, fragment);
	}

	protected View inflateContentView(LayoutInflater inflater, ViewGroup container, int resource, Fragment fragment) {
		return createView(inflater, container, resource, fragment);
	}

	protected View inflateAndBind(LayoutInflater inflater, ViewGroup container, int resource, Fragment fragment) {
		return createView(inflater, container, resource, fragment);
	}

	protected <T extends BaseLogic> T registerLogic(BaseLogic logic) {
		return createLogic(logic);
	}

	protected <T extends BaseLogic> T bindPresenter(BaseLogic logic) {
		return createLogic(logic);
	}

	protected <T extends BaseLogic> T attachPresenter(BaseLogic logic) {
		return createLogic(logic);
	}

	protected boolean checkResponse(Message msg) {
		return handleResult(msg);
	}

	protected boolean handleMessageDefault(Message msg) {
		return handleResult(msg);
	}

	public void showProgress() {
		showLoading();
	}

	public void hideProgress() {
		dismissLoading();
	}

	protected void popFragment(){
		// Removes this fragment in its own transaction, then pops the top back-stack entry; both
		// are queued and run in that order.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.remove(this);
		transaction.commit();
		getFragmentManager().popBackStack();
	}

	public void dismissLoading(){
		activity.refresh();
	}

	protected void showLoadingFailure(){
		showLoadingFailureRes(R.string.loading_failure);
	}

	protected void showLoadingFailureRes(int res){
		showLoadingMessage(getResources().getString(res));
	}


}
