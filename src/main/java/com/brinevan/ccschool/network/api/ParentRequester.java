/*
 * Builds the parent-facing requests to a school backend and hands each one off for subscription.
 * Each request method reads what it needs from its arguments, from the current user held by the
 * MyDroid singleton (user id, identity type, parent-side student id) and from the session token.
 * It shapes them into separate call arguments, a Map<String, Object> of named fields, or a map of
 * multipart RequestBody parts, then passes the resulting service call and an R.id value to the
 * inherited subscribeRequest. The ParentApi service is built once in the constructor and shared by
 * every method, and no other state is kept between calls. Multipart methods put a filename into
 * each file part's key so that several files can travel in one map. Two short methods delegate to
 * fuller ones with fixed or converted arguments.
 */
package com.brinevan.ccschool.network.api;

import android.text.TextUtils;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.ApiResultHandler;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * All results leave through subscribeRequest from ApiResultHandler, so this class only builds
 * calls. Each call is tagged with an R.id value, and a caller tells results apart by that id
 * rather than by the method name. Several ids differ from their method names, such as
 * getStudentTaskRecord_parent, feedHistoryr, getjobhistorydata and getStuEvalDetailInfo.
 */
public class ParentRequester extends ApiResultHandler {

    /**
     * Set once in the constructor and only read afterwards. Every request method goes through it,
     * so it must be assigned before any of them runs.
     */
    private ParentApi service;

    /**
     * Returns a constant, so every instance of this requester uses the same root address whatever
     * object it was built with.
     */
    @Override
    protected String baseUrl() {
        return "https://api.school-backend.example/";
    }

    /**
     * The Object is passed unchanged to the superclass. The service is created only after super
     * returns, so createService runs with the superclass already set up.
     */
    public ParentRequester(Object object) {
        super(object);
        service = createService(ParentApi.class);
    }


    public void getChargeType() {
        // Methods that read UserInfo dereference it with no null check, so they require
        // getUserInfo to return a user. The user and the token are read again on every call, so a
        // changed login is picked up by the next request.
        UserInfo user = MyDroid.getInstance().getUserInfo();
        // Sends the parent-side student id as its own argument with the token, and no body map.
        subscribeRequest(service.getChargeTypeAndStudentBalance(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getChargeType);
    }

    /**
     * Sender fields come from the logged-in user and recipient fields come from the arguments.
     * touserIdType is sent as an int while the other recipient fields are strings, and the key is
     * useridType for the sender but touserIdType for the recipient.
     */
    public void submitDynamicComment(String dynamicId, String commentText, String touserId, int touserIdType, String touserName) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("userId", user.getUserId());
        params.put("useridType", user.getUserIdentityType());
        // The display name joins user name and identity with the character 的: a name "X" and
        // identity "Y" give "X的Y". By Java string concatenation, a null identity would appear as
        // the text "null".
        params.put("userName", user.getUserName() + "的" + user.getUserIdentity());
        params.put("contentTxt", commentText);
        params.put("touserId", touserId);
        params.put("touserIdType", touserIdType);
        params.put("touserName", touserName);
        subscribeRequest(service.submitDynamicComment(params, MyDroid.getInstance().getToken()), R.id.subDynamicCommentData);
    }

