/*
 * Declares the teacher-side endpoints of the school service as a Retrofit interface, so each call
 * returns an RxJava Observable of InfoResult; list endpoints wrap their payload in ListEntry.
 * Identifiers reach the server in one of three ways: as URL path segments, as url-encoded form
 * fields (single fields or a FieldMap), or as multipart parts built from RequestBody values when
 * media is uploaded. GET endpoints that take a QueryMap send the map entries as query parameters.
 * Nearly every method takes the caller's Authorization header value; saveUploadedVideo is the only
 * one sent without it.
 */
package com.brinevan.ccschool.api;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.ListEntry;
import com.brinevan.ccschool.logic.model.comment.InformStudentInfo;
import com.brinevan.ccschool.logic.model.comment.MessageBoardInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoClassTipInfo;
import com.brinevan.ccschool.logic.model.parent.WorkDetailInfo;
import com.brinevan.ccschool.logic.model.parent.WorkInfo;
import com.brinevan.ccschool.logic.model.parent.assessment.AssessmentDetailInfo;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;
import com.brinevan.ccschool.logic.model.parent.paper.QuestionInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.teacher.EvaluationInfo;
import com.brinevan.ccschool.logic.model.teacher.HistoryEvationInfo;
import com.brinevan.ccschool.logic.model.teacher.JobEvalInfo;
import com.brinevan.ccschool.logic.model.teacher.MPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.ReasonInfo;
import com.brinevan.ccschool.logic.model.teacher.TCheckingInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkStuInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.HistoryTimeInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentHistoryInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentSaveInfo;
import com.brinevan.ccschool.logic.model.teacher.bk.BkInfo;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicMessageInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;
import com.brinevan.ccschool.logic.model.teacher.exam.ExamStudentInfo;
import com.brinevan.ccschool.logic.model.teacher.exam.ScorePaperDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.exam.ScorePaperListInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkAccuracyReportInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkAddTaskListInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkBookInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkSubmitDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkTaskDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkTaskListInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkUnitInfo;
import com.brinevan.ccschool.logic.model.teacher.hm.HeadMasterDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.hm.HeadMasterListInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.THwBookInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwListInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwTempalteInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineCommentInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineHistoryInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineUnitInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.ClassManageInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;
import com.brinevan.ccschool.logic.model.teacher.msg.MsgWorkInfo;
import com.brinevan.ccschool.logic.model.teacher.msg.TMessageInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.DayTimeInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.LearningMapInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.MapFileInfo;
import com.brinevan.ccschool.logic.model.teacher.statistics.AreaListInfo;
import com.brinevan.ccschool.logic.model.teacher.statistics.StatisticDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.template.SendNoticeInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateTypeInfo;
import com.brinevan.ccschool.logic.model.teacher.textbook.TbUpdateInfo;
import com.brinevan.ccschool.logic.model.teacher.textbook.TextBookInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtHistoryInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtLocaleInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtStuCntInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime, and no request is sent until the returned
 * Observable is subscribed. Relative paths resolve against baseUrl, which is implicitly public,
 * static and final because it sits in an interface. Only getClassPhotoAlbumListP3 starts with a
 * slash, so it resolves from the host root and would drop any path segment added to baseUrl. With
 * the current baseUrl, which has no path, both forms reach the same location.
 */
public interface TeacherApi {
    /**
     * api接口地址
     */
    public static final String baseUrl = "https://api.school.example/";

    /**
     * 接口地址：Group/GetStudentPhotoAlbumList/{classId}/{studentId}/{userId}/{identity}/{pageIndex}/{pageSize} // 获取学生相册列表
     */
    @GET("Group/GetStudentPhotoAlbumList/{classId}/{studentId}/{userId}/{identity}/{pageIndex}/{pageSize}")
    Observable<InfoResult<PhotoClassTipInfo>> getStudentPhotoAlbumList(@Path("classId") String classId,
                                                                        @Path("studentId") String studentId,
                                                                        @Path("userId") String userId,
                                                                        @Path("identity") String identity,
                                                                        @Path("pageIndex") int pageIndex,
                                                                        @Path("pageSize") int pageSize,
                                                                        @Header("Authorization") String auth);

    /**
     * 接口地址：Group/GetClassPhotoAlbumList/{classId}/{userId}/{studentId}/{pageIndex}/{pageSize} // 获取班级相册列表
     */
    @GET("Group/GetClassPhotoAlbumList/{classId}/{userId}/{studentId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<PhotoAlbumInfo>>> getClassPhotoAlbumList(@Path("classId") String classId,
                                                                              @Path("studentId") String studentId,
                                                                              @Path("userId") String userId,
                                                                              @Path("pageIndex") int pageIndex,
                                                                              @Path("pageSize") int pageSize,
                                                                              @Header("Authorization") String auth);

    /**
     * 请假记录列表 GetLeaveData/{classId}/{teacherId}/{pageIndex}/{pageSize}
     */
    @GET("Teacher/GetLeaveData/{classId}/{teacherId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<LeaveRecordInfo>>> getLeaveData(@Path("classId") String classId,
                                                                     @Path("teacherId") String teacherId,
                                                                     @Path("pageIndex") int pageIndex,
                                                                     @Path("pageSize") int pageSize,
                                                                     @Header("Authorization") String auth);

    /**
     * 单条请假记录 GetSingleLeaveData/{applicationId}/{userId}
     */
    @GET("Teacher/GetSingleLeaveData/{applicationId}/{userId}")
    Observable<InfoResult<LeaveRecordInfo>> getSingleLeaveData(@Path("applicationId") String applicationId
            , @Path("userId") String userId, @Header("Authorization") String auth);

