/*
 * Drives the login screen: it keeps a short per-device history of phone numbers for the drop-down
 * suggestions, looks up which accounts belong to an entered 11-digit number, and logs in with the
 * chosen account. Typing in the phone field clears the chosen identity and password, and reaching
 * 11 digits asks the presenter for the number's accounts. Presenter replies arrive in onMessage,
 * which either fills in the single account or opens the identity menu, whose choice sets userId
 * and identityType. A successful login stores the user, records the number in the history and
 * opens the parent or teacher home screen.
 */
package com.brinevan.ccschool.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.keyvalue.KeyValueStore;
import com.tencent.android.tpush.XGPushManager;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.ui.comment.adapter.SuggestionAdapter;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.yx.tool.ChatLogin;
import com.brinevan.ccschool.ui.yx.tool.LogoutHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifTextView;

/**
 * 登录
 */
public class LoginActivity extends BasicActivity {

    private static final String PREF_RECENT_HISTORY = "recent_history";
    private static final String HISTORY_SEARCH_KEY = "history_search";
    private static final String HISTORY_CUSTOM_KEY = "history_custom";
    /**
     * Joins history entries, each followed by this separator; String.split reads it as a regex,
     * and it has no special characters.
     */
    private static final String HISTORY_SEPARATOR = ":-P";
    /**
     * Returned by getHistoryString when nothing is stored; saveHistory compares against it to tell
     * a first save from an append.
     */
    private static final String EMPTY_HISTORY = "<empty>";
    private static final int MAX_HISTORY_COUNT = 5;
    private static final int MAX_DROPDOWN_ITEMS = 6;

    /**
     * Static, so these counts are kept for the whole process rather than per activity instance;
     * they make the drop-down height change only when the number of visible rows changes.
     */
    private static int dropDownCount = -1;
    private static int lastDropDownCount = -1;
    @BindView(R.id.login_top_view)
    private GifTextView loginTopView;
    private int screenWidth;
    @BindView(R.id.iv_simple_item)
    private ImageView clearImg;
    @BindView(R.id.tel_edit)
    private AutoCompleteTextView telEdit;
    private static int itemHeightPx;
    @BindView(R.id.password_edit)
    private EditText passwordEdit;
    @BindView(R.id.select_identity_txt)
    private TextView identityText;
    private VideoUploadPresenter videoUploadPresenter;
    private List<UserInfo> userList;

    private SuggestionAdapter suggestionAdapter;
    private ArrayList<String> historyList;
    private String userId;
    private String identityType;
    private List<MenuItem> menuItems = new ArrayList<>();
    private KeyValueStore keyValueStore;
    /**
     * 清除历史记录
     */
    private void clearRecentHistory() {
        // Clears the whole preferences file, so both history keys are removed, not just the login
        // history.
        SharedPreferences sp = getSharedPreferences(PREF_RECENT_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    private String[] getHistoryArray(String key) {
        String histories = getHistoryString(key);
        // A trailing separator yields no empty last element, because split drops trailing empty
        // strings: "a:-Pb:-P" gives ["a", "b"].
        String[] historyArray = histories.split(HISTORY_SEPARATOR);
        if (historyArray.length > MAX_HISTORY_COUNT) {
            String[] newArray = new String[MAX_HISTORY_COUNT];
            System.arraycopy(historyArray, 0, newArray, 0, newArray.length);
        }
        return historyArray;
    }

    /**
     * 获取历史记录字符串
     */
    private String getHistoryString(String key) {
        SharedPreferences sp = getSharedPreferences(PREF_RECENT_HISTORY, Context.MODE_PRIVATE);
        return sp.getString(key, EMPTY_HISTORY);
    }

    /**
     * 配置搜索AutoCompleteTextView
     */
    private void setupSuggestion() {
        // 初始化历史记录
        historyList = new ArrayList<String>();
        // Entries are stored oldest first, so reversing the list puts the most recent number at
        // the top of the suggestions.
        String[] historyArray = getHistoryArray(HISTORY_CUSTOM_KEY);
        historyList.addAll(Arrays.asList(historyArray));
        Collections.reverse(historyList);
        // 初始化适配器
        suggestionAdapter = new SuggestionAdapter(this, historyList);
        suggestionAdapter.setMatchMode(SuggestionAdapter.MATCH_PREFIX | SuggestionAdapter.MATCH_WORD_START);
        suggestionAdapter.setMentionPrefixEnabled(true);
        itemHeightPx = suggestionAdapter.getItemHeight();
        suggestionAdapter.setOnCountChangeListener(new SuggestionAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                // Caps the list at MAX_DROPDOWN_ITEMS rows: with 8 matches the height becomes 6 ×
                // itemHeightPx, and with 2 matches it becomes 2 × itemHeightPx.
                dropDownCount = count;
                if (dropDownCount > MAX_DROPDOWN_ITEMS) {
                    dropDownCount = MAX_DROPDOWN_ITEMS;
                }
                if (dropDownCount != lastDropDownCount) {
                    lastDropDownCount = dropDownCount;
                    telEdit.setDropDownHeight(itemHeightPx * dropDownCount);
                }
            }
        });
        suggestionAdapter.setOnItemRemovedListener(new SuggestionAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(String item) {
                String oldStr = getHistoryString(HISTORY_CUSTOM_KEY);
                // Removes the entry together with its separator from the stored string; when
                // nothing is left the open drop-down is closed.
                String newStr = oldStr.replace(item + HISTORY_SEPARATOR, "");
                putHistory(HISTORY_CUSTOM_KEY, newStr);
                if (newStr.length() == 0) {
                    telEdit.dismissDropDown();
                }
            }
        });
        // Clearing from the adapter empties the list on screen, closes the drop-down and wipes the
        // stored history.
        suggestionAdapter.setOnClearListener(() -> {
            suggestionAdapter.clearItems();
            telEdit.dismissDropDown();
            clearRecentHistory();
        });

