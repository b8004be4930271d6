/*
 * Declares the parent-side server endpoints as a Retrofit service interface. Each abstract method
 * maps one server route to a call whose response arrives as an RxJava 2 Observable of an
 * InfoResult envelope, and list routes wrap their rows in ListEntry. A request takes one of three
 * shapes: a form-encoded POST whose fields come from a Map or from @Field arguments, a multipart
 * POST built from a Map of RequestBody parts, or a GET whose identifiers mostly fill path
 * placeholders. Every method also takes an Authorization header string, so the caller supplies the
 * token on each call. The interface keeps no state between calls.
 */
package com.brinevan.ccschool.network.api;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.ListEntry;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.parent.AssessmentDetailInfo;
import com.brinevan.ccschool.logic.model.parent.HeadMasterFeedBackInfo;
import com.brinevan.ccschool.logic.model.parent.HmFbMsgInfo;
import com.brinevan.ccschool.logic.model.parent.IdentityInfo;
import com.brinevan.ccschool.logic.model.parent.IdentityListInfo;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.logic.model.parent.MedalInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.logic.model.parent.PhotoClassTipInfo;
import com.brinevan.ccschool.logic.model.parent.TuitionInfo;
import com.brinevan.ccschool.logic.model.parent.WorkInfo;
import com.brinevan.ccschool.logic.model.parent.assessment.AssessmentInfo;
import com.brinevan.ccschool.logic.model.parent.attendance.AttendanceInfo;
import com.brinevan.ccschool.logic.model.parent.coupons.CouponsInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthHistoryListInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthRankInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthSubmitInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthValueInfo;
import com.brinevan.ccschool.logic.model.parent.hk.PhkListInfo;
import com.brinevan.ccschool.logic.model.parent.hk.PhkReportInfo;
import com.brinevan.ccschool.logic.model.parent.homework.PhwDetailInfo;
import com.brinevan.ccschool.logic.model.parent.homework.PhwListInfo;
import com.brinevan.ccschool.logic.model.parent.msg.CardInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageDetailInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MyMessageInfo;
import com.brinevan.ccschool.logic.model.parent.msg.UrgeTipInfo;
import com.brinevan.ccschool.logic.model.parent.news.CourseDateInfo;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;
import com.brinevan.ccschool.logic.model.parent.paper.QuestionInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayFeesDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayHdDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayHistoryDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayOrderInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayTypeInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.ConsigneeInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.CCOrderInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdListInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdPayInfo;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceHistoryInfo;
import com.brinevan.ccschool.logic.model.parent.stufile.StudentFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicMessageInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;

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

public interface ParentApi {
    String BASE_URL = "https://api.school.example/";

