/*
 * Sends the school app's requests to its server: attendance, homework and its evaluation, class
 * evaluations, photo albums, notices and templates, posts with comments and likes, leave approval,
 * groups and classroom patrol records. Each request method gathers its arguments into a map of
 * plain values, a map of okhttp RequestBody parts, or direct arguments, usually adding the
 * signed-in user's id, name or identity type read from MyDroid. It then calls the matching
 * TeacherApi method and passes the result to subscribeRequest with an R.id value that tags the
 * operation. The token is read from MyDroid on every call, so the token current at that moment is
 * the one sent. The class adds no field besides api, so its methods can be called in any order,
 * and each one builds its request from scratch.
 */
package com.brinevan.ccschool.api;

import android.text.TextUtils;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.ApiResultHandler;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuImgInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request methods rely on subscribeRequest and createService from ApiResultHandler; the sender
 * given to the constructor is handed straight to that base class.
 */
public class SchoolApiRequest extends ApiResultHandler {
    /**
     * Java runs this initializer after the ApiResultHandler constructor returns, so createService
     * runs on a fully constructed base; every method of this instance then reuses the same api
     * object.
     */
    TeacherApi api = createService(TeacherApi.class);

    public SchoolApiRequest(Object sender) {
        super(sender);
    }

    /**
     * Supplies the fixed server root for this handler; it ends in a slash, so relative endpoint
     * paths resolve beneath it instead of replacing its last path segment.
     */
    @Override
    protected String baseUrl() {
        return "https://api.school.example/";
    }

    public void deleteComment(String commonId, String studentTaskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("commonId", commonId);
        map.put("studentTaskId", studentTaskId);
        // Both ids are put in the map as given; a null id stays in the map as a null value,
        // because this method does no filtering.
        subscribeRequest(api.deleteThwOnlineComment(map, MyDroid.getInstance().getToken()), R.id.deleteComment);
    }