        // 设置适配器和Threshold，开始搜索
        telEdit.setAdapter(suggestionAdapter);
        // A threshold of 1 makes suggestions appear after the first typed character.
        telEdit.setThreshold(1);
    }

    /**
     * 保存搜索记录
     */
    private void saveHistory(AutoCompleteTextView view, String key) {
        // Appends the trimmed number to the end of the stored list (newest last) and keeps at most
        // MAX_HISTORY_COUNT entries by dropping the oldest once the list is full.
        String text = view.getText().toString().trim();
        String oldHistory = getHistoryString(key);

        String[] oldHistoryArray = oldHistory.split(HISTORY_SEPARATOR);
        StringBuilder newHistory = new StringBuilder();
        // 没有历史记录，直接拼接
        if (EMPTY_HISTORY.equals(oldHistory)) {
            newHistory.append(text + HISTORY_SEPARATOR);
        } else if (oldHistoryArray.length >= MAX_HISTORY_COUNT) {
            // 老的历史记录达到5条，移除第一项，拼接
            for (int i = 1; i < oldHistoryArray.length; i++) {
                newHistory.append(oldHistoryArray[i] + HISTORY_SEPARATOR);
            }
            newHistory.append(text + HISTORY_SEPARATOR);
        } else {
            newHistory = new StringBuilder(oldHistory);
            newHistory.append(text + HISTORY_SEPARATOR);
        }
        // 如果老的历史记录已经包含新的内容，则不保存
        if (!oldHistory.contains(text + HISTORY_SEPARATOR)) {
            putHistory(key, newHistory.toString());
            // 添加到下拉列表
            suggestionAdapter.addItem(text);
        }
    }

    /**
     * 保存历史记录
     */
    private void putHistory(String key, String newHistory) {
        SharedPreferences sp = getSharedPreferences(PREF_RECENT_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, newHistory);
        edit.apply();
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        adjustTopViewHeight();
        setupSuggestion();
        // Entering the login screen always runs LogoutHelper.logout before any new login.
        LogoutHelper.logout();
        videoUploadPresenter = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));
        keyValueStore = new KeyValueStore();
        // Pre-fills the last logged-in account. This runs before the TextWatcher is added below,
        // so setting the text here neither clears the identity nor starts an account lookup;
        // identityType falls back to "0" if none was saved.
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        if (userInfo != null) {
            telEdit.setText(userInfo.getUserMobile());
            clearImg.setVisibility(View.VISIBLE);
            identityText.setText(userInfo.getUserIdentityName());
            identityType = keyValueStore.getString("identityType", "0");
            userId = userInfo.getUserId();
        }

        // 手机号码输入监听，控制清空按钮
        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number drops the accounts, menu entries, chosen identity and
                // password, so an identity looked up for one number is never sent with another.
                if (userList != null) {
                    userList.clear();
                }
                menuItems.clear();
                identityText.setText("");
                passwordEdit.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearImg.setVisibility(View.GONE);
                } else {
                    clearImg.setVisibility(View.VISIBLE);
                }
                // Only a complete 11-digit number starts the lookup; its result comes back through
                // onMessage under R.id.getuserlistbytel.
                if (s.toString().length() == 11) {
                    videoUploadPresenter.getUserListByTel(s.toString());
                }
            }
        });
        clearImg.setOnClickListener(v -> telEdit.setText(""));
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getuserlistbytel:
                // With exactly one account the identity is filled in directly; otherwise the user
                // picks from the bottom menu, whose click handler sets the same three values.
                if (handleResult(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    userList = (List<UserInfo>) result.getRawListData();
                    if (userList.size() == 1) {
                        identityText.setText(userList.get(0).getUserName());
                        userId = userList.get(0).getUserId();
                        identityType = userList.get(0).getUserIdentityType();
                    } else {
                        // 身份选择
                        showIdentityMenu();
                    }
                }
                break;
            case R.id.userlogin:
                // The loading dialog shown by the login button is closed before the result is
                // checked, so it goes away on failure as well.
                dismissDialog();
                if (handleResult(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    UserInfo userInfo = (UserInfo) result.getData();
                    userInfo.setPassword(passwordEdit.getText().toString());
                    userInfo.setUserIdentityName(identityText.getText().toString());
                    // The user must be stored in MyDroid before the push binding below, which
                    // reads the user id back from MyDroid; the typed password and shown identity
                    // name are kept with it for the next pre-fill.
                    MyDroid.getInstance().setUserInfo(userInfo);
                    keyValueStore.putString("identityType", identityType);
                    keyValueStore.putBoolean("isAutoLogin", true);
                    navigateByIdentity(userInfo.getUserIdentityType());
                    saveHistory(telEdit, HISTORY_CUSTOM_KEY);
                    LocalUploadDao.reset();
                    //云信登录
                    ChatLogin.yxLogin(this, false, userInfo);
                    // 注册信鸽账号
                    XGPushManager.bindAccount(getApplicationContext(), MyDroid.getInstance().getUserInfo().getUserId());
                }
                break;
        }
    }

    /**
     * Each menu entry carries one account: subtitle is the user name shown in identityText, title
     * is the identity type and tag is the user id, and the click handler copies them back into the
     * fields used by login.
     */
    public void showIdentityMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (UserInfo userInfo : userList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(userInfo.getUserName());
            menuItem.setTitle(userInfo.getUserIdentityType());
            menuItem.setTag(userInfo.getUserId());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    identityText.setText(menuItem.getSubtitle());
                    userId = menuItem.getTag();
                    identityType = menuItem.getTitle();
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "LoginActivity");
    }

    /**
     * Checks run in order and stop at the first failure with its own message: empty number, length
     * other than 11, no identity chosen, empty password.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(telEdit.getText().toString())) {
            showMessage("请输入手机号码！");
            return false;
        } else if (telEdit.getText().toString().length() != 11) {
            showMessage("请输入11位手机号码！");
            return false;

        } else if (TextUtils.isEmpty(identityText.getText().toString())) {
            showMessage("请选择身份！");
            return false;
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            showMessage("请输入密码！");
            return false;
        }
        return true;
    }

    /**
     * Uses the identity type returned by the login result: "1" only shows a message and stays on
     * this screen, "2" opens the parent home, and any other value opens the teacher home; both of
     * those finish this activity.
     */
    public void navigateByIdentity(String identityType) {
        // 跳转组件的选择
        // 1 暂未开放  2 家长  其余 老师
        if (identityType.equals("1")) {
            showMessage("该身份功能暂未开放");
        } else if (identityType.equals("2")) {
            Intent intent = new Intent(LoginActivity.this, MainBottomTabActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(LoginActivity.this, MainBottomTeacherTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 调整登陆界面顶部logo高度
     */
    public void adjustTopViewHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loginTopView.getLayoutParams();
        // The logo height follows the screen width at a ratio of 0.89: a 1080 px wide screen gives
        // (int) 961.2 = 961 px.
        lp.height = (int) (screenWidth * 0.89);
        loginTopView.setLayoutParams(lp);
    }

    @OnClick({R.id.login_btn, R.id.select_identity_txt, R.id.forget_pw_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                if (checkInput()) {
                    showLoadingDialog();
                    // Sends the userId and identityType chosen through the lookup or menu, not the
                    // typed number; the result is handled in onMessage under R.id.userlogin.
                    videoUploadPresenter.userLogin(userId, identityType, passwordEdit.getText().toString(), "Android", "");
                }
                break;
            case R.id.select_identity_txt:
                if (TextUtils.isEmpty(telEdit.getText().toString())) {
                    showMessage("请输入手机号码！");
                } else if (telEdit.getText().toString().length() != 11) {
                    showMessage("请输入11位手机号码！");
                } else {
                    // 弹出身份选择
                    if (userList != null && userList.size() > 0) {
                        menuItems.clear();
                        showIdentityMenu();
                    } else {
                        videoUploadPresenter.getUserListByTel(telEdit.getText().toString());
                    }
                }
                break;
            case R.id.forget_pw_txt:
                Intent intent = new Intent(LoginActivity.this, ForgetPwOneActivity.class);
                startActivity(intent);
                break;
        }
    }

}