    /**
     * This is a form-encoded POST. Each map entry becomes one form field, and its value is turned
     * into text by a string converter or, when no converter factory supplies one, by toString, so
     * an Integer 3 is sent as "3". Retrofit rejects a null map, key or value with
     * IllegalArgumentException before anything is sent, so an absent field must be left out of the
     * map rather than set to null. A null auth string drops the Authorization header instead of
     * failing.
     */
    @FormUrlEncoded
    @POST("CCParentStuJob/GetJobData_V_2_9_0")
    Observable<InfoResult<PhwDetailInfo>> getJobData(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 删除作业
     */
    @FormUrlEncoded
    @POST("CCParentStuJob/DeleteJobRecord_V_2_9_0")
    Observable<InfoResult> deleteJobRecord(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取学生作业列表
     */
    @FormUrlEncoded
    @POST("CCParentStuJob/GetJobDataList_V_2_9_0")
    Observable<InfoResult<ListEntry<PhwListInfo>>> getJobDataList(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * This is a multipart POST. Each map key names one form-data part, and its RequestBody
     * supplies that part's bytes and content type, so text fields and files can travel in the same
     * body. A null map, key or value raises IllegalArgumentException. An empty map passes
     * Retrofit's checks, but OkHttp will not build a multipart body with no parts, so the map
     * needs at least one entry. The server's answer is read as a plain String payload.
     */
    @Multipart
    @POST("CCParentStuJob/SubmitJobAnswer_V_2_9_0")
    Observable<InfoResult<String>> submitJobAnswer(@PartMap Map<String, RequestBody> map, @Header("Authorization") String auth);

    /**
     * 获取催交作业提醒列表
     */
    @GET("CCParentStuJob/GetUrgeJobRemindListData/{classId}/{parentId}/{studentId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<UrgeTipInfo>>> getUrgeJobRemindList(@Path("classId") String classId, @Path("parentId") String parentId, @Path("studentId") String studentId,
                                                               @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Header("Authorization") String auth);

    /**
     * This paged list is fetched by form POST, and the route has no placeholders. Anything the
     * server needs, including paging values, therefore travels as entries of the field map. By
     * contrast, the GET list routes such as getUrgeJobRemindList carry pageIndex and pageSize as
     * path segments. The rows come back wrapped in a ListEntry.
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetClassTaskListParent")
    Observable<InfoResult<ListEntry<PhkListInfo>>> getClassTaskListParent(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取学生任务记录
     */
    @FormUrlEncoded
    @POST("ReturnTask/GetStudentTaskRecord_parent")
    Observable<InfoResult<PhkReportInfo>> getStudentTaskRecord(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 设置班级留言状态
     */
    @GET("Parent/SetNoticeReceive/{classId}/{userId}/{studentId}/{noticeId}")
    Observable<InfoResult> setNoticeReceive(@Path("classId") String classId, @Path("userId") String userId, @Path("studentId") String studentId,
                                   @Path("noticeId") String noticeId, @Header("Authorization") String auth);

    /**
     * 我的消息：获取我的消息列表
     */
    @GET("Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}")
    Observable<InfoResult<ListEntry<MessageDetailInfo>>> getNoticeListByUser(@Path("type") int type, @Path("classId") String classId, @Path("studentId") String studentId, @Path("userId") String userId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Path("date") String date, @Header("Authorization") String auth);

    /**
     * 辅导老师班级动态消息
     */
    @GET("ClassDynamic/GetDynamicMessageData/{userId}/{useridType}")
    Observable<InfoResult<ListEntry<DynamicMessageInfo>>> getDynamicMessages(@Path("userId") String userId, @Path("useridType") String identity, @Header("Authorization") String auth);

    /**
     * 获取辅导老师班级动态消息列表
     */
    @GET("ClassDynamic/GetDynamicsData/{pageIndex}/{pageSize}/{userId}/{useridType}/{isSelfData}/{pstudentId}/{selclassId}")
    Observable<InfoResult<DynamicInfo>> getDynamicsData(@Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Path("userId") String userId,
                                               @Path("useridType") String identity, @Path("isSelfData") int isSelfData, @Path("pstudentId") String studentId,
                                               @Path("selclassId") String classId, @Header("Authorization") String auth);

    /**
     * 动态评论点赞
     */
    @FormUrlEncoded
    @POST("ClassDynamic/SubDynamicThumbData")
    Observable<InfoResult> submitDynamicThumb(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 动态评论回复
     */
    @FormUrlEncoded
    @POST("ClassDynamic/SubDynamicCommentData")
    Observable<InfoResult<DynamicReplyInfo>> submitDynamicComment(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("ClassDynamic/DelDynamicCommentData")
    Observable<InfoResult> deleteDynamicComment(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取学生出勤信息
     */
    @GET("Parent/GetStudentAttendance/{classId}/{studentId}/{month}")
    Observable<InfoResult<AttendanceInfo>> getStudentAttendance(@Path("classId") String classId, @Path("studentId") String studentId, @Path("month") String month, @Header("Authorization") String auth);

    /**
     * 获取学生错题本
     */
    @GET("Parent/GetStudentWrongQuestions/{studentId}")
    Observable<InfoResult<QuestionInfo>> getStudentWrongQuestions(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 获取考试流水
     */
    @GET("Parent/GetTestPaperList/{classId}/{studentId}/{pageIndex}/{pageSize}/{date}")
    Observable<InfoResult<ListEntry<PaperInfo>>> getTestPaperList(@QueryMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取试卷总得分统计
     */
    @GET("Parent/GetTestScoreStatistic/{testPaperDetailId}/{studentId}/{flag}")
    Observable<InfoResult<QuestionInfo>> getTestScoreStatistic(@Path("testPaperDetailId") String testPaperDetailId, @Path("studentId") String studentId,
                                                      @Path("flag") String flag, @Header("Authorization") String auth);

    /**
     * 获取用户是否需要修改信息
     */
    @FormUrlEncoded
    @POST("Parent/CheckMobileIsOk")
    Observable<InfoResult> checkMobileIsOk(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * The method is declared with the raw InfoResult type, so the converter gets no payload type
     * argument and callers can rely only on the envelope. The same holds for every other method
     * here that returns a bare InfoResult. Fields come from the map under the same null rules as
     * the other form POSTs.
     */
    @FormUrlEncoded
    @POST("Parent/SetMedalReceive")
    Observable<InfoResult> setMedalReceive(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取有最新奖邮未接受
     */
    @GET("Parent/GetUnReceiveExcitationData/{studentId}")
    Observable<InfoResult<MedalInfo>> getUnreceivedExcitation(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 获取学生信息
     */
    @GET("Parent/GetStutExcitation/{studentId}")
    Observable<InfoResult<GrowthValueInfo>> getStudentExcitation(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 提交用户信息
     * 修改手机号的时候使用
     */
    @FormUrlEncoded
    @POST("Parent/ChangeMobile")
    Observable<InfoResult> changeMobile(@FieldMap Map<String, Object> map, @Header("Authorization")String auth);

    /**
     * 发送身份信息认证短信
     */
    @GET("Parent/ParentIdentitySendMsg/{mobile}/{smsType}")
    Observable<InfoResult<String>> sendIdentitySms(@Path("mobile") String mobile, @Path("smsType") int smsType, @Header("Authorization")String auth);

    /**
     * 获取用户辅导关系绑定
     */
    @GET("Parent/GetParentIdentifyListData")
    Observable<InfoResult<ListEntry<IdentityListInfo>>> getParentIdentifyList(@Header("Authorization")String auth);

    /**
     * 新增一条数据
     */
    @FormUrlEncoded
    @POST("Parent/AddIdentifyData")
    Observable<InfoResult> addIdentifyData(@Field("userId") String id, @Field("addParentRole") String name, @Field("addParentMobile") String mobile, @Header("Authorization") String auth);

    /**
     * 修改角色信息
     */
    @FormUrlEncoded
    @POST("Parent/ModifyIdentifyData")
    Observable<InfoResult> modifyIdentifyData(@Field("identifyId") String id, @Field("identifyName") String name, @Header("Authorization") String auth);

    /**
     * 根据用户ID获取认证用户信息
     */
    @GET("Parent/GetCurrentIdentifyData/{userId}")
    Observable<InfoResult<ListEntry<IdentityInfo>>> getCurrentIdentifyData(@Path("userId") String id, @Header("Authorization") String auth);

    /**
     * 解除绑定
     */
    @FormUrlEncoded
    @POST("Parent/UnbindIdentifyData")
    Observable<InfoResult> unbindIdentifyData(@Field("identifyId") String id, @Header("Authorization") String auth);

    /**
     * 获取历史邮件
     */
    @GET("Parent/GetHmFeedbackHistoryData/{pageIndex}/{pageSize}/{userId}/{studentId}")
    Observable<InfoResult<ListEntry<HeadMasterFeedBackInfo>>> getHmFeedbackHistory(@Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Path("userId") String id,
                                                                          @Path("studentId") String student, @Header("Authorization") String auth);

    /**
     * 获取家长留言
     */
    @GET("Parent/GetHmFeedbackData/{pageIndex}/{pageSize}/{userId}/{studentId}/{classId}")
    Observable<InfoResult<ListEntry<HmFbMsgInfo>>> getHmFeedback(@Path("pageIndex") int pageIndex,@Path("pageSize") int pageSize, @Path("userId") String id,
                                                        @Path("studentId") String student,@Path("classId") String classId, @Header("Authorization") String auth);

    /**
     * 提交校长留言
     */
    @Multipart
    @POST("Parent/SubmitHmFeedback")
    Observable<InfoResult<HeadMasterFeedBackInfo>> submitHmFeedback(@PartMap Map<String, RequestBody> map, @Header("Authorization") String auth);

    /**
     * 设置评分记录状态
     */
    @GET("Parent/SetExcitaionReveieFlag/{studentId}")
    Observable<InfoResult> setExcitaionReveieFlag(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 接收奖邮
     */
    @FormUrlEncoded
    @POST("Parent/ReceiveExcitation")
    Observable<InfoResult<GrowthSubmitInfo>> receiveExcitation(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取加载页面
     */
    @GET("Parent/GetSwitchStudentData_V2/{userId}/{studentId}")
    Observable<InfoResult<MyMessageInfo>> getSwitchStudentData(@Path("userId") String userId, @Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 获取切换学生后的学校列表
     */
    @GET("Parent/GetSwitchStudentSchoolData/{userId}/{studentId}")
    Observable<InfoResult<ListEntry<SchoolInfo>>> getSwitchStudentSchoolData(@Path("userId") String userId, @Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 提交用户信息
     */
    @FormUrlEncoded
    @POST("Parent/ValidateMobile")
    Observable<InfoResult> validateMobile(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取学校列表
     */
    @GET("Teacher/GetSchoolInfoList")
    Observable<InfoResult<ListEntry<SchoolInfo>>> getSchoolInfoList(@Header("Authorization") String auth);

    /**
     * 提交更新后的学生书籍地址信息
     */
    @FormUrlEncoded
    @POST("Parent/UpdateOrderReceiveInfo")
    Observable<InfoResult> updateOrderReceiveInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 提交新的书籍地址信息
     */
    @FormUrlEncoded
    @POST("Parent/AddOrderReceiveInfo")
    Observable<InfoResult<String>> addOrderReceiveInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取书籍地址信息
     */
    @GET("Parent/GetParentReceiveInfo_V_2_8_1/{parentId}")
    Observable<InfoResult<ConsigneeInfo>> getParentReceiveInfo(@Path("parentId") String parentId, @Header("Authorization") String auth);

    /**
     * 获取学生书籍
     */
    @GET("MatCharge/GetMatList/{studentId}")
    Observable<InfoResult<PayBookInfo>> getBookList(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 获取书籍购买成功
     */
    @GET("MatCharge/GetOrderInfo/{studentId}/{orderId}")
    Observable<InfoResult<PayBookDetailInfo>> getBookOrderInfo(@Path("studentId") String studentId, @Path("orderId") String cid, @Header("Authorization") String auth);

    /**
     * 获取奖邮历史记录数据
     */
    @GET("Parent/GetStuHistoryExcitationList/{studentId}/{page}/{pageSize}")
    Observable<InfoResult<ListEntry<GrowthHistoryListInfo>>> getStudentExcitationHistory(@Path("studentId") String studentId, @Path("page") int page, @Path("pageSize") int pageSize,
                                                                                @Header("Authorization") String auth);

    /**
     * 获取班级奖邮排行信息
     */
    @GET("Parent/GetClassmatesExcitaion/{studentId}")
    Observable<InfoResult<ListEntry<GrowthRankInfo>>> getClassmatesExcitation(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * Both identifiers fill path segments. The Java parameter orderId binds to the {outOrderID}
     * placeholder through the annotation value, so renaming the parameter changes nothing, but
     * editing the annotation text to a name not in the route makes Retrofit throw. Path values are
     * percent-encoded by default, '/' included, so an order id "A/1" is sent as one segment,
     * "A%2F1", instead of adding a level to the route. A null value fails with
     * IllegalArgumentException before sending.
     */
    @GET("Charge/GetOrderStatus/{studentId}/{outOrderID}")
    Observable<InfoResult> getOrderStatus(@Path("studentId") String studentId, @Path("outOrderID") String orderId, @Header("Authorization") String auth);


    /**
     * 发送抬头信息
     */
    @FormUrlEncoded
    @POST("Invoice/NewInvoice")
    Observable<InfoResult> newInvoice(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);


    /**
     * 获取抬头信息
     */
    @GET("Invoice/GetTaxTitle/{StudentID}")
    Observable<InfoResult<InvoiceDetailInfo>> getTaxTitle(@Path("StudentID") String stuid, @Header("Authorization") String auth);

    /**
     * 获取抬头列表信息
     */
    @GET("Invoice/GetTaxInfo/{StudentID}")
    Observable<InfoResult<ListEntry<InvoiceHistoryInfo>>> getTaxInfoHistory(@Path("StudentID") String stuid, @Header("Authorization") String auth);

    /**
     * 获取要开具发票的缴费记录
     */
    @GET("Invoice/GetInvoiceCharge/{stuid}/{invoicdId}")
    Observable<InfoResult<ListEntry<PayHistoryDetailInfo>>> getInvoiceCharge(@Path("stuid") String stuid, @Path("invoicdId") String invoicdId, @Header("Authorization") String auth);

    /**
     * 获取发票历史
     */
    @GET("Invoice/GetChargeUnInvoiceHistory/{stuid}")
    Observable<InfoResult<ListEntry<PayHistoryDetailInfo>>> getChargeUnInvoiceHistory(@Path("stuid") String stuid, @Header("Authorization") String auth);

    /**
     * 获取缴费信息列表
     */
    @FormUrlEncoded
    @POST("Charge/FeedHistory")
    Observable<InfoResult<ListEntry<TuitionInfo>>> getTuitionHistory(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 按月获取缴费记录
     */
    @GET("Charge/GetChargeHistory/{studentId}/{searchMonth}")
    Observable<InfoResult<ListEntry<PayHistoryDetailInfo>>> getChargeHistory(@Path("studentId") String studentId, @Path("searchMonth") String searchMonth, @Header("Authorization") String auth);

    /**
     * 获取缴费详情
     */
    @GET("Charge/GetOrderInfo/{studentId}/{id}")
    Observable<InfoResult<PayDetailInfo>> getChargeOrderInfo(@Path("studentId") String studentId, @Path("id") String id, @Header("Authorization") String auth);

    /**
     * The int ctype goes into the path as its decimal text. With studentId "S1", ctype 2 and weeks
     * "4", the request goes to "Charge/GetStuChargeInfo/S1/2/4". The parameter order here happens
     * to match the placeholder order, but the URL shape comes from the route template alone.
     */
    @GET("Charge/GetStuChargeInfo/{studentId}/{ctype}/{weeks}")
    Observable<InfoResult<PayFeesDetailInfo>> getStuChargeInfo(@Path("studentId") String studentId, @Path("ctype") int ctype, @Path("weeks") String weeks, @Header("Authorization") String auth);

    /**
     * 生成小程序缴费记录
     */
    @FormUrlEncoded
    @POST("Charge/SubOrder")
    Observable<InfoResult<PayOrderInfo>> submitChargeOrder(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取充值类型
     */
    @GET("Charge/GetChargeTypeAndStudentBalance/{studentId}")
    Observable<InfoResult<PayTypeInfo>> getChargeTypeAndStudentBalance(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 提交下次提醒
     */
    @FormUrlEncoded
    @POST("Parent/SubmitNextTime")
    Observable<InfoResult> submitNextTime(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * This single-segment GET returns an answer with no typed payload. Because the key is a path
     * value, a null key fails the call with IllegalArgumentException before anything reaches the
     * server. A key containing '/' or spaces is percent-encoded rather than splitting the route.
     */
    @GET("General/SuccessCallback/{videoKey}")
    Observable<InfoResult> reportVideoSuccess(@Path("videoKey") String videoKey, @Header("Authorization") String auth);

    /**
     * 提交微信订单
     */
    @FormUrlEncoded
    @POST("ActiveFile/SubOrder")
    Observable<InfoResult<HdPayInfo>> submitActiveFileOrder(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 提交公开评分信息
     */
    @FormUrlEncoded
    @POST("Parent/SubmitPublicScoreInfo")
    Observable<InfoResult> submitPublicScoreInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取订单信息
     */
    @FormUrlEncoded
    @POST("ActiveFile/GetActiveOrderInfo")
    Observable<InfoResult<PayHdDetailInfo>> getActiveOrderInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * This paged list is fetched by form POST under the ActivityFile route prefix. That prefix
     * differs from the ActiveFile prefix used by submitActiveFileOrder, getActiveOrderInfo and
     * getStuCharge. Each route string is sent exactly as written, so the two prefixes reach
     * different server paths. The rows arrive wrapped in a ListEntry of HdListInfo.
     */
    @FormUrlEncoded
    @POST("ActivityFile/GetActivityFileList")
    Observable<InfoResult<ListEntry<HdListInfo>>> getActivityFileList(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * This is the detail companion to the list route above. It uses the same ActivityFile prefix
     * and the same form-map request style, but returns one HdDetailInfo object instead of a
     * ListEntry. The route has no placeholders, so any key for the chosen item travels in the
     * field map.
     */
    @FormUrlEncoded
    @POST("ActivityFile/GetActivityFileDetail")
    Observable<InfoResult<HdDetailInfo>> getActivityFileDetail(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取学生红花卡
     */
    @FormUrlEncoded
    @POST("ScoreCard/GetScoreCardInfo")
    Observable<InfoResult<CardInfo>> getScoreCardInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 使用红花卡
     */
    @FormUrlEncoded
    @POST("ScoreCard/UseScoreCard")
    Observable<InfoResult<String>> useScoreCard(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取有问题或者已请假日期
     */
    @GET("Parent/GetLeaveDate_V_2_8_0/{classId}/{studentId}")
    Observable<InfoResult<ListEntry<CourseDateInfo>>> getLeaveDate(@Path("classId") String classId, @Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 获取请假记录
     */
    @GET("Parent/GetLeaveData/{userId}/{pageIndex}/{pageSize}/{status}/{classId}")
    Observable<InfoResult<ListEntry<LeaveRecordInfo>>> getLeaveData(@Path("userId") String userId, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize,
                                                           @Path("status") String status, @Path("classId") String classId, @Header("Authorization") String auth);

    /**
     * 请假
     */
    @Multipart
    @POST("Parent/AskForLeave_V_2_2_0")
    Observable<InfoResult> askForLeave(@PartMap Map<String, RequestBody> map, @Header("Authorization") String auth);

    /**
     * 获取有赠送的代金券
     */
    @GET("Charge/GetStuVoucher/{parentId}/{studentId}")
    Observable<InfoResult<CouponsInfo>> getStudentVouchers(@Path("parentId") String parentId, @Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * 提交学生信息
     */
    @FormUrlEncoded
    @POST("Parent/ModifyStudentFileInfo")
    Observable<InfoResult> modifyStudentFileInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 提交学生信息
     */
    @Multipart
    @POST("Parent/UploadStudentFileInfo")
    Observable<InfoResult<String>> uploadStudentFileInfo(@PartMap Map<String, RequestBody> map, @Header("Authorization") String auth);

    /**
     * 获取调档信息
     */
    @GET("Parent/GetStudentFileInfoData/{parentId}")
    Observable<InfoResult<ListEntry<StudentFileInfo>>> getStudentFileInfo(@Path("parentId") String parentId, @Header("Authorization") String auth);

    /**
     * Book orders are posted as form fields and come back as HdPayInfo, the same payload type that
     * submitActiveFileOrder returns. A change to how that type is read therefore affects both
     * order flows. The versioned route string must match the server exactly, since Retrofit
     * appends it unchanged to the base URL.
     */
    @FormUrlEncoded
    @POST("MatCharge/SubOrder_V_2_8_2")
    Observable<InfoResult<HdPayInfo>> submitBookOrder(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 根据学生ID获取班级信息
     */
    @GET("Parent/GetClassDataByStudentId/{studentId}")
    Observable<InfoResult<ListEntry<ClassInfo>>> getClassByStudentId(@Path("studentId") String studentId, @Header("Authorization") String auth);

    /**
     * The URL shape is fixed by the template, and each argument lands in the segment its
     * annotation names. With classId "C1", studentId "S1", userId "U1", pageIndex 1 and pageSize
     * 20, the request path is "Group/GetClassPhotoAlbumList/C1/S1/U1/1/20". The int paging values
     * are written as decimal text, and each String value is percent-encoded. Any null String
     * argument fails the call before sending.
     */
    @GET("Group/GetClassPhotoAlbumList/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<PhotoAlbumInfo>>> getClassPhotoAlbumList(@Path("classId") String classId, @Path("studentId") String studentId, @Path("userId") String userId,
                                                                    @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize, @Header("Authorization") String auth);

    /**
     * 生成活动图片缴费记录
     */
    @FormUrlEncoded
    @POST("ActiveFile/GetStuCharge")
    Observable<InfoResult<CCOrderInfo>> getStuCharge(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * The route follows the class album route, with an extra identity segment between userId and
     * pageIndex, giving six path segments in template order. Unlike getClassPhotoAlbumList, it
     * returns a single PhotoClassTipInfo rather than a ListEntry, so any paged rows sit inside
     * that object instead of in the standard list wrapper.
     */
    @GET("Group/GetStudentPhotoAlbumList/{classId}/{studentId}/{userId}/{identity}/{pageIndex}/{pageSize}")
    Observable<InfoResult<PhotoClassTipInfo>> getStudentPhotoAlbumList(@Path("classId") String classId, @Path("studentId") String studentId, @Path("userId") String userId,
                                                              @Path("identity") String identity, @Path("pageIndex") int pageIndex, @Path("pageSize") int pageSize,
                                                              @Header("Authorization") String auth);

    /**
     * This form POST returns a ListEntry of AssessmentInfo rows. getStuEvalDetailInfo, at the end
     * of this interface, posts to the same CeClassEvaluate controller but returns one
     * AssessmentDetailInfo. The list and the detail therefore share a route prefix but not a
     * response type.
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetStudentClassEvalList")
    Observable<InfoResult<ListEntry<AssessmentInfo>>> getStudentClassEvalList(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取老师动态消息详情
     */
    @GET("ClassDynamic/GetDynamicDetailData/{dynamicId}/{userId}/{useridType}/{pstudentId}")
    Observable<InfoResult<DynamicListInfo>> getDynamicDetail(@Path("dynamicId") String dynamicId, @Path("userId") String userId, @Path("useridType") String useridType,
                                                    @Path("pstudentId") String pstudentId, @Header("Authorization") String auth);

    /**
     * 获取学生历史作业列表（旧版作业页面）
     */
    @FormUrlEncoded
    @POST("CCParentStuJob/GetJobHistoryData")
    Observable<InfoResult<ListEntry<WorkInfo>>> getJobHistoryData(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

    /**
     * 获取学生单条评价详情（旧版评价详情页面）
     */
    @FormUrlEncoded
    @POST("CeClassEvaluate/GetStuEvalDetailInfo")
    Observable<InfoResult<AssessmentDetailInfo>> getStuEvalDetailInfo(@FieldMap Map<String, Object> map, @Header("Authorization") String auth);

}