    public void getSendedNotice(int pageIndex, String searchKey) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // pageIndex goes through unchanged, with AppUtils.defaultPageSize as the page size, so the
        // caller decides whether paging starts at 0 or 1; searchKey is passed as given, including
        // when it is empty.
        subscribeRequest(api.getSendedNotice(userInfo.getUserId(), pageIndex, AppUtils.defaultPageSize, searchKey, MyDroid.getInstance().getToken()), R.id.getSendedNotice);
    }

    public void uploadDynamicCover(String coverPath) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> map = new HashMap<>();
        // The user id and identity type go as text/plain parts, next to at most one image part
        // added below.
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        map.put("useridType", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserIdentityType()));
        // With a null or empty coverPath the request carries only the two text parts, since
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(coverPath)) {
            // Neither new File nor RequestBody.create opens the file; okhttp reads it only when
            // the body is written, so a wrong path shows up at send time, not here.
            File file = new File(coverPath);
            // 键名中带上 filename，使该部分以文件形式上传
            map.put("\"; filename=\"" + "IMG0", RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        subscribeRequest(api.uploadDynamicCover(map, MyDroid.getInstance().getToken()), R.id.uploadDynamicCover);
    }

    public void deleteJobEval(String jobEvalId) {
        subscribeRequest(api.deleteJobEval(jobEvalId, MyDroid.getInstance().getToken()), R.id.deleteJobEval);
    }

    public void getSingleLeaveData(String leaveId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        subscribeRequest(api.getSingleLeaveData(leaveId, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getSingleLeaveData);
    }

    public void urgeTask(String taskId, String classId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("classId", classId);
        // The teacher id comes from the signed-in user, not from the caller.
        map.put("teacherId", userInfo.getUserId());
        subscribeRequest(api.urgeTask(map, MyDroid.getInstance().getToken()), R.id.urgeTask);
    }

    public void deleteJobTask(String classPackageId, String taskId, int category) {
        MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classPackageId", classPackageId);
        map.put("taskId", taskId);
        // category goes in as an Integer while the two ids are Strings, which is why the map is
        // typed Object.
        map.put("category", category);
        subscribeRequest(api.deleteJobTask(map, MyDroid.getInstance().getToken()), R.id.deleteJobTask);
    }

    public void getStatistics(String id, int type, int pageIndex, String startDate, String endDate, String keyword) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Maps to getResourceUseData with arguments in this order: id, type, pageIndex, default
        // page size, user id, date range and keyword; the dates and keyword get no default when
        // empty.
        subscribeRequest(api.getResourceUseData(id, type, pageIndex, AppUtils.defaultPageSize, userInfo.getUserId(), startDate, endDate, keyword, MyDroid.getInstance().getToken()), R.id.getStatistics);
    }

    public void deletePhoto(int type, String photoIds) {
        Map<String, Object> map = new HashMap<>();
        // photoIds is a single string, so the caller must combine several ids into it beforehand;
        // type is boxed to Integer.
        map.put("type", type);
        map.put("photoIds", photoIds);
        subscribeRequest(api.deletePhoto(map, MyDroid.getInstance().getToken()), R.id.deletephoto);
    }

    public void getStuAttendanceData(String classId, String courseDate, String courseType) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // A null or empty courseType is sent as "0" here, whereas modifyStuAttendanceData and
        // teacherCallRoll send "" in the same case, so the defaults differ between these methods.
        subscribeRequest(api.getStuAttendanceData(userInfo.getUserId(), classId, courseDate, TextUtils.isEmpty(courseType) ? "0" : courseType, MyDroid.getInstance().getToken()), R.id.getStuAttendanceData);
    }

    public void deleteReturnTask(String backWorkTaskId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("backWorkTaskId", backWorkTaskId);
        map.put("userId", userInfo.getUserId());
        // The task id is sent together with the current user's id under userId.
        subscribeRequest(api.deleteReturnTask(map, MyDroid.getInstance().getToken()), R.id.deleteReturnTask);
    }

    public void getStuManageData(String classId, String searchKey) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Calls getStudentManageData with classId, then the user id, then searchKey.
        subscribeRequest(api.getStudentManageData(classId, userInfo.getUserId(), searchKey, MyDroid.getInstance().getToken()), R.id.getStuManageData);
    }

    public void deleteStudentJob(String jobId) {
        // Only the job id and the token are sent; no user id is added.
        subscribeRequest(api.deleteJob(jobId, MyDroid.getInstance().getToken()), R.id.deleteStudentJob);
    }

    public void getStudentClassEvalDetail(String studentId, String classEvalId) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", studentId);
        map.put("classEvalId", classEvalId);
        subscribeRequest(api.getStudentClassEvalDetail(map, MyDroid.getInstance().getToken()), R.id.getStudentClassEvalDetail);
    }

    public void getAiPatrolHallCheckItem(int aphType) {
        // The tag is R.id.getAiPotralHallCheckItem, spelled differently from the method name, so
        // result handling must match that exact id.
        subscribeRequest(api.getAiPatrolHallCheckItems(aphType, MyDroid.getInstance().getToken()), R.id.getAiPotralHallCheckItem);
    }

    public void getStudentJobRecord(String jobId, String studentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("jobId", jobId);
        map.put("studentId", studentId);
        // Calls getThwStuDetail, so the method name and the endpoint name differ; the two ids go
        // as jobId and studentId.
        subscribeRequest(api.getThwStuDetail(map, MyDroid.getInstance().getToken()), R.id.getStudentJobRecord);
    }

    public void getCCScoringTermDetail() {
        // Takes no input besides the token and tags the result R.id.getCCScoringtermdetail.
        subscribeRequest(api.getThwTemplate(MyDroid.getInstance().getToken()), R.id.getCCScoringtermdetail);
    }

    public void getStudentPhotoAlbumList(String studentId, String classId, int pageIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The page size is fixed at 5 here rather than AppUtils.defaultPageSize, and classId is
        // passed before studentId even though this method takes them the other way round.
        subscribeRequest(api.getStudentPhotoAlbumList(classId, studentId, userInfo.getUserId(), userInfo.getUserIdentityType(), pageIndex, 5, MyDroid.getInstance().getToken()), R.id.getStudentPhotoAlbumList);
    }

    public void getCascadeListData() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The school comes from the user's registrar school id, so the caller does not choose it.
        subscribeRequest(api.getCascadeData(userInfo.getRegistrarSchoolId(), MyDroid.getInstance().getToken()), R.id.getCascadeListData);
    }

    public void getStudentScoreList(String paperCode, int paperType, String classId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("paperCode", paperCode);
        map.put("paperType", paperType);
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        // paperType goes as an Integer, and teacherId is the signed-in user.
        subscribeRequest(api.getStudentScoreList(map, MyDroid.getInstance().getToken()), R.id.getStudentScoreList);
    }

    public void getClassEvalList(String classId, String courseDate) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("userId", userInfo.getUserId());
        map.put("userIdentity", userInfo.getUserIdentityType());
        map.put("courseDate", courseDate);
        // Calls getHistoryTimeList and tags the result R.id.getClasEvalList; userIdentity carries
        // the user's identity type.
        subscribeRequest(api.getHistoryTimeList(map, MyDroid.getInstance().getToken()), R.id.getClasEvalList);
    }

    public void getStudentTaskRecord(String backWorkTaskId, String studentId, int submitType) {
        Map<String, Object> map = new HashMap<>();
        map.put("backWorkTaskId", backWorkTaskId);
        map.put("studentId", studentId);
        map.put("submitType", submitType);
        // submitType is boxed to Integer beside the two string ids.
        subscribeRequest(api.getStudentTaskRecord(map, MyDroid.getInstance().getToken()), R.id.getStudentTaskRecord);
    }

    public void getClassBook(String classId) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // Only classId is sent, to getHkClassBooks.
        subscribeRequest(api.getHkClassBooks(map, MyDroid.getInstance().getToken()), R.id.getClassBook);
    }

    public void getTaskAndStepList(String bookId, String weekId) {
        Map<String, Object> map = new HashMap<>();
        map.put("weekId", weekId);
        map.put("bookId", bookId);
        // The HashMap keeps no insertion order, so the order in which weekId and bookId were put
        // has no effect.
        subscribeRequest(api.getTaskAndStepList(map, MyDroid.getInstance().getToken()), R.id.getTaskAndStepList);
    }

    public void getClassEndTimeList() {
        // No argument is sent beyond the token.
        subscribeRequest(api.getClassEnd(MyDroid.getInstance().getToken()), R.id.getClassEndTimeList);
    }

    public void getTaskReport(String backWorkTaskId, int taskType, String stepId) {
        Map<String, Object> map = new HashMap<>();
        map.put("backWorkTaskId", backWorkTaskId);
        map.put("taskType", taskType);
        map.put("stepId", stepId);
        // stepId is passed as given; no default is applied for an empty value, unlike courseType
        // in several other methods.
        subscribeRequest(api.getTaskReport(map, MyDroid.getInstance().getToken()), R.id.getTaskReport);
    }

    public void getClassEvalDetail(String classId, String courseDate, int classEvalType, String courseType) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("courseDate", courseDate);
        map.put("classEvalType", classEvalType);
        map.put("courseType", courseType);
        // classEvalType goes as an Integer and courseType as a String; courseType has no default,
        // so null stays null in the map.
        subscribeRequest(api.getClassEvalDetail(map, MyDroid.getInstance().getToken()), R.id.getClassEvalDetail);
    }

    public void getTbUpdateApplyData(String msgrId) {
        MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("msgrId", msgrId);
        // Only msgrId is sent with the token.
        subscribeRequest(api.getTbUpdateApplyData(map, MyDroid.getInstance().getToken()), R.id.getTbUpdateApplyData);
    }

    public void getClassEvalSummary(String classId, String courseDate, String courseType) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("courseDate", courseDate);
        map.put("courseType", courseType);
        // classId, courseDate and courseType go to getTeaClassEvalSummary without defaults.
        subscribeRequest(api.getTeaClassEvalSummary(map, MyDroid.getInstance().getToken()), R.id.getClassEvalSummary);
    }

    public void getTbUpdateListData(String classId, String searchDate) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("classId", classId);
        map.put("searchDate", searchDate);
        // searchDate passes through unchanged, with the current user id under userId.
        subscribeRequest(api.getTbUpdateListData(map, MyDroid.getInstance().getToken()), R.id.getTbUpdateListData);
    }

    public void getClassInfoList() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The class list request is keyed only by the signed-in user's id.
        subscribeRequest(api.getClassManageList(userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getClassInfoList);
    }

    public void getTestPaperList(String classId, int pageIndex, String keyword) {
        // No user id goes with this page request; pageIndex, defaultPageSize and keyword go
        // straight to getTestPaperList.
        subscribeRequest(api.getTestPaperList(classId, pageIndex, AppUtils.defaultPageSize, keyword, MyDroid.getInstance().getToken()), R.id.getTestPaperList);
    }

    public void getClassMessage(String classId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The user id is passed before classId.
        subscribeRequest(api.getClassMessage(userInfo.getUserId(), classId, MyDroid.getInstance().getToken()), R.id.getClassMessage);
    }

    public void getTestPaperStatistic(String paperCode, String classId) {
        // The second argument is the fixed string "2"; callers cannot change it.
        subscribeRequest(api.getTestPaperStatistic(paperCode, "2", classId, MyDroid.getInstance().getToken()), R.id.getTestPaperStatistic);
    }

    public void getClassPhotoAlbumList(String classId, int pageIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The second argument is the fixed string "0" and the page size is fixed at 5, while the
        // P3 variant below uses AppUtils.defaultPageSize.
        subscribeRequest(api.getClassPhotoAlbumList(classId, "0", userInfo.getUserId(), pageIndex, 5, MyDroid.getInstance().getToken()), R.id.getClassPhotoAlbumList);
    }

    public void getTestPaperStudentScore(String paperCode, String classId) {
        // Only the paper code and classId are sent.
        subscribeRequest(api.getTestPaperStudentScore(paperCode, classId, MyDroid.getInstance().getToken()), R.id.getTestPaperStudentScore);
    }

    public void getClassPhotoAlbumListP3(String classId, int pageIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("userId", userInfo.getUserId());
        map.put("pageIndex", pageIndex);
        // Here pageIndex and pageSize travel as map entries instead of call arguments.
        map.put("pageSize", AppUtils.defaultPageSize);
        subscribeRequest(api.getClassPhotoAlbumListP3(map, MyDroid.getInstance().getToken()), R.id.getClassPhotoAlbumList_P3);
    }

    public void getTextBookList(String classId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Calls getThwBooks with the class id and the user id.
        subscribeRequest(api.getThwBooks(classId, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getTextBookList);
    }

    public void getClassReferenceData(String classId, String courseDate, int type) {
        // type goes as an int, and nothing is read from the user.
        subscribeRequest(api.getClassReferenceData(classId, courseDate, type, MyDroid.getInstance().getToken()), R.id.getClassReferenceData);
    }

    public void getUnitAndWeekList(String bookId) {
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        // Only bookId is sent.
        subscribeRequest(api.getUnitAndWeekList(map, MyDroid.getInstance().getToken()), R.id.getUnitAndWeekList);
    }

    public void getClassStuListData(String classId, String searchKey, String courseType) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // courseType is passed without a guard, unlike the attendance methods that replace an
        // empty value with a default.
        subscribeRequest(api.getClassStuListData(classId, userInfo.getUserId(), searchKey, courseType, MyDroid.getInstance().getToken()), R.id.getClassStuListData);
    }

    public void getWeekNameList(String bookId) {
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        // type is fixed at 0 for this call.
        map.put("type", 0);
        subscribeRequest(api.getThwOnlineWeekNameList(map, MyDroid.getInstance().getToken()), R.id.getWeekNameList);
    }

    public void getClassStudent(String classId, String searchKey) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The argument order is classId, searchKey, then the user id.
        subscribeRequest(api.getClassStudent(classId, searchKey, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getClassStudent);
    }

    public void isValidClassEndTime(String endTime) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("endTime", endTime);

        // Only endTime is sent, and the result is tagged R.id.isValidClassEndTime.
        subscribeRequest(api.isValidClassEndTime(map, MyDroid.getInstance().getToken()), R.id.isValidClassEndTime);
    }

    public void getClassStudentList(String classId) {
        // Only classId is sent; the user is not added.
        subscribeRequest(api.getClassStudentList(classId, MyDroid.getInstance().getToken()), R.id.getClassStudentList);
    }

    /**
     * 学生考勤老师提交功能
     */
    public void modifyStuAttendanceData(String studentIds, String classId, String courseDate, String courseType, int state) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // studentIds is one string that holds all the selected students.
        map.put("studentIds", studentIds);
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        // The teacher's name goes along with the id, both taken from the signed-in user.
        map.put("teacherName", userInfo.getUserName());
        map.put("courseDate", courseDate);
        map.put("courseType", TextUtils.isEmpty(courseType) ? "" : courseType);
        // state goes out under operateStatus as an Integer.
        map.put("operateStatus", state);

        subscribeRequest(api.modifyStuAttendanceData(map, MyDroid.getInstance().getToken()), R.id.modifyStuAttendanceData);
    }

    public void getTeacherClassStudentList() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Reuses R.id.getClassStudentList, so this call and getClassStudentList give
        // subscribeRequest the same tag.
        subscribeRequest(api.getClassStudentListByTeacher(userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getClassStudentList);
    }

    /**
     * 草根动态发布
     */
    public void publishDynamics(String contentStr, String isPublic, String series,
                                String videoIds, List<MyPhotoInfo> photoInfos) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> map = new HashMap<>();
        // Every text field becomes a text/plain part, including empty ones; the series argument
        // goes out as toClassIds.
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        map.put("useridType", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserIdentityType()));
        map.put("contentTxt", RequestBody.create(MediaType.parse("text/plain"), contentStr));
        map.put("isPublic", RequestBody.create(MediaType.parse("text/plain"), isPublic));
        map.put("toClassIds", RequestBody.create(MediaType.parse("text/plain"), series));
        map.put("videoIds", RequestBody.create(MediaType.parse("text/plain"), videoIds));
        // photoInfos must not be null, because size() is read; an empty list gives a post with no
        // image parts.
        for (int i = 0; i < photoInfos.size(); i++) {
            // getPhotoUrl must not be null here; "top" entries are skipped but i still advances,
            // so keys keep the list index: for ["top", a, b] the parts are IMG1 and IMG2.
            if (!photoInfos.get(i).getPhotoUrl().equals("top")) {
                File file = new File(photoInfos.get(i).getPhotoUrl());
                // The keys must stay distinct, because putting a second file under the same
                // HashMap key would replace the first.
                map.put("\"; filename=\"" + "IMG" + i, RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }

        subscribeRequest(api.publishDynamics(map, MyDroid.getInstance().getToken()), R.id.publishDynamics);
    }

    public void getClassStudentPhotoAlbumList(String classId) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        subscribeRequest(api.getClassStudentPhotoAlbumList(map, MyDroid.getInstance().getToken()), R.id.getClassStudentPhotoAlbumList);
    }

    /**
     * 群内激活在线任务
     */
    public void publishOnlineTask(int taskType, String classId, String preBookId, String reviewBookId, String endTime, String stepIdListJson) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        // taskType is sent as teacherType, and reviewBookId under the key rewViewBookId, spelled
        // as written.
        map.put("teacherType", taskType);
        map.put("classId", classId);
        map.put("preBookId", preBookId);
        map.put("rewViewBookId", reviewBookId);
        map.put("strEndTime", endTime);
        map.put("teacherId", userInfo.getUserId());
        // stepIdListJson is passed as an already serialized string; this method does not build or
        // check it.
        map.put("stepIdListJson", stepIdListJson);

        subscribeRequest(api.publishTask(map, MyDroid.getInstance().getToken()), R.id.publishOnlineTask);
    }

    public void getClassTaskDetail(String backWorkTaskId, int taskType) {
        Map<String, Object> map = new HashMap<>();
        map.put("backWorkTaskId", backWorkTaskId);
        map.put("taskType", taskType);
        // taskType is boxed to Integer beside backWorkTaskId.
        subscribeRequest(api.getClassTaskDetail(map, MyDroid.getInstance().getToken()), R.id.getClassTaskDetail);
    }

    /**
     * 老师发布忆理科任务
     */
    public void publishTask(String classId, int taskType, String taskListData, String endTime, String bookId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        // taskType goes out as teacherType.
        map.put("classId", classId);
        map.put("userId", userInfo.getUserId());
        map.put("teacherType", taskType);
        // taskListData goes as taskListJson and endTime as endDate, both as the caller gives them.
        map.put("taskListJson", taskListData);
        map.put("endDate", endTime);
        map.put("bookId", bookId);

        subscribeRequest(api.publishHkTask(map, MyDroid.getInstance().getToken()), R.id.publishTask);
    }

    /**
     * 获取班级任务列表
     */
    public void getClassTaskList(String classId, int taskType, int index) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        // index is sent as pageNum.
        map.put("classId", classId);
        // teacherId is the signed-in user, and pageSize is AppUtils.defaultPageSize.
        map.put("teacherId", userInfo.getUserId());
        map.put("taskType", taskType);
        map.put("pageNum", index);
        map.put("pageSize", AppUtils.defaultPageSize);

        subscribeRequest(api.getReturnTaskList(map, MyDroid.getInstance().getToken()), R.id.getClassTaskList);
    }

    /**
     * 移除分组
     */
    public void removeGroup(String groupId) {
        // Only the group id is sent.
        subscribeRequest(api.removeGroup(groupId, MyDroid.getInstance().getToken()), R.id.removeGroup);
    }

    /**
     * 获取 获取课程资源信息
     */
    public void getCourseData(int classType, String periodTime, int classId, String gradeId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // classType is turned into a string, so 3 becomes "3", while classId stays an int.
        subscribeRequest(api.getCourseData(String.valueOf(classType), periodTime, userInfo.getUserId(), classId, gradeId, MyDroid.getInstance().getToken()), R.id.getCourseData);
    }

    /**
     * 移除日常通知模板
     */
    public void removeNoticeTemplate(String id) {
        // Only the template id is sent.
        subscribeRequest(api.removeNoticeTemplate(id, MyDroid.getInstance().getToken()), R.id.removeNoticeTemplate);
    }

    /**
     * 日历数据获取：
     */
    public void getCourseDataByMonth(String gradeId, String time, int courseType) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The argument order is gradeId, user id, time, courseType; time is passed exactly as the
        // caller formats it.
        subscribeRequest(api.getCourseByMonth(gradeId, userInfo.getUserId(), time, courseType, MyDroid.getInstance().getToken()), R.id.getCourseDataByMonth);
    }

    /**
     * 校长信箱回复家长提问列表
     */
    public void replyHmFeedback(String mailboxId, String replyContent) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("mailboxId", mailboxId);
        // The replying user goes under the key curuserId.
        map.put("curuserId", userInfo.getUserId());
        map.put("replyContent", replyContent);
        subscribeRequest(api.replyHmFeedback(map, MyDroid.getInstance().getToken()), R.id.replyHmFeedback);
    }

    /**
     * 获取 动态详情信息
     */
    public void getDynamicDetailData(String dynamicId, String schoolId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The fourth argument is always "", and schoolId comes from the caller rather than from
        // the user.
        subscribeRequest(api.getDynamicDetail(dynamicId, userInfo.getUserId(), userInfo.getUserIdentityType(), "", schoolId, MyDroid.getInstance().getToken()), R.id.getDynamicDetailData);
    }

    /**
     * 保存日常通知模板
     */
    public void saveNoticeTemplate(String title, String content) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Calls saveNoticeTemplateV2 with title, content and the user id as direct arguments.
        subscribeRequest(api.saveNoticeTemplateV2(title, content, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.saveNoticeTemplate);
    }

    /**
     * 获取 动态消息数量
     */
    public void getDynamicMessageData() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Sends the user id and the identity type.
        subscribeRequest(api.getDynamicMessageData(userInfo.getUserId(), userInfo.getUserIdentityType(), MyDroid.getInstance().getToken()), R.id.getDynamicMessageData);
    }

    /**
     * V2获取：获取 个人日常通知类型列表
     */
    public void getPersonTemplateTypeV2() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Calls getPersonTemplateTypes with only the user id.
        subscribeRequest(api.getPersonTemplateTypes(userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getPersonTemplateTypeV2);
    }

    /**
     * V2上传：新增模板类型
     */
    public void saveNoticeTemplateTypeV2(String typeName) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The new type name goes with the user id.
        subscribeRequest(api.saveNoticeTemplateTypeV2(typeName, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.saveNoticeTemplateTypeV2);
    }

    /**
     * 获取 动态信息
     */
    public void getDynamicsData(int current, int segId, String gradeId, String stuId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        // current is the page index, with AppUtils.defaultPageSize as the size; the sixth argument
        // is always "", and a null or empty stuId is sent as "0".
        subscribeRequest(api.getDynamicsData(current, AppUtils.defaultPageSize, userInfo.getUserId(), userInfo.getUserIdentityType(), segId, "", gradeId, TextUtils.isEmpty(stuId) ? "0" : stuId, MyDroid.getInstance().getToken()), R.id.getDynamicsData);
    }

    /**
     * 相册保存接口：
     */
    public void savePhotoAlbum(String dataJsonStr) {

        Map<String, RequestBody> maps = new HashMap<>();
        // keys_valid is always an empty text part, and the caller's JSON goes under keys_invalid.
        maps.put("keys_valid", RequestBody.Companion.create("", MediaType.Companion.parse("text/plain")));
        maps.put("keys_invalid", RequestBody.Companion.create(dataJsonStr, MediaType.Companion.parse("text/plain")));

        subscribeRequest(api.savePhotoAlbumP3(maps, MyDroid.getInstance().getToken()), R.id.savePhotoAlbum_P3);
    }

    /**
     * 获取：按类型获取课评数据
     */
    public void getEvaluatedTypes(String classId, String courseDate, String courseType) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("courseDate", courseDate);
        map.put("courseType", courseType);

        // The three values go to getEvaluatedTypes without defaults.
        subscribeRequest(api.getEvaluatedTypes(map, MyDroid.getInstance().getToken()), R.id.getEvaluatedTypes);
    }

    /**
     * 保存：上传清单保存
     */
    public void saveUploadList(String classIds, String paths, String endDate) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // The classIds string goes under the singular key classId and paths under path, both as
        // given.
        map.put("classId", classIds);
        map.put("teacherId", userInfo.getUserId());
        map.put("path", paths);
        map.put("endTime", endDate);
        subscribeRequest(api.saveUploadList(map, MyDroid.getInstance().getToken()), R.id.saveUploadList);
    }

    /**
     * 获取分组管理数据
     */
    public void getGroupManageData(String classId, String searchKey) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Calls getGroupManageData with classId, the user id, then searchKey.
        subscribeRequest(api.getGroupManageData(classId, userInfo.getUserId(), searchKey, MyDroid.getInstance().getToken()), R.id.getGroupManageData);
    }

    /**
     * 教师发送悄悄话
     */
    public void sendMessage(String classId, String studentId, String contentStr) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("studentId", studentId);
        map.put("classId", classId);
        map.put("content", contentStr);
        // The sender is described by user id and identity type, and the receiver by studentId
        // within classId.
        map.put("userIdentity", userInfo.getUserIdentityType());
        map.put("userId", userInfo.getUserId());

        subscribeRequest(api.sendMessage(map, MyDroid.getInstance().getToken()), R.id.sendMessage);
    }

    /**
     * 家长信箱详情信息
     */
    public void getHmFeedbackDetailData(String mailboxId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The mailbox id goes with the user id.
        subscribeRequest(api.getHmFeedbackDetail(mailboxId, userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getHmFeedbackDetailData);
    }

    /**
     * 发送日常通告
     */
    public void sendNotice(String noticeContentStr, String noticeStuId) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("content", noticeContentStr);
        // The keys teacherID and receicerList are spelled as written; noticeStuId carries all the
        // receivers in one string.
        map.put("teacherID", userInfo.getUserId());
        map.put("receicerList", noticeStuId);

        subscribeRequest(api.sendNotice(map, MyDroid.getInstance().getToken()), R.id.sendNotice);
    }

    /**
     * 获取校长信箱列表
     */
    public void getHmFeedbackListData(int currentIndex, String content, String sendId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        // currentIndex pages with defaultPageSize; content and sendId are passed as given.
        subscribeRequest(api.getHmFeedbackList(currentIndex, AppUtils.defaultPageSize, content, userInfo.getUserId(), sendId, MyDroid.getInstance().getToken()), R.id.getHmFeedbackListData);
    }

    /**
     * 设置动态公开/不公开
     */
    public void setDynamicsPublicState(String dynamicId, int state) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // state is sent as publicState.
        map.put("dynamicId", dynamicId);
        map.put("publicState", state);
        map.put("userId", userInfo.getUserId());
        // The user id and the identity type go with the change.
        map.put("useridType", userInfo.getUserIdentityType());

        subscribeRequest(api.setDynamicsPublicState(map, MyDroid.getInstance().getToken()), R.id.setDynamicsPublicState);
    }

    /**
     * 班级级联列表
     */
    public void getInClassCascadeListData(String classDuration) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("schoolId", userInfo.getRegistrarSchoolId());
        // schoolId comes from the user's registrar school.
        map.put("classDuration", classDuration);

        subscribeRequest(api.getClassCascadeData(map, MyDroid.getInstance().getToken()), R.id.getInClassCascadeListData);
    }

    /**
     * 设置作业任务优秀记录
     */
    public void setGoodJobRecord(String jobId) {
        Map<String, Object> map = new HashMap<>();
        // The jobId argument is sent as jobRecordId, and isGoodJobRecord is the constant 0 on
        // every call.
        map.put("jobRecordId", jobId);
        map.put("isGoodJobRecord", 0);

        subscribeRequest(api.setGoodJobRecord(map, MyDroid.getInstance().getToken()), R.id.setGoodJobRecord);
    }

    public void getJobDataInfo(String classId, String id) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("userId", userInfo.getUserId());
        // The id argument is sent as jobId, together with the class and the current user.
        map.put("jobId", id);

        subscribeRequest(api.getThwDetail(map, MyDroid.getInstance().getToken()), R.id.getJobDataInfo);
    }

    /**
     * 家长信箱设置是否已读
     */
    public void setHmFeedbackIgnore(String messageId, int readStatus) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // readStatus goes as a direct int argument after the user id and the message id.
        subscribeRequest(api.setHmFeedbackIgnore(userInfo.getUserId(), messageId, readStatus, MyDroid.getInstance().getToken()), R.id.setHmFeedbackIgnore);
    }

    public void getJobDataList(String gradeId, String datetime, int currentIndex) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        // gradeId is sent under classId and datetime under courseDate, with pageIndex and
        // defaultPageSize for paging.
        map.put("classId", gradeId);
        map.put("userId", userInfo.getUserId());
        map.put("courseDate", datetime);
        map.put("pageIndex", currentIndex);
        map.put("pageSize", AppUtils.defaultPageSize);

        subscribeRequest(api.getThwList(map, MyDroid.getInstance().getToken()), R.id.getJobDataList);
    }

    public void setSalaryPassword(String str) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        // The new value goes under newSalarypwd, exactly as the caller passes it.
        map.put("newSalarypwd", str);
        subscribeRequest(api.setSalaryPassword(map, MyDroid.getInstance().getToken()), R.id.setSalaryPassword);
    }

    public void sendSalarySearchMessage() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // Sends the user's stored mobile number, with smsType fixed at 1.
        map.put("mobile", userInfo.getUserMobile());
        map.put("smsType", 1);
        subscribeRequest(api.salarySearchSendMessage(map, MyDroid.getInstance().getToken()), R.id.SalarySearchSendMessage);
    }

    public void getJobDetail(String classId, String jobId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // jobId is sent as classPackageId, beside classId and the teacher id.
        map.put("classPackageId", jobId);
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        subscribeRequest(api.getThwOnlineInfo(map, MyDroid.getInstance().getToken()), R.id.getJobDetail);
    }

    public void setStudyMinister(String classId, String stuId, int isStudyMinister) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        map.put("studentId", stuId);
        // isStudyMinister is passed as an int flag.
        map.put("isStudyMinister", isStudyMinister);
        subscribeRequest(api.setStudyMinister(map, MyDroid.getInstance().getToken()), R.id.setStudyMinister);
    }

    /**
     * 审批请假
     */
    public void approveLeave(String id, int aggreeType, String failReason) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // aggreeType goes as status and failReason as rejectReason; failReason is sent whatever
        // the status is.
        map.put("status", aggreeType);
        map.put("rejectReason", failReason);
        map.put("userId", userInfo.getUserId());
        // The approver's id and name come from the signed-in user.
        map.put("userName", userInfo.getUserName());
        subscribeRequest(api.approveLeave(map, MyDroid.getInstance().getToken()), R.id.approveLeave);
    }

    public void getJobList(String gradeId, int currentIndex, String month) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", userInfo.getUserId());
        // gradeId is sent under the key classId.
        map.put("classId", gradeId);
        map.put("pageNum", currentIndex);
        map.put("pageSize", AppUtils.defaultPageSize);
        // The same month string fills both startTime and endTime.
        map.put("startTime", month);
        map.put("endTime", month);

        subscribeRequest(api.getThwOnlineHistoryList(map, MyDroid.getInstance().getToken()), R.id.getJobList);
    }

    public void subDynamicCommentData(String dynamicId, String contentStr, String replyId, int replyType, String replyName, String schoolId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("useridType", userInfo.getUserIdentityType());
        map.put("userName", userInfo.getUserName());
        map.put("contentTxt", contentStr);
        // replyId and replyName name the replied-to user as touserId and touserName, while the
        // commenter fills userId, useridType and userName.
        map.put("touserId", replyId);
        map.put("touserIdType", replyType);
        map.put("touserName", replyName);
        // replyType goes out as touserIdType.
        map.put("schoolId", schoolId);

        subscribeRequest(api.subDynamicCommentData(map, MyDroid.getInstance().getToken()), R.id.subDynamicCommentData);
    }

    public void cancelNotice(String noticeId) {
        // Only the notice id is sent.
        subscribeRequest(api.cancelNotice(noticeId, MyDroid.getInstance().getToken()), R.id.cancelNotice);
    }

    public void getJobTaskDetail(String classPackageId, String classId, String taskId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classPackageId", classPackageId);
        map.put("classId", classId);
        // taskId goes out as classTaskId.
        map.put("classTaskId", taskId);
        map.put("teacherId", userInfo.getUserId());
        subscribeRequest(api.getThwOnlineTaskDetail(map, MyDroid.getInstance().getToken()), R.id.getJobTaskDetail);
    }

    /**
     * 提交点赞数据
     */
    public void subDynamicThumbData(String dynamicId) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // A like carries the post id plus the liking user's id, identity type and name.
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("useridType", userInfo.getUserIdentityType());
        map.put("userName", userInfo.getUserName());
        subscribeRequest(api.subDynamicThumbData(map, MyDroid.getInstance().getToken()), R.id.subDynamicThumbData);
    }

    public void changeStudentGroup(String studentIds, String classId, String fromGroupIds, String toGroupId) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        // studentIds and fromGroupIds go as single strings under studentIdList and
        // fromGroupIdList, while toGroupId is a single id.
        map.put("studentIdList", studentIds);
        map.put("classId", classId);
        map.put("fromGroupIdList", fromGroupIds);
        map.put("toGroupId", toGroupId);
        map.put("teacherId", userInfo.getUserId());

        subscribeRequest(api.changeStudentGroup(map, MyDroid.getInstance().getToken()), R.id.changeStudentGroup);
    }

    /**
     * 加载请假目录列表数据
     */
    public void getLeaveData(String stuId, int currentIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // stuId goes first, then the user id, currentIndex and defaultPageSize.
        subscribeRequest(api.getLeaveData(stuId, userInfo.getUserId(), currentIndex, AppUtils.defaultPageSize, MyDroid.getInstance().getToken()), R.id.getLeaveData);
    }

    /**
     * AI巡课模块提交数据
     */
    public void submitAiPatrolHallData(SubmitInfo submitInfo) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        // Every field becomes a text/plain part; fields behind a TextUtils.isEmpty guard turn null
        // or empty into "", while unguarded ones such as patrolLocaleId, exceptionType and
        // checkItemListJson go as SubmitInfo holds them.
        Map<String, RequestBody> maps = new HashMap<>();
        maps.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        // aphType and hasException become text by concatenating with "", so 2 becomes "2".
        maps.put("aphType", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getAphType() + ""));
        maps.put("patrolHallId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolHallId()) ? "" : submitInfo.getPatrolHallId()));
        maps.put("patrolLocaleId", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPatrolLocaleId()));
        maps.put("patrolLocaleName", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPatrolLocaleName()));
        maps.put("hasException", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getHasException() + ""));
        maps.put("exceptionType", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getExceptionType()));
        maps.put("exceptionDesc", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getExceptionDesc()) ? "" : submitInfo.getExceptionDesc()));
        maps.put("ccvideoKeyJson", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getCcvideoKeyJson()) ? "" : submitInfo.getCcvideoKeyJson()));
        maps.put("classDuration", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getClassDuration()) ? "" : submitInfo.getClassDuration()));
        maps.put("patrolClassId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolClassId()) ? "" : submitInfo.getPatrolClassId()));
        maps.put("patrolTeacherId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolTeacherId()) ? "" : submitInfo.getPatrolTeacherId()));
        maps.put("patrolTeacherName", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getPatrolTeacherName()) ? "" : submitInfo.getPatrolTeacherName()));
        // In the count and rate fields, -1 is sent as an empty part and any other value as its
        // text, so 0 gives "0" and 12 gives "12".
        maps.put("absentStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getAbsentStuNum() == -1 ? "" : submitInfo.getAbsentStuNum() + ""));
        maps.put("previewStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPreviewStuNum() == -1 ? "" : submitInfo.getPreviewStuNum() + ""));
        maps.put("handinStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getHandinStuNum() == -1 ? "" : submitInfo.getHandinStuNum() + ""));
        maps.put("attendStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getAttendStuRate() == -1 ? "" : submitInfo.getAttendStuRate() + ""));
        maps.put("previewStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getPreviewStuRate() == -1 ? "" : submitInfo.getPreviewStuRate() + ""));
        maps.put("correctStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCorrectStuNum() == -1 ? "" : submitInfo.getCorrectStuNum() + ""));
        maps.put("correctStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCorrectStuRate() == -1 ? "" : submitInfo.getCorrectStuRate() + ""));
        maps.put("handinStuRate", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getHandinStuRate() == -1 ? "" : submitInfo.getHandinStuRate() + ""));
        maps.put("teachingMaterial", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getTeachingMaterial()) ? "" : submitInfo.getTeachingMaterial()));
        // checkStuNum works differently: 0, not -1, is the value sent as "".
        maps.put("checkStuNum", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCheckStuNum() == 0 ? "" : submitInfo.getCheckStuNum() + ""));
        maps.put("teachingPoint", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getTeachingPoint()) ? "" : submitInfo.getTeachingPoint()));
        // The three mastery counts are always sent as numbers through String.valueOf; they have no
        // empty case.
        maps.put("masterWellStuNum", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(submitInfo.getMasterWellStuNum())));
        maps.put("masterPartStuNum", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(submitInfo.getMasterPartStuNum())));
        maps.put("masterNoStuNum", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(submitInfo.getMasterNoStuNum())));
        maps.put("checkItemListJson", RequestBody.create(MediaType.parse("text/plain"), submitInfo.getCheckItemListJson()));
        // deleteFileKeys and deleteVideoKeys go as "" when null or empty.
        maps.put("deleteFileKeys", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getDeleteFileKeys()) ? "" : submitInfo.getDeleteFileKeys()));
        maps.put("deleteVideoKeys", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(submitInfo.getDeleteVideoKeys()) ? "" : submitInfo.getDeleteVideoKeys()));

        // A null or empty photo list adds no file parts.
        if (submitInfo.getPhotoInfos() != null && submitInfo.getPhotoInfos().size() > 0) {
            for (int i = 0; i < submitInfo.getPhotoInfos().size(); i++) {
                // Only local photos that are not the "top" placeholder become file parts, and the
                // index keeps counting over skipped entries.
                if (submitInfo.getPhotoInfos().get(i).isLocal() && !submitInfo.getPhotoInfos().get(i).getPhotoUrl().equals("top")) {
                    File file = new File(submitInfo.getPhotoInfos().get(i).getPhotoUrl());
                    // Keys are IMG_1_ plus the list index, so IMG_1_0 and IMG_1_2 appear when the
                    // middle photo is not local.
                    maps.put("\"; filename=\"" + "IMG_1_" + i, RequestBody.create(MediaType.parse("multipart/form-data"), file));
                }
            }
        }

        subscribeRequest(api.submitAiPatrolHallData(maps, MyDroid.getInstance().getToken()), R.id.submitAiPatrolHallData);
    }

    public void checkSalaryPassword(String passWord) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // The password to check goes as salaryPwd, together with the user id.
        map.put("userId", userInfo.getUserId());
        map.put("salaryPwd", passWord);
        subscribeRequest(api.checkSalaryPassword(map, MyDroid.getInstance().getToken()), R.id.checkSalaryPassword);
    }

    public void getMessage(String gradeId, String stuId, int currentIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // gradeId goes as classId and stuId as studentId, with currentIndex and defaultPageSize
        // for paging.
        map.put("classId", gradeId);
        map.put("studentId", stuId);
        map.put("userId", userInfo.getUserId());
        map.put("pageIndex", currentIndex);
        map.put("pageSize", AppUtils.defaultPageSize);
        subscribeRequest(api.getMessageBoard(map, MyDroid.getInstance().getToken()), R.id.getMessage);
    }

    public void submitClassEvaluate(String classId, String courseDate, String courseType) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("courseDate", courseDate);
        // Only classId, courseDate and courseType are sent; submitEvaluateData calls the same api
        // method with more keys.
        map.put("courseType", courseType);
        subscribeRequest(api.submitClassEvaluate(map, MyDroid.getInstance().getToken()), R.id.submitClassEvaluate);
    }

    public void commentStudentTask(String jsonStr, List<HkStuImgInfo> list) {
        Map<String, RequestBody> maps = new HashMap<>();
        // The caller's JSON goes as the jsonString text part.
        maps.put("jsonString", RequestBody.Companion.create(jsonStr, MediaType.Companion.parse("text/plain")));
        // A null list is allowed, and then only the JSON part is sent.
        if (list != null) {
            for (HkStuImgInfo info : list) {
                // Only local images are uploaded; the others add nothing to the map here.
                if (info.isLocal()) {
                    File file = new File(info.getImgUrl());
                    // Each key ends with the image's getImgId, so two images with the same id
                    // share one key and the later file replaces the earlier one.
                    maps.put(String.format("\"; filename=\"%s", info.getImgId()), RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data")));
                }
            }
        }
        subscribeRequest(api.commentStudentTask(maps, MyDroid.getInstance().getToken()), R.id.commentStudentTask);
    }

    public void getNoticeTemplateList() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Calls getNoticeTemplateListV2 with only the user id.
        subscribeRequest(api.getNoticeTemplateListV2(userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getNoticeTemplateList);
    }

    public void submitIntegrateApplyData(String classId, String curtProgress, String examTime, String meetingTime, String meetingPlace, String msgrId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // curtProgress, examTime, meetingTime, meetingPlace and msgrId go as given, without
        // defaults.
        map.put("userId", userInfo.getUserId());
        map.put("classId", classId);
        map.put("curtProgress", curtProgress);
        map.put("examTime", examTime);
        map.put("meetingTime", meetingTime);
        map.put("meetingPlace", meetingPlace);
        map.put("msgrId", msgrId);
        subscribeRequest(api.submitIntegrateApplyData(map, MyDroid.getInstance().getToken()), R.id.submitIntegrateApplyData);
    }

    public void copyToPhotoAlbum(String classId, int toClass, String studentIds, String photoIds, int photoAlbumType) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("classId", classId);
        // toClass and photoAlbumType are boxed ints, while studentIds and photoIds are single
        // strings.
        map.put("toClass", toClass);
        map.put("studentIds", studentIds);
        map.put("photoIds", photoIds);
        map.put("photoAlbumType", photoAlbumType);
        subscribeRequest(api.copyToPhotoAlbum(map, MyDroid.getInstance().getToken()), R.id.copyToPhotoAlbum);
    }

    public void getOnlineBookList(String classId) {

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);

        // Only classId is sent, to getThwOnlineTextBookList.
        subscribeRequest(api.getThwOnlineTextBookList(map, MyDroid.getInstance().getToken()), R.id.getOnlineBookList);

    }

    public void submitJobEvalData(String jsonStr, List<WorkImageInfo> list, String filePath) {
        Map<String, RequestBody> maps = new HashMap<>();
        maps.put("jsonString", RequestBody.Companion.create(jsonStr, MediaType.Companion.parse("text/plain")));
        // list must not be null here, unlike in commentStudentTask, because size() is read without
        // a check.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isLocal()) {
                File file = new File(list.get(i).getUf_imageUrl());
                // Keys combine jobId, the list index and the sort value, so jobId "J1" at index 2
                // with sort 4 gives IMG_J1_2_4; getSort must return an integral type for %d, or
                // String.format throws.
                maps.put(String.format("\"; filename=\"IMG_%s_%d_%d", list.get(i).getJobId(), i, list.get(i).getSort()), RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data")));
            }
        }

        // At most one audio part is added, under AUDIO0, and only when filePath is not empty.
        if (!TextUtils.isEmpty(filePath)) {
            File videoFile = new File(filePath);
            maps.put("\"; filename=\"" + "AUDIO0", RequestBody.Companion.create(videoFile, MediaType.Companion.parse("multipart/form-data")));
        }
        subscribeRequest(api.submitJobEvalData(maps, MyDroid.getInstance().getToken()), R.id.submitJobEvalData);
    }

    public void createBroadcast(String content, String patrolHallInfoJson) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("aiPatrolHallIInfoJson", patrolHallInfoJson);
        map.put("createUserId", userInfo.getUserId());
        // The creator's id and name come from the signed-in user.
        map.put("createUserName", userInfo.getUserName());

        subscribeRequest(api.createBroadcast(map, MyDroid.getInstance().getToken()), R.id.createBroadcast);
    }

    public void getOnlinePracticeReport(String backWorkTaskId, String stepId) {
        Map<String, Object> map = new HashMap<>();
        map.put("backWorkTaskId", backWorkTaskId);
        map.put("stepId", stepId);
        // backWorkTaskId and stepId go as given.
        subscribeRequest(api.getOnlinePracticeReport(map, MyDroid.getInstance().getToken()), R.id.getOnlinePracticeReport);
    }

    public void submitStuJobs(String SubmitStuJobJson, List<MultimediaFileInfo> stuJobFilesInfos, List<MultimediaFileInfo> vodfilesInfos, String recordAudioPath) {

        Map<String, RequestBody> maps = new HashMap<>();
        // The job JSON is the SubmitStuJobJson text part; the key starts with a capital S.
        maps.put("SubmitStuJobJson", RequestBody.Companion.create(SubmitStuJobJson, MediaType.Companion.parse("text/plain")));

        //处理文件内容
        for (int i = 0; i < stuJobFilesInfos.size(); i++) {
            // Only local entries are uploaded, and the file read is the one at getThumbCoverUrl.
            if (stuJobFilesInfos.get(i).isLocal()) {
                File file = new File(stuJobFilesInfos.get(i).getThumbCoverUrl());
                maps.put("\"; filename=\"" + "IMG" + i, RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data")));
            }
        }

        for (int i = 0; i < vodfilesInfos.size(); i++) {
            if (vodfilesInfos.get(i).isLocal()) {
                File file = new File(vodfilesInfos.get(i).getThumbCoverUrl());
                // The VIDEOIMG prefix keeps these keys apart from the IMG keys above, so index 0
                // in both lists gives IMG0 and VIDEOIMG0 and neither replaces the other.
                maps.put("\"; filename=\"" + "VIDEOIMG" + i, RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data")));
            }
        }

        // A recorded audio file, when a path is given, goes as AUDIO0.
        if (!TextUtils.isEmpty(recordAudioPath)) {
            File video = new File(recordAudioPath);
            maps.put("\"; filename=\"" + "AUDIO0", RequestBody.Companion.create(video, MediaType.Companion.parse("multipart/form-data")));
        }

        // Uses the same api method and the same tag, R.id.submitStuJobs, as the overload below.
        subscribeRequest(api.submitStuJob(maps, MyDroid.getInstance().getToken()), R.id.submitStuJobs);
    }

    /**
     * 发布/修改作业（旧版作业页面）：jobId 为空是新作业；图片中没有文件id的为本地新选的图片，"top" 为添加按钮
     */
    public void submitStuJobs(String jobId, String delImageIds, String delAudioId, String classId, String courseDate,
                              String tspanName, String penJob, String previewJob, String returnContent, String userRemark,
                              int hasImage, int hasVoice, long voiceDuration, List<TWorkDetailImageInfo> images,
                              String voicePath, String courseRemark) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> maps = new HashMap<>();
        // Each value becomes a text/plain part, and jobId goes under the key stujobId.
        maps.put("stujobId", RequestBody.create(MediaType.parse("text/plain"), jobId));
        maps.put("delImageFileIds", RequestBody.create(MediaType.parse("text/plain"), delImageIds));
        maps.put("delAudioFileId", RequestBody.create(MediaType.parse("text/plain"), delAudioId));
        maps.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
        maps.put("teacherId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        maps.put("courseDate", RequestBody.create(MediaType.parse("text/plain"), courseDate));
        maps.put("tspanName", RequestBody.create(MediaType.parse("text/plain"), tspanName));
        maps.put("penJob", RequestBody.create(MediaType.parse("text/plain"), penJob));
        maps.put("previewJob", RequestBody.create(MediaType.parse("text/plain"), previewJob));
        maps.put("returnContent", RequestBody.create(MediaType.parse("text/plain"), returnContent));
        maps.put("userRemark", RequestBody.create(MediaType.parse("text/plain"), userRemark));
        // courseRemark is the only guarded field here; null or empty becomes "".
        maps.put("courseRemark", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(courseRemark) ? "" : courseRemark));
        // The int and long values become text through String.valueOf, so hasImage 1 gives "1" and
        // voiceDuration 15 gives "15".
        maps.put("isUploadImage", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(hasImage)));
        maps.put("isUploadAudio", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(hasVoice)));
        maps.put("audioDuration", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(voiceDuration)));
        for (int i = 0; i < images.size(); i++) {
            // An image is uploaded only if its URL is not "top" and it has no file id yet; for [a
            // with a file id, b without, "top"] only IMG1 is added, for b.
            if (!images.get(i).getUf_imageUrl().equals("top") && TextUtils.isEmpty(images.get(i).getUf_imageFileid())) {
                maps.put("\"; filename=\"" + "IMG" + i, RequestBody.create(MediaType.parse("multipart/form-data"), new File(images.get(i).getUf_imageUrl())));
            }
        }
        if (!TextUtils.isEmpty(voicePath)) {
            // A non-empty voicePath adds the audio as AUDIO0.
            maps.put("\"; filename=\"" + "AUDIO0", RequestBody.create(MediaType.parse("multipart/form-data"), new File(voicePath)));
        }
        subscribeRequest(api.submitStuJob(maps, MyDroid.getInstance().getToken()), R.id.submitStuJobs);
    }

    public void createClassEvaluate(int type, String classId, String CurrentCourseType, String courseDate, String SubmitClassEvalCommentDetailsJson) {
        Map<String, Object> map = new HashMap<>();
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // schoolId is looked up from classId through AppUtils rather than taken from the signed-in
        // user.
        map.put("schoolId", AppUtils.getSchoolIdByClassId(classId));
        map.put("classEvalType", type);
        map.put("classId", classId);
        map.put("courseType", TextUtils.isEmpty(CurrentCourseType) ? "" : CurrentCourseType);
        map.put("courseDate", courseDate);
        map.put("userId", userInfo.getUserId());
        map.put("userName", userInfo.getUserName());
        map.put("userIdentity", userInfo.getUserIdentityType());
        // The comment details arrive as a ready JSON string under
        // SubmitClassEvalCommentDetailsJson.
        map.put("SubmitClassEvalCommentDetailsJson", SubmitClassEvalCommentDetailsJson);

        subscribeRequest(api.createClassEvaluate(map, MyDroid.getInstance().getToken()), R.id.createClassEvaluate);
    }

    /**
     * 【AI巡课】获取课时段数据
     */
    public void getPatrolHallDurationData() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The school comes from the user's registrar school id.
        subscribeRequest(api.getPatrolHallDurationData(userInfo.getRegistrarSchoolId(), MyDroid.getInstance().getToken()), R.id.getPatrolHallDurationData);
    }

    public void submitTbUpdateApplyData(String classId, String classProgress, String textbookItems, String needSets, String beginTime, String upgradeTime, String tuitionFee, String chargeTime, String msgrId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // classProgress goes out as curtProgress, the same key that submitIntegrateApplyData uses.
        map.put("curtProgress", classProgress);
        map.put("textbookItems", textbookItems);
        map.put("userId", userInfo.getUserId());
        map.put("needSets", needSets);
        map.put("beginTime", beginTime);
        map.put("upgradeTime", upgradeTime);
        map.put("tuitionFee", tuitionFee);
        map.put("chargeTime", chargeTime);
        // Every value is a string passed as given, with no defaults.
        map.put("msgrId", msgrId);

        subscribeRequest(api.submitTbUpdateApplyData(map, MyDroid.getInstance().getToken()), R.id.submitTbUpdateApplyData);
    }

    public void createGroup(String groupId, String classId, String groupName, String studentList, int isAllowComment, String courseType) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        map.put("groupName", groupName);
        map.put("studentList", studentList);
        // isAllowComment is an int flag, and studentList is a single string.
        map.put("isAllowComment", isAllowComment);
        map.put("courseType", courseType);

        subscribeRequest(api.createGroup(map, MyDroid.getInstance().getToken()), R.id.createGroup);
    }

    public void getPatrolHallInfo(String id) {
        // Only the patrol record id is sent.
        subscribeRequest(api.getPatrolHallInfo(id, MyDroid.getInstance().getToken()), R.id.getPatrolHallInfo);
    }

    public void summitComment(String jsonStr, String videoPath, String durationStr) {
        Map<String, RequestBody> maps = new HashMap<>();
        maps.put("jsonString", RequestBody.Companion.create(jsonStr, MediaType.Companion.parse("text/plain")));
        // audioDuration is always sent, even when no audio file follows.
        maps.put("audioDuration", RequestBody.Companion.create(durationStr, MediaType.Companion.parse("text/plain")));

        // The audio part is added only for a non-empty videoPath, under AUDIO0.
        if (!TextUtils.isEmpty(videoPath)) {
            File video = new File(videoPath);
            maps.put("\"; filename=\"" + "AUDIO0", RequestBody.Companion.create(video, MediaType.Companion.parse("multipart/form-data")));
        }

        // Calls thwOnlineComment and tags the result R.id.summitComment.
        subscribeRequest(api.thwOnlineComment(maps, MyDroid.getInstance().getToken()), R.id.summitComment);
    }

    /**
     * 删除动态评论
     */
    public void delDynamicCommentData(String cmId) {
        Map<String, Object> map = new HashMap<>();
        // cmId goes out under the key delcminfoId.
        map.put("delcminfoId", cmId);
        subscribeRequest(api.deleteDynamicCommentData(map, MyDroid.getInstance().getToken()), R.id.delDynamicCommentData);
    }

    /**
     * 【AI巡课】加载权限目录列表数据
     */
    public void getPatrollHallList(int aphType, String dateTimeStr, int page, String schoolId, String zoneId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // A null or empty schoolId or zoneId goes as "", and zoneId is sent under the key classId.
        map.put("schoolId", TextUtils.isEmpty(schoolId) ? "" : schoolId);
        map.put("classId", TextUtils.isEmpty(zoneId) ? "" : zoneId);
        map.put("userIdentity", userInfo.getUserIdentityType());
        map.put("aphType", aphType);
        // The signed-in user fills createUserId, and the identity type fills userIdentity.
        map.put("createUserId", userInfo.getUserId());
        map.put("selDate", dateTimeStr);
        // page is paired with AppUtils.defaultPageSize.
        map.put("page", page);
        map.put("pageSize", AppUtils.defaultPageSize);

        subscribeRequest(api.getPatrolHallList(map, MyDroid.getInstance().getToken()), R.id.getPatrollHallList);
    }

    public void tclogin() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Sends the user's mobile number and user id.
        subscribeRequest(api.getBkLogin(userInfo.getUserMobile(), userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.tclogin);
    }

    /**
     * 删除动态
     */
    public void delDynamicData(String dynamicId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // dynamicId is sent together with the current user's id and identity type.
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("useridType", userInfo.getUserIdentityType());

        subscribeRequest(api.deleteDynamicData(map, MyDroid.getInstance().getToken()), R.id.delDynamicData);
    }

    /**
     * 老师打个卡接口：
     */
    public void teacherCallRoll(String attendanceDate, String classId, String studentListJson, String courseType) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        // courseType is sent as "" when null or empty.
        map.put("attendanceDate", attendanceDate);
        map.put("classId", classId);
        map.put("studentListJson", studentListJson);
        map.put("teacherId", userInfo.getUserId());
        map.put("teacherName", userInfo.getUserName());
        map.put("courseType", TextUtils.isEmpty(courseType) ? "" : courseType);

        subscribeRequest(api.teacherCallRoll(map, MyDroid.getInstance().getToken()), R.id.teacherCallRoll);
    }

    public void deleteAiPatrolHall(String aiId) {
        // Only the record id is sent.
        subscribeRequest(api.deleteAiPatrolHall(aiId, MyDroid.getInstance().getToken()), R.id.deleteAiPatrolHall);
    }

    public void getSchoolList() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // Calls getSdkHiddenData with only the user id, tagged R.id.getSchoolList.
        subscribeRequest(api.getSdkHiddenData(userInfo.getUserId(), MyDroid.getInstance().getToken()), R.id.getSchoolList);
    }

    public void teacherUrgeStuJob(String gradeId, String stuId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // gradeId is passed as the class argument, between the user id and stuId.
        subscribeRequest(api.teacherUrgeStuJob(userInfo.getUserId(), gradeId, stuId, MyDroid.getInstance().getToken()), R.id.teacherUrgeStuJob);
    }

    /**
     * 删除课评记录
     */
    public void deleteClassEval(String classEvalId) {
        Map<String, Object> map = new HashMap<>();
        map.put("classEvalId", classEvalId);
        // Only classEvalId is sent.
        subscribeRequest(api.deleteClassEvaluate(map, MyDroid.getInstance().getToken()), R.id.deleteClassEval);
    }

    public void getScorePaperList(String classId) {

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        // The teacher id comes from the signed-in user.
        subscribeRequest(api.getScorePaperList(map, MyDroid.getInstance().getToken()), R.id.getScorePaperList);
    }

    public void ugeJob(String classPackageId, String classTaskId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classPackageId", classPackageId);
        map.put("classTaskId", classTaskId);
        map.put("userId", userInfo.getUserId());
        // Calls urgeJob even though this method is named ugeJob, and tags the result R.id.ugeJob.
        subscribeRequest(api.urgeJob(map, MyDroid.getInstance().getToken()), R.id.ugeJob);
    }

    /**
     * 学生已提交作业详情（旧版作业页面）
     */
    public void getStuDoneJobDetail(String jobRecordId) {
        Map<String, Object> map = new HashMap<>();
        map.put("jobRecordId", jobRecordId);
        // Only jobRecordId is sent.
        subscribeRequest(api.getStuDoneJobDetail(map, MyDroid.getInstance().getToken()), R.id.getStuDoneJobDetail);
    }

    public void getStuDoneJobEvalInfo(String jobRecordId, String classId) {
        Map<String, Object> map = new HashMap<>();
        map.put("jobRecordId", jobRecordId);
        map.put("classId", classId);
        // jobRecordId and classId go as given.
        subscribeRequest(api.getStuDoneJobEvalInfo(map, MyDroid.getInstance().getToken()), R.id.getStuDoneJobEvalInfo);
    }

    public void getStudentJobData(String jobId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("jobId", jobId);
        map.put("userId", userInfo.getUserId());
        // The current user goes under userId.
        subscribeRequest(api.getStudentJobData(map, MyDroid.getInstance().getToken()), R.id.getStudentJobData);
    }

    public void getDoneJobStuList(String jobId, String classId) {
        Map<String, Object> map = new HashMap<>();
        map.put("jobId", jobId);
        map.put("classId", classId);
        // jobId and classId go as given.
        subscribeRequest(api.getDoneJobStuList(map, MyDroid.getInstance().getToken()), R.id.getDoneJobStuList);
    }

    public void getClassStudentJobList(String classId, int pageIndex, String date) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        // A null or empty date is sent as "".
        map.put("date", TextUtils.isEmpty(date) ? "" : date);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", AppUtils.defaultPageSize);
        subscribeRequest(api.getClassStudentJobList(map, MyDroid.getInstance().getToken()), R.id.getClassStudentJobList);
    }

    /**
     * 家长提交作业：图片中没有文件id的为本地新选的图片，"top" 为添加按钮
     */
    public void uploadWork(String jobId, String content, String hasImage, String hasVoice, long voiceDuration,
                           List<TWorkDetailImageInfo> images, String voicePath, String teacherId, String classId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> maps = new HashMap<>();
        maps.put("jobId", RequestBody.create(MediaType.parse("text/plain"), jobId));
        // studentId is the parent's student id from the user info, not an argument.
        maps.put("studentId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getParentStudentId()));
        maps.put("userId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        maps.put("teacherId", RequestBody.create(MediaType.parse("text/plain"), teacherId));
        maps.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
        maps.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        // hasImage and hasVoice already arrive as strings and are sent unchanged.
        maps.put("isUploadImage", RequestBody.create(MediaType.parse("text/plain"), hasImage));
        maps.put("isUploadAudio", RequestBody.create(MediaType.parse("text/plain"), hasVoice));
        maps.put("audioDuration", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(voiceDuration)));
        // Collects, comma-separated, the file ids of images already stored on the server.
        StringBuilder fileIds = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            // The "top" placeholder is skipped before either branch.
            if (images.get(i).getUf_imageUrl().equals("top")) {
                continue;
            }
            // For [top, A with id 11, B new, C with id 12], B is uploaded as IMG2 and the ids give
            // "11,12".
            if (TextUtils.isEmpty(images.get(i).getUf_imageFileid())) {
                File file = new File(images.get(i).getUf_imageUrl());
                maps.put("\"; filename=\"" + "IMG" + i, RequestBody.create(MediaType.parse("multipart/form-data"), file));
            } else {
                // A comma goes before every id except the first, so the string never starts with
                // one.
                fileIds.append(fileIds.length() > 0 ? "," : "").append(images.get(i).getUf_imageFileid());
            }
        }
        // imageFileIds is always sent, as "" when every image is new or the list holds none.
        maps.put("imageFileIds", RequestBody.create(MediaType.parse("text/plain"), fileIds.toString()));
        if (!TextUtils.isEmpty(voicePath)) {
            // A non-empty voicePath adds the recording as AUDIO0.
            maps.put("\"; filename=\"" + "AUDIO0", RequestBody.create(MediaType.parse("multipart/form-data"), new File(voicePath)));
        }
        subscribeRequest(api.uploadWork(maps, MyDroid.getInstance().getToken()), R.id.uploadwork);
    }

    /**
     * 老师评价学生作业（旧版作业页面），与 submitJobEvalData(String, List, String) 同一接口
     */
    public void submitJobEvalData(String jobEvalId, String classId, String studentId, String jobRecordId, String jobLevel,
                                  String evalContent, String audioFileId, String hasAudio, String audioDuration, String audioPath) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, RequestBody> maps = new HashMap<>();
        // All values go as text/plain parts; unlike the JSON overload, this one adds no image
        // parts.
        maps.put("jobEvalId", RequestBody.create(MediaType.parse("text/plain"), jobEvalId));
        maps.put("classId", RequestBody.create(MediaType.parse("text/plain"), classId));
        maps.put("studentId", RequestBody.create(MediaType.parse("text/plain"), studentId));
        maps.put("jobRecordId", RequestBody.create(MediaType.parse("text/plain"), jobRecordId));
        maps.put("teacherId", RequestBody.create(MediaType.parse("text/plain"), userInfo.getUserId()));
        maps.put("jobLevel", RequestBody.create(MediaType.parse("text/plain"), jobLevel));
        maps.put("evalContent", RequestBody.create(MediaType.parse("text/plain"), evalContent));
        // audioFileId, isUploadAudio and audioDuration are strings passed as given.
        maps.put("audioFileId", RequestBody.create(MediaType.parse("text/plain"), audioFileId));
        maps.put("isUploadAudio", RequestBody.create(MediaType.parse("text/plain"), hasAudio));
        maps.put("audioDuration", RequestBody.create(MediaType.parse("text/plain"), audioDuration));
        // The audio file is attached only for a non-empty audioPath.
        if (!TextUtils.isEmpty(audioPath)) {
            maps.put("\"; filename=\"" + "AUDIO0", RequestBody.create(MediaType.parse("multipart/form-data"), new File(audioPath)));
        }
        subscribeRequest(api.submitJobEvalData(maps, MyDroid.getInstance().getToken()), R.id.submitJobEvalData);
    }

    public void getCourseDataByDate(String classId, String courseDate, int isMatched) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // isMatched goes as an int after the class id, the user id and courseDate.
        subscribeRequest(api.getCourseDataByDate(classId, userInfo.getUserId(), courseDate, isMatched, MyDroid.getInstance().getToken()), R.id.getCourseDataByDate);
    }

    public void getClassEvalHistoryData(String classId, String courseDate, String timeSlot, String courseType) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("userId", userInfo.getUserId());
        map.put("courseDate", courseDate);
        // timeSlot is sent as tspanName, and both it and courseType go as "" when null or empty.
        map.put("tspanName", TextUtils.isEmpty(timeSlot) ? "" : timeSlot);
        map.put("courseType", TextUtils.isEmpty(courseType) ? "" : courseType);
        subscribeRequest(api.getClassEvalHistoryData(map, MyDroid.getInstance().getToken()), R.id.getClassEvalHistoryData);
    }

    public void getStuOnlistData(String classId, String courseDate, String tspanName, String extraInfo) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        map.put("courseDate", courseDate);
        map.put("tspanName", TextUtils.isEmpty(tspanName) ? "" : tspanName);
        // tspanName and extraInfo are turned from null or empty into "".
        map.put("extraInfo", TextUtils.isEmpty(extraInfo) ? "" : extraInfo);
        subscribeRequest(api.getStuOnlistData(map, MyDroid.getInstance().getToken()), R.id.getStuOnlistData);
    }

    /**
     * 提交课堂评价（旧版评价页面），与 submitClassEvaluate 同一接口
     */
    public void submitEvaluateData(String classId, String courseDate, String tspanName, String evaluationJson) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("courseDate", courseDate);
        // tspanName goes out as courseType, as "" when null or empty.
        map.put("courseType", TextUtils.isEmpty(tspanName) ? "" : tspanName);
        map.put("userId", userInfo.getUserId());
        map.put("evaluationJson", evaluationJson);
        // Uses the same api method as submitClassEvaluate but tags the result
        // R.id.submitEvaluateData.
        subscribeRequest(api.submitClassEvaluate(map, MyDroid.getInstance().getToken()), R.id.submitEvaluateData);
    }

    public void loadReasons(String classId) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // Tagged R.id.getOnlistReasonData, not with an id named after loadReasons.
        subscribeRequest(api.getOnlistReasonData(map, MyDroid.getInstance().getToken()), R.id.getOnlistReasonData);
    }

    public void saveReason(String labelCode, String labelParam, String reason, String hope, String classId) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("labelCode", labelCode);
        map.put("labelParam", labelParam);
        map.put("reason", reason);
        map.put("hope", hope);
        map.put("classId", classId);
        map.put("teacherId", userInfo.getUserId());
        // teacherId is the signed-in user, and the other values are passed as given.
        subscribeRequest(api.saveOnlistReasonData(map, MyDroid.getInstance().getToken()), R.id.saveOnlistReasonData);
    }
}
