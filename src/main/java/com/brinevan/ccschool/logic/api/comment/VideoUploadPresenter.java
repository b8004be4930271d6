/*
 * Turns screen actions into calls on CommentApiService and passes each request to subscribeRequest
 * with an R.id code, by which the sender tells the replies apart. Most methods read the logged-in
 * user and the token from MyDroid, so they need a session. Version check, user lookup by phone,
 * login, SMS code, password reset and the app list do not use it. Form requests go as maps of
 * field values; uploads go as maps of multipart bodies.
 */
package com.brinevan.ccschool.logic.api.comment;

import android.text.TextUtils;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The requester of the common API (CommentApiService): login, version check, news, feedback,
 * password, course table, message centre and the video app key that the editors fetch before they
 * hand their videos to the upload services. Each method posts its result under its R.id code.
 */
public class VideoUploadPresenter extends ApiResultHandler {

    /**
     * A field initializer, so the service is made once per presenter, right after the
     * ApiResultHandler constructor returns.
     */
    CommentApiService api = createService(CommentApiService.class);

    public VideoUploadPresenter(Object sender) {
        super(sender);
    }

    @Override
    protected String baseUrl() {
        // Every method here goes through CommentApiService, so its single base URL serves the
        // whole presenter.
        return CommentApiService.baseUrl;
    }

    public void fetchVersionInfo() {
        // The platform name sent is fixed to Android.
        subscribeRequest(api.getVersionInfo("Android"), R.id.getVersionInfo);
    }

    public void getUserListByTel(String mobile) {
        subscribeRequest(api.getUsersByTel(mobile), R.id.getuserlistbytel);
    }

    public void userLogin(String userId, String identityType, String password, String clientType, String deviceToken) {
        // Every value is sent as given; nothing comes from MyDroid, which has no session before
        // login.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("identityType", identityType);
        map.put("password", password);
        map.put("clientType", clientType);
        map.put("deviceToken", deviceToken);
        subscribeRequest(api.login(map), R.id.userlogin);
    }

    public void sendPhoneMessage(String mobile) {
        subscribeRequest(api.sendPhoneMessage(mobile), R.id.sendphonemessage);
    }

    /**
     * Needs no session: the user and identity type come from the caller, not from MyDroid.
     */
    public void resetPassword(String userId, String userIdType, String newPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userIdentity", userIdType);
        map.put("newPassword", newPassword);
        subscribeRequest(api.resetPassword(map), R.id.resetpassword);
    }

    public void modifyPassword(String oldPassword, String newPassword) {
        // The user id and identity type come from the session, so the caller passes only the two
        // passwords; a logged-in user is required.
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("userIdentity", userInfo.getUserIdentityType());
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        subscribeRequest(api.modifyPassword(map, MyDroid.getInstance().getToken()), R.id.modifyPassword);
    }

    public void getAppList() {
        subscribeRequest(api.getAppInfoList(), R.id.appList);
    }