    /**
     * Same shape as getChargeType: the student id and the token, with no map.
     */
    public void getChargeUnInvoiceHistory() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getChargeUnInvoiceHistory(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getChargeUnInvoiceHistory);
    }

    /**
     * Sends the same four sender fields as submitDynamicComment, but no content or recipient
     * fields.
     */
    public void submitDynamicThumb(String dynamicId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("userId", user.getUserId());
        params.put("useridType", user.getUserIdentityType());
        params.put("userName", user.getUserName() + "的" + user.getUserIdentity());
        subscribeRequest(service.submitDynamicThumb(params, MyDroid.getInstance().getToken()), R.id.subDynamicThumbData);
    }

    /**
     * The student id comes from the argument, not from the session, so any student's class can be
     * asked for. Only the token is taken from MyDroid.
     */
    public void getClassDataByStudentId(String studentid) {
        subscribeRequest(service.getClassByStudentId(studentid, MyDroid.getInstance().getToken()), R.id.getClassDataByStudentId);
    }

    /**
     * weeks and totalpay are sent as strings, while shipping is sent as a double and buyMat as an
     * int. The type argument goes out under the key payType. subOrder reaches this method with
     * buyMat 0 and shipping 0.0.
     */
    public void submitOrder(int ctype, String weeks, int type, String totalpay, int buyMat, double shipping) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentId", user.getParentStudentId());
        params.put("ctype", ctype);
        params.put("weeks", weeks);
        params.put("payType", type);
        params.put("totalPay", totalpay);
        params.put("appId", 111);
        params.put("buyMat", buyMat);
        params.put("tradeType", "");
        params.put("billCreateIp", "");
        params.put("showUrl", "");
        params.put("shipping", shipping);
        subscribeRequest(service.submitChargeOrder(params, MyDroid.getInstance().getToken()), R.id.suborder);
    }

    /**
     * Uses a fixed page size of 5 here instead of AppUtils.defaultPageSize, so paging math for
     * this list must use 5. For example, pageIndex 2 covers a different range than it would in the
     * other lists.
     */
    public void getClassPhotoAlbumList(String classid, int pageIndex) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getClassPhotoAlbumList(classid, user.getParentStudentId(), user.getUserId(), pageIndex, 5, MyDroid.getInstance().getToken()), R.id.getClassPhotoAlbumList);
    }

    /**
     * Sends one multipart map: seven text/plain fields, then one file part for each photo entry
     * that is not the "top" marker. A null argument for any text field would reach
     * RequestBody.create, so callers pass strings.
     */
    public void submitHmFeedback(String schoolid, String classid, String hmListStr, String suggest, String hwStatus, List<MyPhotoInfo> files) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> params = new HashMap<>();
        // Each text field becomes its own text/plain part named by its map key. The photo-feedback
        // flag hwStatus goes out as isUploadfiles even when no file parts follow.
        params.put("schoolId",  RequestBody.create(MediaType.parse("text/plain"), schoolid));
        params.put("classId",  RequestBody.create(MediaType.parse("text/plain"), classid));
        params.put("studentId",  RequestBody.create(MediaType.parse("text/plain"), user.getParentStudentId()));
        params.put("curuserId",  RequestBody.create(MediaType.parse("text/plain"), user.getUserId()));
        params.put("courseType",  RequestBody.create(MediaType.parse("text/plain"), hmListStr));
        params.put("feedbackContent",  RequestBody.create(MediaType.parse("text/plain"), suggest));
        params.put("isUploadfiles",  RequestBody.create(MediaType.parse("text/plain"), hwStatus));
        // Entries whose URL is exactly "top" are skipped, but i still counts them, so part names
        // keep list positions. For the list [photo, "top", photo], the parts are IMG0 and IMG2.
        for (int i = 0; i < files.size(); i++) {
            if (!files.get(i).getPhotoUrl().equals("top")) {
                // The photo URL is used as a local file path. The file is wrapped, not read here,
                // so a missing file shows up only when the body is written.
                File fileInfo = new File(files.get(i).getPhotoUrl());
                // the part key carries the filename into the multipart Content-Disposition header
                params.put("\"; filename=\"IMG" + i, RequestBody.create(MediaType.parse("multipart/form-data"), fileInfo));
            }

        }
        subscribeRequest(service.submitHmFeedback(params, MyDroid.getInstance().getToken()), R.id.submitHmFeedback);
    }

    /**
     * from goes out as pageNum and tabstr as publishDate. The page size is always
     * AppUtils.defaultPageSize.
     */
    public void getClassTaskListParent(String classid, int from, String tabstr) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classid);
        params.put("studentId", user.getParentStudentId());
        params.put("pageNum", from);
        params.put("pageSize", AppUtils.defaultPageSize);
        params.put("publishDate", tabstr);
        subscribeRequest(service.getClassTaskListParent(params, MyDroid.getInstance().getToken()), R.id.getClassTaskListParent);
    }

    /**
     * Reads no user data: postStr carries the answer payload as jsonString, and only the token
     * comes from MyDroid. The three lists use the prefixes IMG, VIDEOIMG and AUDIO, so index 0
     * from each list gives three distinct keys and none overwrites another in the map.
     */
    public void submitJobAnswer(String postStr, List<MultimediaFileInfo> fileImgData,  List<MultimediaFileInfo> files,  List<AudioInfo> vcData) {
        Map<String, RequestBody> params = new HashMap<>();
        // The Kotlin companion form takes the content first and the media type second, the reverse
        // of the two-argument create used elsewhere in this class.
        params.put("jsonString", RequestBody.Companion.create( postStr, MediaType.Companion.parse("text/plain")));
        for (int i = 0; i < fileImgData.size(); i++) {
            // Only entries marked local are uploaded. Skipped entries still use up their index, so
            // numbering follows list position.
            if (fileImgData.get(i).isLocal()) {
                File fileInfo = new File(fileImgData.get(i).getThumbCoverUrl());
                params.put("\"; filename=\"IMG" + i, RequestBody.Companion.create( fileInfo, MediaType.Companion.parse("multipart/form-data")));
            }
        }
        for (int i = 0; i < files.size(); i++) {
            // Each local video entry's part is read from its getThumbCoverUrl path, under the
            // VIDEOIMG prefix.
            if (files.get(i).isLocal()) {
                File fileInfo = new File(files.get(i).getThumbCoverUrl());
                params.put("\"; filename=\"VIDEOIMG" + i, RequestBody.Companion.create( fileInfo, MediaType.Companion.parse("multipart/form-data")));
            }
        }
        for (int i = 0; i < vcData.size(); i++) {
            if (vcData.get(i).isLocal()) {
                // Audio entries take their path from getUf_audioUrl, and only those marked local
                // are sent.
                File fileInfo = new File(vcData.get(i).getUf_audioUrl());
                params.put("\"; filename=\"AUDIO" + i, RequestBody.Companion.create( fileInfo, MediaType.Companion.parse("multipart/form-data")));
            }
        }
        subscribeRequest(service.submitJobAnswer(params, MyDroid.getInstance().getToken()), R.id.submitJobAnswer);
    }

    /**
     * The method name differs from the service call, getClassmatesExcitation, and from nothing
     * else; the R.id keeps the method's spelling.
     */
    public void getClassmatesExcitaion() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getClassmatesExcitation(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getClassmatesExcitaion);
    }

    /**
     * The logged-in user's id goes out as parentId, while the student id comes from the argument
     * and not from the session.
     */
    public void submitNextTime(String studentId, String scoreConfigId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("parentId", user.getUserId());
        params.put("studentId", studentId);
        params.put("scoreConfigId", scoreConfigId);
        subscribeRequest(service.submitNextTime(params, MyDroid.getInstance().getToken()), R.id.submitNextTime);
    }

    public void getCurrentIdentifyData() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getCurrentIdentifyData(user.getUserId(), MyDroid.getInstance().getToken()), R.id.getCurrentIdentifyData);
    }

    /**
     * The optScore argument goes out under the key imptScore, and outGrade is sent as an int. Any
     * change to the keys must match what the backend expects, not the parameter names.
     */
    public void submitPublicScoreInfo(String studentId, String outSchool, int outGrade, String optScore, String scoreConfigId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("parentId", user.getUserId());
        params.put("studentId", studentId);
        params.put("outSchool", outSchool);
        params.put("outGrade", outGrade);
        params.put("imptScore", optScore);
        params.put("scoreConfigId", scoreConfigId);
        subscribeRequest(service.submitPublicScoreInfo(params, MyDroid.getInstance().getToken()), R.id.submitPublicScoreInfo);
    }

    /**
     * Passes four values as separate arguments: the item id, then the user id, identity type and
     * student id from the session, in that order.
     */
    public void getDynamicDetailData(String dynamicid) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getDynamicDetail(dynamicid, user.getUserId(), user.getUserIdentityType(), user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getDynamicDetailData);
    }

    /**
     * Needs only the identity id and the token; no user data is read.
     */
    public void unbindIdentifyData(String identifyId) {
        subscribeRequest(service.unbindIdentifyData(identifyId, MyDroid.getInstance().getToken()), R.id.unbindIdentifyData);
    }

    public void getDynamicMessageData() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getDynamicMessages(user.getUserId(), user.getUserIdentityType(), MyDroid.getInstance().getToken()), R.id.getDynamicMessageData);
    }

    /**
     * Posts to addOrderReceiveInfo although the method and its R.id are named updateAddress. All
     * four fields come from the arguments, plus the session user id.
     */
    public void updateAddress(String address, String mobile, String gender, String receiveName) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getUserId());
        params.put("address", address);
        params.put("mobile", mobile);
        params.put("gender", gender);
        params.put("receiveName", receiveName);
        subscribeRequest(service.addOrderReceiveInfo(params, MyDroid.getInstance().getToken()), R.id.updateAddress);
    }


    /**
     * position is the first argument, with AppUtils.defaultPageSize as the page size. The
     * remaining fixed arguments are sent the same on every call.
     */
    public void getDynamicsData(int position) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getDynamicsData(position, AppUtils.defaultPageSize, user.getUserId(), user.getUserIdentityType(), 0, user.getParentStudentId(), "", MyDroid.getInstance().getToken()), R.id.getDynamicsData);
    }

    /**
     * Takes both fields from the arguments, so it runs without reading the current user.
     */
    public void updateOrderReceiveInfo(String orderId, String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("key", key);
        subscribeRequest(service.updateOrderReceiveInfo(params, MyDroid.getInstance().getToken()), R.id.updateOrderReceiveInfo);
    }

    /**
     * from is the page value, and feedId narrows the feedback list; both sit beside the session
     * user id and student id.
     */
    public void getHmFeedbackData(int from, String feedId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getHmFeedback(from, AppUtils.defaultPageSize, user.getUserId(), user.getParentStudentId(), feedId, MyDroid.getInstance().getToken()), R.id.getHmFeedbackData);
    }

    /**
     * Sends the parent id, student id and file type as text parts, plus at most one file part.
     */
    public void uploadStudentFileInfo(String studentId, String type, String filePath) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> params = new HashMap<>();
        params.put("parentId", RequestBody.create(MediaType.parse("text/plain"), user.getUserId()));
        params.put("studentId", RequestBody.create(MediaType.parse("text/plain"), studentId));
        params.put("stufileType", RequestBody.create(MediaType.parse("text/plain"), type));
        // The file part is added only when filePath holds a path. TextUtils.isEmpty treats null and
        // "" alike, so either one sends the text fields alone. The single file part is always
        // named IMG0.
        if (!TextUtils.isEmpty(filePath)) {
            File fileInfo = new File(filePath);
            params.put("\"; filename=\"IMG" + 0, RequestBody.create(MediaType.parse("multipart/form-data"), fileInfo));
        }
        subscribeRequest(service.uploadStudentFileInfo(params, MyDroid.getInstance().getToken()), R.id.uploadStudentFileInfo);
    }

    /**
     * Pages with pageNum and AppUtils.defaultPageSize. The user id and student id come from the
     * session.
     */
    public void getHmFeedbackHistoryData(int pageNum) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getHmFeedbackHistory(pageNum, AppUtils.defaultPageSize, user.getUserId(), user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getHmFeedbackHistoryData);
    }

    /**
     * The card number goes out as cardKey, together with the session user as parentId and the
     * student from the argument.
     */
    public void useScoreCard(String cardno, String studentId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("cardKey", cardno);
        params.put("parentId", user.getUserId());
        params.put("studentId", studentId);
        subscribeRequest(service.useScoreCard(params, MyDroid.getInstance().getToken()), R.id.useScoreCard);
    }

    public void getInvoiceCharge(String schoolId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getInvoiceCharge(user.getParentStudentId(), schoolId, MyDroid.getInstance().getToken()), R.id.getInvoiceCharge);
    }

    /**
     * The int type goes out as validateType and the code as smsCode, with the session user id.
     */
    public void validateMobile(String validateCode, int type) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("validateType", type);
        params.put("userId", user.getUserId());
        params.put("smsCode", validateCode);
        subscribeRequest(service.validateMobile(params, MyDroid.getInstance().getToken()), R.id.validateMobile);
    }

    /**
     * The id argument goes out as jobId, and the student comes from the session.
     */
    public void getJobData(String id, String classid) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", user.getParentStudentId());
        params.put("classId", classid);
        params.put("jobId", id);
        subscribeRequest(service.getJobData(params, MyDroid.getInstance().getToken()), R.id.getJobData);
    }

    /**
     * Pages with pageIndex and AppUtils.defaultPageSize, filtered by class and courseDate.
     */
    public void getJobDataList(String classid, String courseDate, int pageindex) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", user.getParentStudentId());
        params.put("classId", classid);
        params.put("courseDate", courseDate);
        params.put("pageIndex", pageindex);
        params.put("pageSize", AppUtils.defaultPageSize);
        subscribeRequest(service.getJobDataList(params, MyDroid.getInstance().getToken()), R.id.getJobDataList);
    }

    /**
     * Passes the user id, not the student id, with status and classId forwarded unchanged.
     */
    public void getLeaveData(int pageIndex, String status, String classId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getLeaveData(user.getUserId(), pageIndex, AppUtils.defaultPageSize, status, classId, MyDroid.getInstance().getToken()), R.id.getLeaveData);
    }

    /**
     * Both ids come from the arguments, so this can be asked for any student and class without
     * reading the session user.
     */
    public void getLeaveDate(String studentId, String classId) {
        subscribeRequest(service.getLeaveDate(studentId, classId, MyDroid.getInstance().getToken()), R.id.getLeaveDate);
    }

    /**
     * Calls getBookList on the service, so the service name and the R.id name differ.
     */
    public void getMatList() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getBookList(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getMatList);
    }

    /**
     * Eight arguments go to the service in a fixed order; type and date are forwarded unchanged.
     */
    public void getNoticeListByUser(int type, String classId, int pageIndex, String date) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getNoticeListByUser(type, classId, user.getParentStudentId(), user.getUserId(), pageIndex,
                AppUtils.defaultPageSize, date, MyDroid.getInstance().getToken()), R.id.getNoticeListByUser);
    }

    /**
     * Calls getChargeOrderInfo with the session student id first and the order id second.
     */
    public void getOrderInfo(String orderID) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getChargeOrderInfo(user.getParentStudentId(), orderID, MyDroid.getInstance().getToken()), R.id.getOrderInfo);
    }


    public void getOrderStatus(String orderID) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getOrderStatus(user.getParentStudentId(), orderID, MyDroid.getInstance().getToken()), R.id.getOrderStatus);
    }

    /**
     * Sends only the token, so the result depends solely on the logged-in session.
     */
    public void getParentIdentifyListData() {
        subscribeRequest(service.getParentIdentifyList(MyDroid.getInstance().getToken()), R.id.getParentIdentifyListData);
    }

    public void getParentReceiveInfo() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getParentReceiveInfo(user.getUserId(), MyDroid.getInstance().getToken()), R.id.getParentReceiveInfo);
    }

    /**
     * Token-only request, with no user or argument data.
     */
    public void getSchoolInfoList() {
        subscribeRequest(service.getSchoolInfoList(MyDroid.getInstance().getToken()), R.id.getSchoolInfoList);
    }

    /**
     * Looks up a card by cardKey alone, unlike useScoreCard, which also sends parent and student
     * ids.
     */
    public void getScoreCardInfo(String cardNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardKey", cardNo);
        subscribeRequest(service.getScoreCardInfo(params, MyDroid.getInstance().getToken()), R.id.getScoreCardInfo);
    }

    /**
     * These keys are capitalized (StudentID, ActiveID, SchoolID), while other methods use
     * studentId or StudentId. Map keys are case-sensitive, so each key must be copied exactly as
     * written.
     */
    public void getStuCharge(String activeId, String schoolId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("StudentID", user.getParentStudentId());
        params.put("ActiveID", activeId);
        params.put("SchoolID", schoolId);
        subscribeRequest(service.getStuCharge(params, MyDroid.getInstance().getToken()), R.id.getStuCharge);
    }

    public void getStuChargeInfo(int ctype, String weeks) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStuChargeInfo(user.getParentStudentId(), ctype, weeks, MyDroid.getInstance().getToken()), R.id.getStuChargeInfo);
    }

    /**
     * The caller picks the page size here, unlike most lists, which use AppUtils.defaultPageSize.
     */
    public void getStuHistoryExcitationList(int pageIndex, int pageSize) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStudentExcitationHistory(user.getParentStudentId(), pageIndex, pageSize, MyDroid.getInstance().getToken()), R.id.getStuHistoryExcitationList);
    }

    /**
     * Sends both the user id and the student id, in that order.
     */
    public void getStuVoucher() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStudentVouchers(user.getUserId(), user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getStuVoucher);
    }

    public void getStudentAttendance(String classId, String month) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStudentAttendance(classId, user.getParentStudentId(), month, MyDroid.getInstance().getToken()), R.id.getStudentAttendance);
    }

    /**
     * Sends class, student, parent and date filters with pageIndex and AppUtils.defaultPageSize.
     */
    public void getStuEvalHistoryData(String classid, String courseDate, int pageindex) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classid);
        params.put("studentId", user.getParentStudentId());
        params.put("parentId", user.getUserId());
        params.put("courseDate", courseDate);
        params.put("pageIndex", pageindex);
        params.put("pageSize", AppUtils.defaultPageSize);
        subscribeRequest(service.getStudentClassEvalList(params, MyDroid.getInstance().getToken()), R.id.getStuEvalHistoryData);
    }

    /**
     * Keyed by the user id rather than the student id.
     */
    public void getStudentFileInfoData() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStudentFileInfo(user.getUserId(), MyDroid.getInstance().getToken()), R.id.getStudentFileInfoData);
    }

    /**
     * Uses a page size fixed at 5, like getClassPhotoAlbumList, and also sends the user identity
     * type.
     */
    public void getStudentPhotoAlbumList(String classid, int pageIndex) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStudentPhotoAlbumList(classid, user.getParentStudentId(), user.getUserId(), user.getUserIdentityType(), pageIndex, 5, MyDroid.getInstance().getToken()), R.id.getStudentPhotoAlbumList);
    }

    /**
     * All task fields come from the arguments, and only the student id is taken from the session.
     * The R.id getStudentTaskRecord_parent keeps this result apart from other task-record ids.
     */
    public void getStudentTaskRecord(String backWorkTaskId, int submitType, int taskType, String weekTaskId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("backWorkTaskId", backWorkTaskId);
        params.put("studentId", user.getParentStudentId());
        params.put("submitType", submitType);
        params.put("taskType", taskType);
        params.put("weekTaskId", weekTaskId);
        subscribeRequest(service.getStudentTaskRecord(params, MyDroid.getInstance().getToken()), R.id.getStudentTaskRecord_parent);
    }

    public void getStudentWrongQuestions() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStudentWrongQuestions(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getStudentWrongQuestions);
    }

    public void getStutExcitation() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getStudentExcitation(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getStutExcitation);
    }

    /**
     * The parent id comes from the session and the target student from the argument.
     */
    public void getSwitchStudentData(String studentId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getSwitchStudentData(user.getUserId(), studentId, MyDroid.getInstance().getToken()), R.id.getSwitchStudentData);
    }

    /**
     * The parent id comes from the session and the school id from the argument.
     */
    public void getSwitchStudentSchoolData(String schoolId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getSwitchStudentSchoolData(user.getUserId(), schoolId, MyDroid.getInstance().getToken()), R.id.getSwitchStudentSchoolData);
    }

    /**
     * Posts to submitActiveFileOrder with capitalized keys ActiveID, StudentID and SchoolID, but a
     * lower-case payType.
     */
    public void activeSubOrder(int payType, String activeId, String SchoolID) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("payType", payType);
        params.put("ActiveID", activeId);
        params.put("StudentID", user.getParentStudentId());
        params.put("SchoolID", SchoolID);
        subscribeRequest(service.submitActiveFileOrder(params, MyDroid.getInstance().getToken()), R.id.activeSubOrder);
    }

    /**
     * Calls getTaxInfoHistory with the session student id.
     */
    public void getTaxInfo() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getTaxInfoHistory(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getTaxInfo);
    }

    /**
     * The role and mobile are passed as separate arguments after the session user id.
     */
    public void addIdentifyData(String role, String mobile) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.addIdentifyData(user.getUserId(), role, mobile, MyDroid.getInstance().getToken()), R.id.addIdentifyData);
    }

    public void getTaxTitle() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getTaxTitle(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getTaxTitle);
    }

    /**
     * Sends a multipart request: text parts for the leave fields and an optional audio file.
     * audioDuration is always sent, even when no audio part follows.
     */
    public void askForLeave(String studentId, String classId, String reason
            , int applicationReasonType, String courseDateList, String audioPath, String duration) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> params = new HashMap<>();
        params.put("studentId", RequestBody.create(MediaType.parse("text/plain"), studentId));
        params.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
        params.put("reason",  RequestBody.create(MediaType.parse("text/plain"), reason));
        // The int reason type is turned into text: 2 becomes "2".
        params.put("applicationReasonType",  RequestBody.create(MediaType.parse("text/plain"), String.valueOf(applicationReasonType)));
        params.put("addUserName",  RequestBody.create(MediaType.parse("text/plain"), user.getUserName()));
        params.put("addUserId", RequestBody.create(MediaType.parse("text/plain"), user.getUserId()));
        params.put("courseDateList",  RequestBody.create(MediaType.parse("text/plain"), courseDateList));
        params.put("audioDuration",  RequestBody.create(MediaType.parse("text/plain"), duration));
        // TextUtils.isEmpty treats null and "" alike, so either one sends the leave with no audio
        // part. A non-empty path always gives the single part named AUDIO0.
        if (!TextUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            params.put("\"; filename=\"AUDIO" + 0, RequestBody.create(MediaType.parse("multipart/form-data"), file));

        }
        subscribeRequest(service.askForLeave(params, MyDroid.getInstance().getToken()), R.id.askForLeave);
    }

    /**
     * Pages with pageIndex and AppUtils.defaultPageSize, filtered by class and date.
     */
    public void getTestPaperList(String classId, int pageIndex, String date) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("studentId", user.getParentStudentId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", AppUtils.defaultPageSize);
        params.put("date", date);
        subscribeRequest(service.getTestPaperList(params, MyDroid.getInstance().getToken()), R.id.getTestPaperList);
    }

    /**
     * activeIds goes out under MatIds and the student under StudentId. totalPay is a double here,
     * while submitOrder sends its total as a string.
     */
    public void bookSubOrder(int payType, String activeIds, double totalPay, double shipping, int isPost) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("payType", payType);
        params.put("MatIds", activeIds);
        params.put("StudentId", user.getParentStudentId());
        params.put("totalPay", totalPay);
        params.put("shipping", shipping);
        params.put("isPost", isPost);
        subscribeRequest(service.submitBookOrder(params, MyDroid.getInstance().getToken()), R.id.bookSubOrder);
    }

    /**
     * The service takes the student id before the class id, the reverse of this method's parameter
     * order.
     */
    public void getTestScoreStatistic(String classId, String studentID, String id) {
        subscribeRequest(service.getTestScoreStatistic(studentID, classId, id, MyDroid.getInstance().getToken()), R.id.getTestScoreStatistic);
    }

    /**
     * The code argument goes out under the key userPwd, with the new mobile under userMobile.
     */
    public void changeMobile(String mobile, String code) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("userMobile", mobile);
        params.put("userId", user.getUserId());
        params.put("userPwd", code);
        subscribeRequest(service.changeMobile(params, MyDroid.getInstance().getToken()), R.id.changeMobile);
    }

    public void getUnReceiveMedalList() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getUnreceivedExcitation(user.getParentStudentId(), MyDroid.getInstance().getToken()), R.id.getUnReceiveMedalList);
    }

    /**
     * Sends the new number and the session user id, with no code.
     */
    public void checkMobileIsOk(String newMobile) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("newMobile", newMobile);
        params.put("userId", user.getUserId());
        subscribeRequest(service.checkMobileIsOk(params, MyDroid.getInstance().getToken()), R.id.checkMobileIsOk);
    }

    /**
     * Pages with pageIndex and AppUtils.defaultPageSize for one job, keyed by the user and student
     * ids.
     */
    public void getUrgeJobRemindListData(String jobid, int pageIndex) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getUrgeJobRemindList(jobid, user.getUserId(), user.getParentStudentId(), pageIndex, AppUtils.defaultPageSize, MyDroid.getInstance().getToken()), R.id.getUrgeJobRemindListData);
    }

    /**
     * The comment id goes out under delcminfoId, and no user data is read.
     */
    public void deleteDynamicComment(String cminfoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("delcminfoId", cminfoId);
        subscribeRequest(service.deleteDynamicComment(params, MyDroid.getInstance().getToken()), R.id.delDynamicCommentData);
    }

    /**
     * Both identity values come from the arguments; only the token is read.
     */
    public void modifyIdentifyData(String identifyId, String identifyName) {
        subscribeRequest(service.modifyIdentifyData(identifyId,identifyName, MyDroid.getInstance().getToken()), R.id.modifyIdentifyData);
    }

    /**
     * The whole ids string goes out as one jobRecordId value; it is not split here.
     */
    public void deleteJobRecord(String ids) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("jobRecordId", ids);
        subscribeRequest(service.deleteJobRecord(params, MyDroid.getInstance().getToken()), R.id.deleteJobRecord);
    }

    /**
     * gender and outGrade are ints, and optScore goes out as imptScore, as in
     * submitPublicScoreInfo. The parent id comes from the session.
     */
    public void modifyStudentFileInfo(String studentId, int gender, String strFromDate, String outSchool, int outGrade, String optScore, String scoreConfig) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("stuGender", gender);
        params.put("stuBirthday", strFromDate);
        params.put("outSchool", outSchool);
        params.put("outGrade", outGrade);
        params.put("parentId", user.getUserId());
        params.put("imptScore", optScore);
        params.put("scoreConfigId", scoreConfig);
        subscribeRequest(service.modifyStudentFileInfo(params, MyDroid.getInstance().getToken()), R.id.modifyStudentFileInfo);
    }

    /**
     * pos goes out as ClassType and monthCode as YearMonth. The result is tagged
     * R.id.feedHistoryr.
     */
    public void feedHistory(int pos, String monthCode) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("ClassType", pos);
        params.put("YearMonth", monthCode);
        params.put("StudentId", user.getParentStudentId());
        subscribeRequest(service.getTuitionHistory(params, MyDroid.getInstance().getToken()), R.id.feedHistoryr);
    }

    /**
     * Keys use capitals. orderIds goes out as strOrderIds and moneyAll as TotalMoney, and taxType
     * and isDefault are sent as ints.
     */
    public void newInvoice(String orderIds, String recName, String recTel, String recMail
            , String remark, String taxName, String taxNum, String moneyAll
            , int taxType, int isDefault) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("strOrderIds", orderIds);
        params.put("RecName", recName);
        params.put("RecTel", recTel);
        params.put("RecMail", recMail);
        params.put("Remark", remark);
        params.put("TaxName", taxName);
        params.put("TaxNum", taxNum);
        params.put("TotalMoney", moneyAll);
        params.put("TaxType", taxType);
        params.put("IsDefault", isDefault);
        params.put("StudentID", user.getParentStudentId());
        subscribeRequest(service.newInvoice(params, MyDroid.getInstance().getToken()), R.id.newInvoice);
    }

    /**
     * The argument goes out under the key orderID, with the session student id.
     */
    public void getActiveOrderInfo(String selectableStr) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("orderID", selectableStr);
        params.put("studentId", user.getParentStudentId());
        subscribeRequest(service.getActiveOrderInfo(params, MyDroid.getInstance().getToken()), R.id.getActiveOrderInfo);
    }

    /**
     * The mobile number and the int pos are passed as separate arguments, and no user data is
     * read.
     */
    public void parentIdentitySendMsg(String mobile, int pos) {
        subscribeRequest(service.sendIdentitySms(mobile, pos, MyDroid.getInstance().getToken()), R.id.parentIdentitySendMsg);
    }

    public void getActivityFileDetail(String schoolId, String activeId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("activeId", activeId);
        params.put("studentId", user.getParentStudentId());
        subscribeRequest(service.getActivityFileDetail(params, MyDroid.getInstance().getToken()), R.id.getActivityFileDetail);
    }

    /**
     * The ids string goes out unchanged as stuExcitationIds, and no user data is read.
     */
    public void receiveExcitation(String excitationIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("stuExcitationIds", excitationIds);
        subscribeRequest(service.receiveExcitation(params, MyDroid.getInstance().getToken()), R.id.receiveExcitation);
    }

    /**
     * Sends the school and title filters with both the student id and the parent id from the
     * session.
     */
    public void getActivityFileList(String schoolId, String title) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("title", title);
        params.put("studentId", user.getParentStudentId());
        params.put("parentId", user.getUserId());
        subscribeRequest(service.getActivityFileList(params, MyDroid.getInstance().getToken()), R.id.getActivityFileList);
    }

    public void setExcitaionReveieFlag() {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.setExcitaionReveieFlag(user.getParentStudentId(),MyDroid.getInstance().getToken()), R.id.setExcitaionReveieFlag);
    }

    public void getBookDetailOrderInfo(String bookId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getBookOrderInfo(user.getParentStudentId(), bookId, MyDroid.getInstance().getToken()), R.id.getBookDetailOrderInfo);
    }

    /**
     * Reads the student id inline from MyDroid instead of through a local user variable; it is the
     * only body field.
     */
    public void setMedalReceive() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", MyDroid.getInstance().getUserInfo().getParentStudentId());
        subscribeRequest(service.setMedalReceive(params, MyDroid.getInstance().getToken()), R.id.setMedalReceive);
    }

    public void getChargeHistory(String schoolId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.getChargeHistory(user.getParentStudentId(), schoolId, MyDroid.getInstance().getToken()), R.id.getChargeHistory);
    }

    /**
     * Passes the class id, user id, student id and notice id, in that order.
     */
    public void setNoticeReceive(String classId, String noticeid) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        subscribeRequest(service.setNoticeReceive(classId, user.getUserId(), user.getParentStudentId(), noticeid, MyDroid.getInstance().getToken()), R.id.setNoticeReceive);
    }

    /**
     * 旧版缴费页面的下单：不邮寄书本，无税费
     */
    public void subOrder(int ctype, String weeks, int payType, String totalPay) {
        // Places an order with buyMat 0 and shipping 0.0 through submitOrder. A call such as (1,
        // "4", 2, "100") sends the same map as submitOrder(1, "4", 2, "100", 0, 0.0).
        submitOrder(ctype, weeks, payType, totalPay, 0, 0.0);
    }

    public void getStuChargeInfo(int ctype, int weeks) {
        // Turns the int weeks into text and reuses the String overload: weeks 4 is sent as "4".
        getStuChargeInfo(ctype, String.valueOf(weeks));
    }

    public void getJobHistoryData(String classId, int pageIndex, String keyword) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        params.put("studentId", user.getParentStudentId());
        // A null or empty keyword is sent as an empty string, so the keyword key always holds a
        // string value.
        params.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", AppUtils.defaultPageSize);
        subscribeRequest(service.getJobHistoryData(params, MyDroid.getInstance().getToken()), R.id.getjobhistorydata);
    }

    /**
     * Sends the record id with the session student id, and the result is tagged
     * R.id.getStuEvalDetailInfo.
     */
    public void loadDetail(String evalRecordId) {
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("evalRecordId", evalRecordId);
        params.put("studentId", user.getParentStudentId());
        subscribeRequest(service.getStuEvalDetailInfo(params, MyDroid.getInstance().getToken()), R.id.getStuEvalDetailInfo);
    }
}