    /**
     * 审批请假 ApproveLeave
     */
    @FormUrlEncoded
    @POST("Teacher/ApproveLeave")
    Observable<InfoResult> approveLeave(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 老师发通知 SendNotice
     */
    @FormUrlEncoded
    @POST("Teacher/SendNotice")
    Observable<InfoResult> sendNotice(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 获取模板类型列表
     * Teacher/GetPersonTemplateTypeV2/{userId}
     */
    @GET("Teacher/GetPersonTemplateTypeV2/{userId}")
    Observable<InfoResult<ListEntry<TemplateTypeInfo>>> getPersonTemplateTypes(@Path("userId") String userId
            , @Header("Authorization") String auth);


    /**
     * Retrofit binds each argument by the annotation's name, not by the Java parameter name. Here
     * the mailboxId argument fills the {mainboxId} segment, and ignoreType is written into the
     * path as a decimal number. By default Retrofit URL-encodes path values, so a slash inside an
     * id cannot add an extra path segment.
     */
    @GET("Teacher/SetHmFeedbackIgnore/{userId}/{mainboxId}/{ignoreType}")
    Observable<InfoResult> setHmFeedbackIgnore(@Path("userId") String userId, @Path("mainboxId") String mailboxId, @Path("ignoreType") int ignoreType
            , @Header("Authorization") String auth);

    /**
     * 发通知获取通知模板列表
     * Teacher/GetNoticeTemplateListV2/{userId}
     */
    @GET("Teacher/GetNoticeTemplateListV2/{userId}")
    Observable<InfoResult<TemplateInfo>> getNoticeTemplateListV2(@Path("userId") String userId
            , @Header("Authorization") String auth);

    /**
     * Teacher/SaveNoticeTemplateV2
     * 参数：
     * templateTypeId 模板类型主键
     * noticeInfoID 发送的通知Id
     * userId 当前身份用户的id
     */
    @FormUrlEncoded
    @POST("Teacher/SaveNoticeTemplateV2")
    Observable<InfoResult> saveNoticeTemplateV2(@Field("templateTypeId") String typeId
            , @Field("noticeInfoID") String infoId, @Field("userId") String userId
            , @Header("Authorization") String auth);

    /**
     * Teacher/RemoveNoticeTemplate/{id}
     */
    @GET("Teacher/RemoveNoticeTemplate/{id}")
    Observable<InfoResult> removeNoticeTemplate(@Path("id") String id
            , @Header("Authorization") String auth);

    /**
     * Teacher/SaveNoticeTemplateTypeV2
     * 参数： 1、templateTypeName 模板类型名称，
     * 2、userId 当前身份用户的id
     */
    @FormUrlEncoded
    @POST("Teacher/SaveNoticeTemplateTypeV2")
    Observable<InfoResult> saveNoticeTemplateTypeV2(@Field("templateTypeName") String name
            , @Field("userId") String userId, @Header("Authorization") String auth);

    /**
     * Teacher/GetSendedNotice_V2_3_0 //获取发布的通知
     * 参数：
     * 1、String userId（当前用户id）
     * 2、int pageIndex 当前页
     * 3、int pageSize 页大小
     * 4、String classId 班级ID
     */
    @GET("Teacher/GetSendedNotice_V2_3_0/{userId}/{pageIndex}/{pageSize}/{classId}")
    Observable<InfoResult<ListEntry<SendNoticeInfo>>> getSendedNotice(@Path("userId") String userId
            , @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Path("classId") String classId
            , @Header("Authorization") String auth);


    /**
     * 取消发布的通知 接口地址：Teacher/CancelNotice/{noticeId}
     * noticeId 教师需要取消发布的通知
     */
    @GET("Teacher/CancelNotice/{noticeId}")
    Observable<InfoResult> cancelNotice(@Path("noticeId") String noticeId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：Teacher/GetClassStudentListByTeacher/{userId} // 获取老师所带班级的学生及家长信息
     */
    @GET("Teacher/GetClassStudentListByTeacher/{userId}")
    Observable<InfoResult<ListEntry<InformStudentInfo>>> getClassStudentListByTeacher(@Path("userId") String userId
            , @Header("Authorization") String auth);


    /**
     * 接口地址：Teacher/GetClassStudentList/{classId} // 获取班级的学生及家长信息
     * classId 班级ID
     */
    @GET("Teacher/GetClassStudentList/{classId}")
    Observable<InfoResult<ListEntry<InformStudentInfo>>> getClassStudentList(@Path("classId") String classId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：Teacher/GetHmFeedbackListData/{pageIndex}/{pageSize}/{schoolId}/{userId}/{searchDate} // 获取家校本递交页面信息
     * pageIndex 当前页
     * pageSize 页大小
     * schoolId 学校Id
     * userId 用户id
     * searchDate 搜索日期
     */
    @GET("Teacher/GetHmFeedbackListData/{pageIndex}/{pageSize}/{schoolId}/{userId}/{searchDate}")
    Observable<InfoResult<ListEntry<HeadMasterListInfo>>> getHmFeedbackList(@Path("pageIndex") int pageIndex
            , @Path("pageSize") int pageSize, @Path("schoolId") String schoolId
            , @Path("userId") String userId, @Path("searchDate") String searchDate
            , @Header("Authorization") String auth);
    /**
     * 接口地址：Teacher/GetHmFeedbackDetailData/{mailboxID}/{userID} // 获取家校本递交详细信息
     *
     * mailboxID 信箱主键
     * userID 用户主键
     */
    @GET("Teacher/GetHmFeedbackDetailData/{mailboxID}/{userID}")
    Observable<InfoResult<HeadMasterDetailInfo>> getHmFeedbackDetail(@Path("mailboxID") String mailboxID
            , @Path("userID") String userID, @Header("Authorization") String auth);

    /**
     * 接口地址：Teacher/ReplyHmFeedback // 教职工回复家校本信息
     */
    @FormUrlEncoded
    @POST("Teacher/ReplyHmFeedback")
    Observable<InfoResult> replyHmFeedback(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：Group/SaveUploadList // 保存图片列表
     */
    @FormUrlEncoded
    @POST("Group/SaveUploadList")
    Observable<InfoResult<ListEntry<MapFileInfo>>> saveUploadList(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：Group/GetClassPhotoAlbumList_P3/{classId}/{userId}/{pageIndex}/{pageSize} // 获取班级相册
     */
    @GET("/Group/GetClassPhotoAlbumList_P3/{classId}/{userId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<LearningMapInfo>> getClassPhotoAlbumListP3(@QueryMap Map<String, Object> pMap, @Header("Authorization") String auth);

    /**
     * 接口地址：Group/DeletePhoto // 删除图片列表(包括删除图片和视频)
     */
    @FormUrlEncoded
    @POST("Group/DeletePhoto")
    Observable<InfoResult> deletePhoto(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：Group/CopyToPhotoAlbum // 复制文件到班级相册
     */
    @FormUrlEncoded
    @POST("Group/CopyToPhotoAlbum")
    Observable<InfoResult> copyToPhotoAlbum(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 上传班级圈动态封面
     */
    @Multipart
    @POST("ClassDynamic/UploadDynamicCover")
    Observable<InfoResult<String>> uploadDynamicCover(@PartMap Map<String, RequestBody> maps, @Header("Authorization") String auth);

    /**
     * 接口地址：Group/SavePhotoAlbum_P3 // 保存图片信息
     */
    @Multipart
    @POST("Group/SavePhotoAlbum_P3")
    Observable<InfoResult> savePhotoAlbumP3(@PartMap Map<String, RequestBody> params, @Header("Authorization") String auth);

    /**
     * 接口地址：Group/SavePhotoAlbum // 照片分享
     */
    @Multipart
    @POST("Group/SavePhotoAlbum")
    Observable<InfoResult> savePhotoAlbum(@PartMap Map<String, RequestBody> params, @Header("Authorization") String auth);

    /**
     * 接口地址：Group/GetClassStudentPhotoAlbumList/{classId} // 获取班级学生相册
     */
    @GET("Group/GetClassStudentPhotoAlbumList/{classId}")
    Observable<InfoResult<ListEntry<MPhotoInfo>>> getClassStudentPhotoAlbumList(@QueryMap Map<String, Object> pMap, @Header("Authorization") String auth);

    /**
     * 获取班级圈的动态
     * 接口地址：ClassDynamic/GetDynamicsData/{pageIndex}/{pageSize}/{userId}/{useridType}/{isSelfData}/{pstudentId}/{selclassId}/{schoolId} // 班级圈动态
     */
    @GET("ClassDynamic/GetDynamicsData/{pageIndex}/{pageSize}/{userId}/{useridType}/{isSelfData}/{pstudentId}/{selclassId}/{schoolId}")
    Observable<InfoResult<DynamicInfo>> getDynamicsData(@Path("pageIndex") int pageIndex
            , @Path("pageSize") int pageSize, @Path("userId") String userId
            , @Path("useridType") String useridType, @Path("isSelfData") int isSelfData
            , @Path("pstudentId") String pstudentId, @Path("selclassId") String selclassId
            , @Path("schoolId") String schoolId, @Header("Authorization") String auth);

    /**
     * 获取班级圈动态详情
     * 接口地址：ClassDynamic/GetDynamicDetailData/{dynamicId}/{userId}/{useridType}/{pstudentId}/{schoolId} // 获取班级圈动态详细信息
     */
    @GET("ClassDynamic/GetDynamicDetailData/{dynamicId}/{userId}/{useridType}/{pstudentId}/{schoolId}")
    Observable<InfoResult<DynamicListInfo>> getDynamicDetail(@Path("dynamicId") String dynamicId
            , @Path("userId") String userId, @Path("useridType") String useridType
            , @Path("pstudentId") String pstudentId, @Path("schoolId") String schoolId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ClassDynamic/SubDynamicThumbData // 动态信息点赞
     */
    @FormUrlEncoded
    @POST("ClassDynamic/SubDynamicThumbData")
    Observable<InfoResult> subDynamicThumbData(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：ClassDynamic/SubDynamicCommentData // 动态信息评论/回复
     */
    @FormUrlEncoded
    @POST("ClassDynamic/SubDynamicCommentData")
    Observable<InfoResult<DynamicReplyInfo>> subDynamicCommentData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 接口地址：ClassDynamic/PublishDynamics // 班级圈信息发布
     */
    @Multipart
    @POST("ClassDynamic/PublishDynamics")
    Observable<InfoResult> publishDynamics(@PartMap Map<String, RequestBody> param
            , @Header("Authorization") String auth);

    /**
     * 删除班级圈动态
     * 接口地址：ClassDynamic/DelDynamicData // 删除班级圈动态
     */
    @FormUrlEncoded
    @POST("ClassDynamic/DelDynamicData")
    Observable<InfoResult> deleteDynamicData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 删除班级圈动态评论
     * 接口地址：ClassDynamic/DelDynamicCommentData // 删除班级圈动态评论
     */
    @FormUrlEncoded
    @POST("ClassDynamic/DelDynamicCommentData")
    Observable<InfoResult> deleteDynamicCommentData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 设置班级圈动态显示隐藏
     * 接口地址：ClassDynamic/SetDynamicsPublicState
     */
    @FormUrlEncoded
    @POST("ClassDynamic/SetDynamicsPublicState")
    Observable<InfoResult> setDynamicsPublicState(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 动态信息回复页面
     * 接口地址：ClassDynamic/GetDynamicMessageData/{userId}/{useridType} // 动态信息回复获取
     */
    @GET("ClassDynamic/GetDynamicMessageData/{userId}/{useridType}")
    Observable<InfoResult<ListEntry<DynamicMessageInfo>>> getDynamicMessageData(@Path("userId") String userId
            , @Path("useridType") String useridType, @Header("Authorization") String auth);


    /**
     * 接口地址：CCAiPatrolHall/GetInClassCascadeListData // 获取在班信息
     */
    @FormUrlEncoded
    @POST("CCAiPatrolHall/GetInClassCascadeListData")
    Observable<InfoResult<ListEntry<ZnxtLocaleInfo>>> getClassCascadeData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 获取班级关联信息
     * 接口地址：CCAiPatrolHall/GetCascadeListData/{schoolId} // 获取班级关联信息
     */
    @GET("CCAiPatrolHall/GetCascadeListData/{schoolId}")
    Observable<InfoResult<ListEntry<ZnxtLocaleInfo>>> getCascadeData(@Path("schoolId") String schoolId, @Header("Authorization") String auth);


    /**
     * 获取历史巡课记录
     * 接口地址：CCAiPatrolHall/GetPatrollHallList // 获取巡场信息
     */
    @FormUrlEncoded
    @POST("CCAiPatrolHall/GetPatrollHallList")
    Observable<InfoResult<ListEntry<ZnxtHistoryInfo>>> getPatrolHallList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 获取巡课时长等合计信息
     */
    @GET("CCAiPatrolHall/GetPatrolHallDurationData/{schoolId}")
    Observable<InfoResult<ListEntry<String>>> getPatrolHallDurationData(@Path("schoolId") String schoolId
            , @Header("Authorization") String auth);


    /**
     * 接口地址：CCAiPatrolHall/GetAiPotralHallCheckItem/{aphType} // 获取智能巡场检查项目
     */
    @GET("CCAiPatrolHall/GetAiPotralHallCheckItem/{aphType}")
    Observable<InfoResult<ListEntry<RoutineInfo>>> getAiPatrolHallCheckItems(@Path("aphType") int aphType
            , @Header("Authorization") String auth);

    /**
     * 提交AI巡课信息
     * 接口地址：CCAiPatrolHall/SubmitAiPatrolHallData // 提交AI巡场信息
     */
    @Multipart
    @POST("CCAiPatrolHall/SubmitAiPatrolHallData")
    Observable<InfoResult> submitAiPatrolHallData(@PartMap Map<String, RequestBody> param
            , @Header("Authorization") String auth);


    /**
     * 接口地址：CCAiPatrolHall/GetPatrolHallInfo/{patrolHallId} // 获取巡场记录详情
     */
    @GET("CCAiPatrolHall/GetPatrolHallInfo/{patrolHallId}")
    Observable<InfoResult<ZnxtDetailInfo>> getPatrolHallInfo(@Path("patrolHallId") String patrolHallId
            , @Header("Authorization") String auth);

    /**
     * 删除AI巡课记录
     * 接口地址：CCAiPatrolHall/DeleteAiPatrolHall/{patrolHallID} // 删除AI巡课记录
     */
    @GET("CCAiPatrolHall/DeleteAiPatrolHall/{patrolHallID}")
    Observable<InfoResult> deleteAiPatrolHall(@Path("patrolHallID") String patrolHallId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCAiPatrolHall/CreateBroadcast_V2 // 创建广播
     */
    @FormUrlEncoded
    @POST("CCAiPatrolHall/CreateBroadcast_V2")
    Observable<InfoResult<String>> createBroadcast(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCAiPatrolHall/GetClassReferenceData/{classId}/{teacherId}/{courseType} // 获取班级参考数据
     */
    @GET("CCAiPatrolHall/GetClassReferenceData/{classId}/{teacherId}/{courseType}")
    Observable<InfoResult<ZnxtStuCntInfo>> getClassReferenceData(@Path("classId") String classId
            , @Path("teacherId") String teacherId, @Path("courseType") int courseType
            , @Header("Authorization") String auth);

    /**
     * 老师考勤
     * 接口地址：Teacher/GetStuAttendanceData_V_2_8_0 // 获取学生考勤信息
     * teacherId 老师ID
     * classId 班级ID
     * courseDate 课程时间
     * courseType 当前课程类型
     */
    @FormUrlEncoded
    @POST("Teacher/GetStuAttendanceData_V_2_8_0")
    Observable<InfoResult<TCheckingInfo>> getStuAttendanceData(@Field("teacherId") String teacherId
            , @Field("classId") String classId, @Field("courseDate") String courseDate
            , @Field("courseType") String courseType
            , @Header("Authorization") String auth);

    /**
     * 老师考勤
     * 接口地址：Teacher/ModifyStuAttendanceData_V_2_8_0 // 保存学生考勤信息
     */
    @FormUrlEncoded
    @POST("Teacher/ModifyStuAttendanceData_V_2_8_0")
    Observable<InfoResult> modifyStuAttendanceData(@FieldMap Map<String, Object> maps
            , @Header("Authorization") String auth);

    /**
     * 点名
     * 接口地址：Teacher/GetClassStudent_V_2_8_0 // 获取点名的班级学生
     * classId 班级ID
     * classDate 上课日期
     * teacherId 老师ID
     */
    @FormUrlEncoded
    @POST("Teacher/GetClassStudent_V_2_8_0")
    Observable<InfoResult<CallTheRollInfo>> getClassStudent(@Field("classId") String classId
            , @Field("classDate") String classDate, @Field("teacherId") String teacherId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：Teacher/TeacherCallRoll_V2 // 提交点名
     */
    @FormUrlEncoded
    @POST("Teacher/TeacherCallRoll_V2")
    Observable<InfoResult> teacherCallRoll(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 考勤课程
     * 接口地址：General/GetCourseData_V_2_8_0/{module}/{classId}/{teacherId}/{isMatched}/{courseType} // 获取课表
     */
    @GET("General/GetCourseData_V_2_8_0/{module}/{classId}/{teacherId}/{isMatched}/{courseType}")
    Observable<InfoResult<ListEntry<CourseInfo>>> getCourseData(@Path("module") String module
            , @Path("classId") String classId, @Path("teacherId") String teacherId
            , @Path("isMatched") int isMatched, @Path("courseType") String courseType
            , @Header("Authorization") String auth);

    /**
     * 接口地址：General/GetCourseDataByMonth/{classId}/{teacherId}/{currentMonth}/{isMatched} // 根据月获取课程
     * classId 班级ID
     * teacherId 老师ID
     * currentMonth 当前月
     * isMatched
     */
    @GET("General/GetCourseDataByMonth/{classId}/{teacherId}/{currentMonth}/{isMatched}")
    Observable<InfoResult<ListEntry<CourseInfo>>> getCourseByMonth(@Path("classId") String classId
            , @Path("teacherId") String teacherId, @Path("currentMonth") String currentMonth
            , @Path("isMatched") int isMatched, @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetStuJobRecordSubmitList/{classId}/{teacherId}/{page}/{pageSize} // 获取作业提交列表
     */
    @GET("CCStuJob/GetStuJobRecordSubmitList/{classId}/{teacherId}/{page}/{pageSize}")
    Observable<InfoResult<ListEntry<MsgWorkInfo>>> getWorkRecordSubmitList(@Path("classId") String classId
            , @Path("teacherId") String teacherId, @Path("page") int page
            , @Path("pageSize") int pageSize, @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/SubmitJobEvalData_V_2_9_0 // 提交作业评价
     */
    @Multipart
    @POST("CCStuJob/SubmitJobEvalData_V_2_9_0")
    Observable<InfoResult> submitJobEvalData(@PartMap Map<String, RequestBody> param
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetStudentJobRecord_V_2_9_0 // 获取学生作业记录
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetStudentJobRecord_V_2_9_0")
    Observable<InfoResult<ListEntry<ThwStuDetailInfo>>> getThwStuDetail(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetJobDataInfo_V_2_9_0 // 获取作业基础信息
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetJobDataInfo_V_2_9_0")
    Observable<InfoResult<ThwInfo>> getThwDetail(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetJobDataList_V_2_9_0 // 获取作业列表
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetJobDataList_V_2_9_0")
    Observable<InfoResult<ListEntry<ThwListInfo>>> getThwList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 老师获取作业教材
     * 接口地址：CCStuJob/GetTextBookList/{classId}/{teacherId} // 获取班级下教材书本
     * classId 班级ID
     * teacherId 老师ID
     */
    @GET("CCStuJob/GetTextBookList/{classId}/{teacherId}")
    Observable<InfoResult<ListEntry<THwBookInfo>>> getThwBooks(@Path("classId") String classId
            , @Path("teacherId") String teacherId, @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/SetGoodJobRecord_V_2_9_0 // 老师对学生作业点赞
     */
    @FormUrlEncoded
    @POST("CCStuJob/SetGoodJobRecord_V_2_9_0")
    Observable<InfoResult> setGoodJobRecord(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/DeleteJobEval/{jobEvalId} // 删除作业评价
     * jobEvalId 老师作业评价ID
     */
    @GET("CCStuJob/DeleteJobEval/{jobEvalId}")
    Observable<InfoResult> deleteJobEval(@Path("jobEvalId") String jobEvalId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/TeacherUrgeStuJob/{teacherId}/{classId}/{jobId} // 老师催促学生作业
     * teacherId 老师Id
     * classId 班级Id
     * jobId 作业ID
     */
    @GET("CCStuJob/TeacherUrgeStuJob/{teacherId}/{classId}/{jobId}")
    Observable<InfoResult<String>> teacherUrgeStuJob(@Path("teacherId") String teacherId
            , @Path("classId") String classId, @Path("jobId") String jobId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/DeleteStuJob/{jobId} // 删除作业
     * jobId 作业Id
     */
    @GET("CCStuJob/DeleteStuJob/{jobId}")
    Observable<InfoResult> deleteJob(@Path("jobId") String jobId
            , @Header("Authorization") String auth);


    /**
     * 接口地址：CCStuJob/SubmitStuJob_V_2_9_0 // 提交作业信息
     */
    @Multipart
    @POST("CCStuJob/SubmitStuJob_V_2_9_0")
    Observable<InfoResult<String>> submitStuJob(@PartMap Map<String, RequestBody> param
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/SubmitJobCallBack_V_2_9_0 // 提交作业回调
     */
    @FormUrlEncoded
    @POST("CCStuJob/SubmitJobCallBack_V_2_9_0")
    Observable<InfoResult> submitJobCallBack(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCParentStuJob/SubmitJobAnswerCallBack_V_2_9_0 // 提交作业答案回调
     */
    @FormUrlEncoded
    @POST("CCParentStuJob/SubmitJobAnswerCallBack_V_2_9_0")
    Observable<InfoResult> submitJobAnswerCallBack(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 接口地址：CCStuJob/SubmitEPJob // 提交EP作业
     */
    @FormUrlEncoded
    @POST("CCStuJob/SubmitEPJob")
    Observable<InfoResult> submitEPJob(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：General/SuccessCallback/{videoKey} // 上传成功回调
     * 参数：videoKey 视频主键
     */
    @GET("General/SuccessCallback/{videoKey}")
    Observable<InfoResult> successCallback(@Path("videoKey") String videoKey
            , @Header("Authorization") String auth);

    /**
     * 接口地址：General/SaveUploadedVideo/{videoKey}/{userId} // 保存已上传的视频
     */
    @GET("General/SaveUploadedVideo/{videoKey}/{userId}")
    Observable<InfoResult> saveUploadedVideo(@Path("videoKey") String videoKey, @Path("userId") String userId);

    /**
     * 接口地址：Teacher/GetClassEndTimeList // 获取当天上课时间段
     */
    @GET("Teacher/GetClassEndTimeList")
    Observable<InfoResult<DayTimeInfo>> getClassEnd(@Header("Authorization") String auth);

    /**
     * 接口地址：Group/IsValidClassEndTime // 验证录播是否过期
     */
    @FormUrlEncoded
    @POST("Group/IsValidClassEndTime")
    Observable<InfoResult> isValidClassEndTime(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：General/SalarySearchSendMessage // 发送工资查询短信验证码
     */
    @GET("General/SalarySearchSendMessage/{mobile}/{smsType}")
    Observable<InfoResult> salarySearchSendMessage(@QueryMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：General/CheckSalaryPassword // 验证查询工资密码
     */
    @GET("General/CheckSalaryPassword/{userId}/{salaryPwd}")
    Observable<InfoResult> checkSalaryPassword(@QueryMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：General/SetSalaryPassword // 设置查询工资密码
     */
    @FormUrlEncoded
    @POST("General/SetSalaryPassword")
    Observable<InfoResult> setSalaryPassword(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：General/SendMessage // 发送消息
     */
    @FormUrlEncoded
    @POST("General/SendMessage")
    Observable<InfoResult> sendMessage(@FieldMap Map<String, Object> field
            , @Header("Authorization") String accessToken);

    /**
     * 接口地址：General/GetMessage/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize} // 获取留言以及回复信息
     */
    @GET("General/GetMessage/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<MessageBoardInfo>>> getMessageBoard(@QueryMap Map<String, Object> params
            , @Header("Authorization") String accessToken);

    /**
     * 接口地址：General/GetClassMessage/{userId}/{classId} // 获取班级留言
     */
    @GET("General/GetClassMessage/{userId}/{classId}")
    Observable<InfoResult<ListEntry<TMessageInfo>>> getClassMessage(@Path("userId") String userId
            , @Path("classId") String classId, @Header("Authorization") String auth);


    /**
     * 接口地址：ClassManage/CreateGroup // 创建分组
     */
    @FormUrlEncoded
    @POST("ClassManage/CreateGroup")
    Observable<InfoResult> createGroup(@FieldMap Map<String, Object> stringObjectMap
            , @Header("Authorization") String auth);


    /**
     * 接口地址：ClassManage/ChangeStudentGroup // 修改学生分组
     */
    @FormUrlEncoded
    @POST("ClassManage/ChangeStudentGroup")
    Observable<InfoResult> changeStudentGroup(@FieldMap Map<String, Object> objectMap
            , @Header("Authorization") String auth);


    /**
     * 接口地址：ClassManage/SetStudyMinister // 设置或取消学习部长
     */
    @FormUrlEncoded
    @POST("ClassManage/SetStudyMinister")
    Observable<InfoResult> setStudyMinister(@FieldMap Map<String, Object> studentId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ClassManage/RemoveGroup/{groupId} // 解散分组
     * groupId 分组Id
     */
    @GET("ClassManage/RemoveGroup/{groupId}")
    Observable<InfoResult> removeGroup(@Path("groupId") String groupId
            , @Header("Authorization") String auth);


    /**
     * 接口地址：ClassManage/GetGroupManageData/{classId}/{teacherId}/{courseType} // 获取班级分组信息
     * classId 班级Id
     * teacherId 老师Id
     * courseType 课程类型
     */
    @GET("ClassManage/GetGroupManageData/{classId}/{teacherId}/{courseType}")
    Observable<InfoResult<GroupManageInfo>> getGroupManageData(@Path("classId") String classId, @Path("teacherId") String teacherId, @Path("courseType") String courseType
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ClassManage/GetStuManageData/{classId}/{teacherId}/{courseType} // 获取班级学生
     * classId 班级Id
     * teacherId 老师Id
     * courseType 课程类型
     */
    @GET("ClassManage/GetStuManageData/{classId}/{teacherId}/{courseType}")
    Observable<InfoResult<ListEntry<StudentManageInfo>>> getStudentManageData(@Path("classId") String classId
            , @Path("teacherId") String teacherId, @Path("courseType") String courseType
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ClassManage/GetClassStuListData_V2_2_0/{classId}/{teacherId}/{courseType}/{groupId} // 获取班级学生信息
     * classId 班级Id
     * teacherId 老师Id
     * courseType 课程类型
     * groupId 分组Id
     */
    @GET("ClassManage/GetClassStuListData_V2_2_0/{classId}/{teacherId}/{courseType}/{groupId}")
    Observable<InfoResult<ListEntry<StudentManageInfo>>> getClassStuListData(@Path("classId") String classId, @Path("teacherId") String teacherId
            , @Path("courseType") String courseType, @Path("groupId") String groupId
            , @Header("Authorization") String auth);

    /**
     * 获取老师的班级列表 GetClassInfoList
     */
    @GET("ClassManage/GetClassInfoList/{teacherId}")
    Observable<InfoResult<ListEntry<ClassManageInfo>>> getClassManageList(@Path("teacherId") String teacherId
            , @Header("Authorization") String auth);


    /**
     * 接口地址：CivaTask/GetJobList // 获取智能作业列表
     */
    @FormUrlEncoded
    @POST("CivaTask/GetJobList")
    Observable<InfoResult<ListEntry<ThwOnlineHistoryInfo>>> getThwOnlineHistoryList(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：CivaTask/GetJobDetail // 智能作业详情
     */
    @FormUrlEncoded
    @POST("CivaTask/GetJobDetail")
    Observable<InfoResult<ThwOnlineInfo>> getThwOnlineInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);


    /**
     * 接口地址：CivaTask/GetJobTaskDetail // 智能作业任务详情
     */
    @FormUrlEncoded
    @POST("CivaTask/GetJobTaskDetail")
    Observable<InfoResult<ThwOnlineDetailInfo>> getThwOnlineTaskDetail(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);


    /**
     * 接口地址：CivaTask/GetTextBookList // 获取智能作业教材
     */
    @FormUrlEncoded
    @POST("CivaTask/GetTextBookList")
    Observable<InfoResult<ListEntry<HkBookInfo>>> getThwOnlineTextBookList(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：CivaTask/GetWeekNameList // 获取单元时间信息
     */
    @FormUrlEncoded
    @POST("CivaTask/GetWeekNameList")
    Observable<InfoResult<ListEntry<ThwOnlineUnitInfo>>> getThwOnlineWeekNameList(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：CivaTask/PublishTask // 发布智能作业
     */
    @FormUrlEncoded
    @POST("CivaTask/PublishTask")
    Observable<InfoResult> publishTask(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);


    /**
     * 接口地址：CivaTask/DeleteJobTask // 删除智能作业
     */
    @FormUrlEncoded
    @POST("CivaTask/DeleteJobTask")
    Observable<InfoResult> deleteJobTask(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：CivaTask/SummitComment // 提交作业反馈
     */
    @Multipart
    @POST("CivaTask/SummitComment")
    Observable<InfoResult<ThwOnlineCommentInfo>> thwOnlineComment(@PartMap Map<String, RequestBody> param
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CivaTask/DeleteComment // 删除作业反馈
     */
    @FormUrlEncoded
    @POST("CivaTask/DeleteComment")
    Observable<InfoResult> deleteThwOnlineComment(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 作业评语模板列表
     */
    @GET("Teacher/GetCCScoringtermdetail")
    Observable<InfoResult<ListEntry<ThwTempalteInfo>>> getThwTemplate(@Header("Authorization") String auth);

    /**
     * 接口地址：CivaTask/UrgeJob // 催促作业接口
     */
    @FormUrlEncoded
    @POST("CivaTask/UrgeJob")
    Observable<InfoResult> urgeJob(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取智能汇课学生作业记录
     * 接口地址：ReturnTask/GetStudentTaskRecord // 获取智能汇课学生作业记录
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetStudentTaskRecord")
    Observable<InfoResult<HkSubmitDetailInfo>> getStudentTaskRecord(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 获取智能汇课发布任务列表
     * 接口地址：ReturnTask/GetClassTaskList // 获取智能汇课班级发布任务列表
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetClassTaskList")
    Observable<InfoResult<ListEntry<HkTaskListInfo>>> getReturnTaskList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 获取智能汇课班级任务列表详情
     * 接口地址：ReturnTask/GetClassTaskDetail // 获取班级任务列表详情
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetClassTaskDetail")
    Observable<InfoResult<HkTaskDetailInfo>> getClassTaskDetail(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 获取智能汇课班级使用记录
     * 接口地址：ReturnTask/GetTaskReport // 获取班级使用记录
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetTaskReport")
    Observable<InfoResult<HkReportInfo>> getTaskReport(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ReturnTask/GetOnlinePracticeReport // 获取在线练习报告
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetOnlinePracticeReport")
    Observable<InfoResult<ListEntry<HkAccuracyReportInfo>>> getOnlinePracticeReport(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 获取教材
     * 接口地址：ReturnTask/GetClassBook // 获取班级下教材书本
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetClassBook")
    Observable<InfoResult<ListEntry<HkBookInfo>>> getHkClassBooks(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 获取单元/周信息
     * 接口地址：ReturnTask/GetUnitAndWeekList // 获取单元/周信息
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetUnitAndWeekList")
    Observable<InfoResult<ListEntry<HkUnitInfo>>> getUnitAndWeekList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 接口地址：ReturnTask/GetTaskAndStepList // 获取布置汇课任务列表
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetTaskAndStepList")
    Observable<InfoResult<ListEntry<HkAddTaskListInfo>>> getTaskAndStepList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ReturnTask/PublishTask // 发布汇课任务
     */
    @FormUrlEncoded
    @POST("ReturnTask/PublishTask")
    Observable<InfoResult> publishHkTask(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ReturnTask/CommentStudentTask // 点评学生汇课任务
     */
    @Multipart
    @POST("ReturnTask/CommentStudentTask")
    Observable<InfoResult> commentStudentTask(@PartMap Map<String, RequestBody> params
            , @Header("Authorization") String auth);

    /**
     * 接口地址：ReturnTask/DeleteReturnTask // 删除智能汇课任务
     */
    @FormUrlEncoded
    @POST("ReturnTask/DeleteReturnTask")
    Observable<InfoResult> deleteReturnTask(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 接口地址：ReturnTask/UrgeTask // 智能汇课催发任务
     */
    @FormUrlEncoded
    @POST("ReturnTask/UrgeTask")
    Observable<InfoResult> urgeTask(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：Teacher/GetTestPaperStatistic/{testPaperDetailId}/{flag}/{wrongPercent} // 获取试卷统计数据
     */
    @GET("Teacher/GetTestPaperStatistic/{testPaperDetailId}/{flag}/{wrongPercent}")
    Observable<InfoResult<QuestionInfo>> getTestPaperStatistic(@Path("testPaperDetailId") String testPaperDetailId
            , @Path("flag") String flag, @Path("wrongPercent") String wrongPercent
            , @Header("Authorization") String auth);

    /**
     * 获取卷子列表
     * 接口地址：Teacher/GetTestPaperList/{classId}/{pageIndex}/{pageSize}/{date} // 试卷列表
     */
    @GET("Teacher/GetTestPaperList/{classId}/{pageIndex}/{pageSize}/{date}")
    Observable<InfoResult<ListEntry<PaperInfo>>> getTestPaperList(@Path("classId") String classId
            , @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize
            , @Path("date") String date, @Header("Authorization") String auth);

    /**
     * 获取学生试卷成绩
     * Teacher/GetTestPaperStudentScore/{testPaperDetailId}/{sortDesc}
     */
    @GET("Teacher/GetTestPaperStudentScore/{testPaperDetailId}/{sortDesc}")
    Observable<InfoResult<ListEntry<ExamStudentInfo>>> getTestPaperStudentScore(@Path("testPaperDetailId") String testPaperDetailId
            , @Path("sortDesc") String sortDesc, @Header("Authorization") String auth);


    /**
     * 接口地址：Teacher/GetScorePaperList // 获取成绩试卷列表
     */
    @FormUrlEncoded
    @POST("Teacher/GetScorePaperList")
    Observable<InfoResult<ListEntry<ScorePaperListInfo>>> getScorePaperList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);


    /**
     * 接口地址：Teacher/GetStudentScoreList // 获取学生成绩列表
     */
    @FormUrlEncoded
    @POST("Teacher/GetStudentScoreList")
    Observable<InfoResult<ListEntry<ScorePaperDetailInfo>>> getStudentScoreList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：Interface/TcLogin/{mobile}/{id}
     */
    @GET("Interface/TcLogin/{mobile}/{id}")
    Observable<InfoResult<BkInfo>> getBkLogin(@Path("mobile") String mobile, @Path("id") String id
            , @Header("Authorization") String auth);


    /**
     * 接口地址：DdApproval/SubmitTbUpdateApplyData // 提交修订申请
     */
    @FormUrlEncoded
    @POST("DdApproval/SubmitTbUpdateApplyData")
    Observable<InfoResult> submitTbUpdateApplyData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：TbUpdate/GetTbUpdateApplyData // 获取修订信息
     */
    @FormUrlEncoded
    @POST("TbUpdate/GetTbUpdateApplyData")
    Observable<InfoResult<TbUpdateInfo>> getTbUpdateApplyData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：DdApproval/SubmitIntegrateApplyData
     */
    @FormUrlEncoded
    @POST("DdApproval/SubmitIntegrateApplyData")
    Observable<InfoResult> submitIntegrateApplyData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：TbUpdate/GetTbUpdateListData // 获取修订列表数据
     */
    @FormUrlEncoded
    @POST("TbUpdate/GetTbUpdateListData")
    Observable<InfoResult<ListEntry<TextBookInfo>>> getTbUpdateListData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetClasEvalList // 获取评价记录列表
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetClasEvalList")
    Observable<InfoResult<ListEntry<HistoryTimeInfo>>> getHistoryTimeList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetEvaluatedTypes // 获取评价类型
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetEvaluatedTypes")
    Observable<InfoResult<TAssessmentInfo>> getEvaluatedTypes(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/CreateClassEvaluate // 创建评价
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/CreateClassEvaluate")
    Observable<InfoResult> createClassEvaluate(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/SubmitClassEvaluate // 提交评价
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/SubmitClassEvaluate")
    Observable<InfoResult> submitClassEvaluate(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/DeleteClassEvaluate // 删除评价
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/DeleteClassEvaluate")
    Observable<InfoResult> deleteClassEvaluate(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetClassEvalDetail // 获取评价详情
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetClassEvalDetail")
    Observable<InfoResult<ListEntry<TAssessmentSaveInfo>>> getClassEvalDetail(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetClassEvalSummary // 获取汇总的评论
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetClassEvalSummary")
    Observable<InfoResult<ListEntry<TAssessmentHistoryInfo>>> getTeaClassEvalSummary(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetStudentClassEvalDetail // 获取学生评论明细
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetStudentClassEvalDetail")
    Observable<InfoResult<AssessmentDetailInfo>> getStudentClassEvalDetail(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：Statistics/GetSchoolList
     */
    @GET("Statistics/GetSchoolList/{userId}")
    Observable<InfoResult<ListEntry<AreaListInfo>>> getSdkHiddenData(@Path("userId") String userId
            , @Header("Authorization") String auth);

    /**
     * 接口地址：Statistics/GetStatistics // 获取统计数据
     */
    @GET("Statistics/GetStatistics/{schoolId}/{intType}/{pageIndex}/{pageSize}/{userId}/{selSdate}/{selEdate}/{keyWord}")
    Observable<InfoResult<ListEntry<StatisticDetailInfo>>> getResourceUseData(@Path("schoolId") String schoolId, @Path("intType") int intType
            , @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Path("userId") String userId
            , @Path("keyWord") String keyWord, @Path("selSdate") String selSdate, @Path("selEdate") String selEdate
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetStuDoneJobDetail // 获取学生已提交的作业详情
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetStuDoneJobDetail")
    Observable<InfoResult<WorkDetailInfo>> getStuDoneJobDetail(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetStuDoneJobEvalInfo // 获取学生作业的评价
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetStuDoneJobEvalInfo")
    Observable<InfoResult<JobEvalInfo>> getStuDoneJobEvalInfo(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetStudentJobData // 获取作业内容
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetStudentJobData")
    Observable<InfoResult<WorkDetailInfo>> getStudentJobData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetDoneJobStuList // 获取已提交作业的学生列表
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetDoneJobStuList")
    Observable<InfoResult<ListEntry<TWorkStuInfo>>> getDoneJobStuList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/GetClassStudentJobList // 获取班级作业列表
     */
    @FormUrlEncoded
    @POST("CCStuJob/GetClassStudentJobList")
    Observable<InfoResult<ListEntry<WorkInfo>>> getClassStudentJobList(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CCStuJob/UploadWork // 提交作业
     */
    @Multipart
    @POST("CCStuJob/UploadWork")
    Observable<InfoResult> uploadWork(@PartMap Map<String, RequestBody> param
            , @Header("Authorization") String auth);

    /**
     * 接口地址：General/GetCourseDataByDate/{classId}/{teacherId}/{courseDate}/{isMatched} // 根据日期获取课程
     */
    @GET("General/GetCourseDataByDate/{classId}/{teacherId}/{courseDate}/{isMatched}")
    Observable<InfoResult<ListEntry<CourseTspanInfo>>> getCourseDataByDate(@Path("classId") String classId
            , @Path("teacherId") String teacherId, @Path("courseDate") String courseDate
            , @Path("isMatched") int isMatched, @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetClassEvalHistoryData // 获取班级历史评价
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetClassEvalHistoryData")
    Observable<InfoResult<ListEntry<HistoryEvationInfo>>> getClassEvalHistoryData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetStuOnlistData // 获取课堂评价的学生名单
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetStuOnlistData")
    Observable<InfoResult<EvaluationInfo>> getStuOnlistData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/GetOnlistReasonData // 获取评价原因
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetOnlistReasonData")
    Observable<InfoResult<ListEntry<ReasonInfo>>> getOnlistReasonData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

    /**
     * 接口地址：CeClassEvaluate/SaveOnlistReasonData // 保存评价原因
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/SaveOnlistReasonData")
    Observable<InfoResult> saveOnlistReasonData(@FieldMap Map<String, Object> map
            , @Header("Authorization") String auth);

}