    public void getExamineeClassList(String userId) {
        // The user id is the caller's argument, while the identity type and the token come from
        // the session.
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.getExamineeClassList(userInfo.getUserIdentityType(), userId, MyDroid.getInstance().getToken()), R.id.getExamineeClassList);
    }

    /**
     * The photo entries marked "top" are the grid's add button and carry no file.
     */
    public void commitSuggestions(String type, String content, String tel, List<MyPhotoInfo> photoInfos) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> map = new HashMap<>();
        // Text fields go as plain-text parts so they travel in the same multipart request as the
        // photos.
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        map.put("userIdentity", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserIdentityType()));
        map.put("suggestType", RequestBody.create(MediaType.parse("text/plain"), type));
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        map.put("mobile", RequestBody.create(MediaType.parse("text/plain"), tel));
        for (int i = 0; i < photoInfos.size(); i++) {
            // For real photos getPhotoUrl holds a local file path. Parts are named by list index,
            // so skipping "top" leaves gaps: [top, a, b] sends IMG1 and IMG2.
            if (!photoInfos.get(i).getPhotoUrl().equals("top")) {
                File file = new File(photoInfos.get(i).getPhotoUrl());
                // The quotes in the key close the part's name early and add a file name of IMG
                // plus the index, so each photo goes out as a named file.
                map.put("\"; filename=\"IMG" + i, RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        subscribeRequest(api.commitSuggestions(map, MyDroid.getInstance().getToken()), R.id.commitSuggestions);
    }

    public void loadFeedbackHistory(int pageIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The page size is the app-wide default; only the page index varies.
        subscribeRequest(api.getHistorySuggestions(userInfo.getUserId(), pageIndex, AppUtils.defaultPageSize, MyDroid.getInstance().getToken()), R.id.getHistorySuggestions);
    }

    public void getMessage(String classId, int pageIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("studentId", userInfo.getParentStudentId());
        map.put("userId", userInfo.getUserId());
        // pageIndex and pageSize go into the form as numbers, beside ids taken from the session.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", AppUtils.defaultPageSize);
        subscribeRequest(api.getMessageBoard(map, MyDroid.getInstance().getToken()), R.id.getMessage);
    }

    public void sendMessage(String classId, String content) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", userInfo.getParentStudentId());
        map.put("classId", classId);
        map.put("content", content);
        map.put("userIdentity", userInfo.getUserIdentityType());
        map.put("userId", userInfo.getUserId());
        subscribeRequest(api.sendMessage(map, MyDroid.getInstance().getToken()), R.id.sendMessage);
    }

    public void uploadHeadIcon(String path) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> map = new HashMap<>();
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        map.put("userIdentity", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserIdentityType()));
        // The single image always goes under the file name IMG0, with the same key form as
        // commitSuggestions.
        map.put("\"; filename=\"IMG0", RequestBody.create(MediaType.parse("multipart/form-data"), new File(path)));
        subscribeRequest(api.uploadHeadIcon(map, MyDroid.getInstance().getToken()), R.id.uploadHeadIcon);
    }

    public void loadNewsColumns() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.getNewsColumns(userInfo.getUserIdentityType(), MyDroid.getInstance().getToken()), R.id.getnewscolumnlist);
    }

    public void loadNewsList(String columnId, int pageIndex, int pageSize) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Unlike the other paged calls here, the page size comes from the caller.
        subscribeRequest(api.getNewsList(userInfo.getUserIdentityType(), userInfo.getUserId(), columnId, pageIndex, pageSize, MyDroid.getInstance().getToken()), R.id.newslist);
    }

    public void getNewsInfoById(String newsId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.getNewsInfo(userInfo.getUserId(), newsId, MyDroid.getInstance().getToken()), R.id.getnewsinfobyid);
    }

    public void getNewsContentById(String newsId, int pageIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.getNewsContent(newsId, pageIndex, AppUtils.defaultPageSize, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getnewscontentbyid);
    }

    public void commentNews(String newsId, String content) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.commentNews(newsId, userInfo.getUserId(), userInfo.getUserIdentityType(), "", content, MyDroid.getInstance().getToken()), R.id.commentnews);
    }

    public void praiseNews(String newsId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.praiseNews(newsId, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.praisenews);
    }

    /**
     * The screens load the latest news once the carousel has come (see getLatestNews).
     */
    public void getCarouselFigure() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.getCarouselFigures(userInfo.getUserIdentityType(), MyDroid.getInstance().getToken()), R.id.getcarouselfigure);
    }

    public void getLatestNews() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.getLatestNews(userInfo.getUserIdentityType(), MyDroid.getInstance().getToken()), R.id.getlastestnewws);
    }

    public void getClassCourseTable(String classId, String teacherId, String studentId) {
        // Uses only the token from the session; the caller chooses which ids to pass.
        subscribeRequest(api.getClassCourseTable(classId, teacherId, studentId, MyDroid.getInstance().getToken()), R.id.getClassCourseTableData);
    }

    public void getClassCourseDetail(String courseId) {
        subscribeRequest(api.getClassCourseDetail(courseId, MyDroid.getInstance().getToken()), R.id.getClassCourseDetailData);
    }

    public void getNetEaseAddressList(int type) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("userIdentity", userInfo.getUserIdentityType());
        map.put("type", type);
        subscribeRequest(api.getNetEaseAddressList(map, MyDroid.getInstance().getToken()), R.id.getNetEaseAddressList);
    }

    /**
     * The video cloud account (api key and user id) that the editors and the player need before
     * they upload or play a video.
     */
    public void getVideoAppKey() {
        subscribeRequest(api.getVideoAppKey(MyDroid.getInstance().getUserInfo().getUserId(), MyDroid.getInstance().getToken()), R.id.getVedioAppKey);
    }

    public void getMessageCenterDetail(String classId) {
        // The short form passes "0" as the school id.
        getMessageCenterDetail(classId, "0");
    }

    /**
     * A teacher has no student: "0" stands for it, as it does for the class or school not chosen.
     */
    public void getMessageCenterDetail(String classId, String schoolId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // TextUtils.isEmpty treats null and "" alike, so both are sent as "0".
        String studentId = TextUtils.isEmpty(userInfo.getParentStudentId()) ? "0" : userInfo.getParentStudentId();
        subscribeRequest(api.getMessageCenterDetail(classId, studentId, userInfo.getUserId(), userInfo.getUserIdentityType(), schoolId, MyDroid.getInstance().getToken()), R.id.getMessageCenterDetail);
    }
}
