/*
 * Application object that initialises SDKs and holds the app-wide state. onCreate publishes the
 * singleton first, then creates the activity stack, key-value store and Gson, initialises the
 * third-party SDKs and starts the DRM server. The logged-in user is stored as JSON under
 * "USER_INFO" and cached in a field. getUserInfo fills the cache on demand, and setUserInfo writes
 * both the store and the cache. The other user and token getters call getUserInfo, so they need
 * onCreate to have run first.
 */
package com.brinevan.ccschool.ui.util.droid;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.baseline.AppDroid;
import com.android.baseline.ui.helper.ActivityStack;
import com.android.baseline.keyvalue.KeyValueStore;
import com.baidu.mobstat.StatService;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.brinevan.ccschool.logic.model.comment.UserInfo;

public class MyDroid extends AppDroid {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static MyDroid instance;

	public static MyDroid getInstance() {
		return instance;
	}

	public ActivityStack activityStack;

	KeyValueStore preferenceHelper;

	private UserInfo userInfo;

	Gson gson;

	/**
	 * Holds 0 until startDrmServer succeeds at least once.
	 */
	private int port;

	private DRMServer drmServer;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any initialisation, so code run during the rest of onCreate can already
		// call getInstance.
		instance = this;
		activityStack = new ActivityStack();
		Phoenix.init(this);
		preferenceHelper = new KeyValueStore();
		gson = new Gson();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		startDrmServer();
		Config.DEBUG = false;
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		StatService.setAppChannel(this, WalleChannelReader.getChannel(getApplicationContext()), true);
		StatService.autoTrace(this, true, false);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex in attachBaseContext loads the secondary dex files before onCreate
		// touches classes stored in them.
		MultiDex.install(this);
	}

	/**
	 * Decodes the stored JSON only while the cache is empty. When the value is missing or "" (as
	 * written by setUserInfo(null)), the cache stays null and the store is read again on the next
	 * call. The method is synchronized with setUserInfo so the cache and the store change
	 * together.
	 */
	public synchronized UserInfo getUserInfo() {
		if (userInfo == null) {
			String infoJson = preferenceHelper.getString("USER_INFO", (String) null);
			if (!TextUtils.isEmpty(infoJson)) {
				userInfo = gson.fromJson(infoJson, UserInfo.class);
			}

		}
		return userInfo;
	}

	/**
	 * The logged-in user (the same stored user as getUserInfo).
	 */
	public UserInfo getLoginUser() {
		return getUserInfo();
	}

	public UserInfo getLoginInfo() {
		return getUserInfo();
	}

	public void saveUserInfo(UserInfo userInfo) {
		setUserInfo(userInfo);
	}

	public synchronized void setUserInfo(UserInfo userInfo) {
		if (userInfo == null) {
			// No user is stored as an empty string, which getUserInfo treats as no user.
			preferenceHelper.putString("USER_INFO", "");
		} else {
			preferenceHelper.putString("USER_INFO", gson.toJson(userInfo));
		}
		this.userInfo = userInfo;
	}

	public String getAuthorization() {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			// For example, a stored token "abc" gives "BasicAuth abc". With no stored user, null
			// is returned.
			return "BasicAuth " + userInfo.getUserToken();
		}
		return null;
	}

	/**
	 * The value of the Authorization header that the API calls send.
	 */
	public String getToken() {
		return getAuthorization();
	}

	public void startDrmServer() {
		if (drmServer == null) {
			// The server is created once and later calls reuse it, so the retry count is set only
			// on creation.
			drmServer = new DRMServer();
			drmServer.setRequestRetryCount(10);
		}
		try {
			drmServer.start();
			this.setPort(drmServer.getPort());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onTerminate() {
		if (drmServer != null) {
			drmServer.stop();
		}
		super.onTerminate();
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public DRMServer getDrmServer() {
		return drmServer;
	}

	/**
	 * The DRM server streams the encrypted videos to the player.
	 */
	public DRMServer getStreamManager() {
		return drmServer;
	}

	public int getDrmServerPort() {
		return getPort();
	}

	/**
	 * Finishes every open activity.
	 */
	public void exitApp(Context context) {
		component.finishAll();
	}
}
