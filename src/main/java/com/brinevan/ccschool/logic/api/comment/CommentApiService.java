/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable, so calling one only builds a request that runs once subscribed. Responses are parsed
 * into InfoResult, with ListEntry wrapping list payloads, except downloadFile, which yields the
 * raw ResponseBody. Calls that need sign-in take the access token on every call as the
 * Authorization header; the version check, login, user lookup by phone, SMS code, password reset,
 * app list and file download send none. Paged lists such as suggestion history, news lists and
 * news comments take pageIndex and pageSize as path segments.
 */
package com.brinevan.ccschool.logic.api.comment;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.logic.ListEntry;
import com.brinevan.ccschool.logic.model.comment.AppInfo;
import com.brinevan.ccschool.logic.model.comment.CCVideoInfo;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.FeedBackHistoryInfo;
import com.brinevan.ccschool.logic.model.comment.MessageBoardInfo;
import com.brinevan.ccschool.logic.model.comment.UpdateInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CurDayCtspanInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.TimeTableDetailInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageClassTipInfo;
import com.brinevan.ccschool.logic.model.parent.news.CarouselFigureInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsCommentInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsTypeInfo;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.http.QueryMap;

public interface CommentApiService {

    //  公共的  baseUrl
    String baseUrl = "https://api.schoolapp.example/";
    //  公共的检查更新
    @GET("General/GetVersionInfo/{clientType}")
    Observable<InfoResult<UpdateInfo>> getVersionInfo(@Path("clientType") String clientType);

    //  登录
    @FormUrlEncoded
    @POST("General/UserLogin_V2_1_0")
    Observable<InfoResult<UserInfo>> login(@FieldMap Map<String, Object> params);

    //  获取用户信息
    @GET("General/GetUserListByTel_V2_1_0/{mobile}")
    Observable<InfoResult<ListEntry<UserInfo>>> getUsersByTel(@Path("mobile") String mobile);

    //  用来获取某身份用户下所有班级列表
    @GET("General/GetExamineeClassList/{userIdentity}/{userId}")
    Observable<InfoResult<ListEntry<ClassInfo>>> getExamineeClassList(@Path("userIdentity") String userIdentity, @Path("userId") String userId,
                                                   @Header("Authorization") String header_accessToken);

    // 修改密码
    @FormUrlEncoded
    @POST("General/ModifyPassword")
    Observable<InfoResult> modifyPassword(@FieldMap Map<String, Object> params, @Header("Authorization") String header_accessToken);

    //  提交反馈意见
    @Multipart
    @POST("General/CommitSuggestions")
    Observable<InfoResult<FeedBackHistoryInfo>> commitSuggestions(@PartMap Map<String, RequestBody> params, @Header("Authorization") String header_accessToken);

    //家长app  发送短信验证码
    @GET("General/SendPhoneMessage/{mobile}")
    Observable<InfoResult<String>> sendPhoneMessage(@Path("mobile") String phone);

    //家长app  修改密码(新)

    @FormUrlEncoded
    @POST("General/ResetPassWord")
    Observable<InfoResult> resetPassword(@FieldMap Map<String, Object> params);

    //  下载/获取反馈历史意见
    @GET("General/GetHistorySuggestions/{userID}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<FeedBackHistoryInfo>>> getHistorySuggestions(@Path("userID") String userId, @Path("pageIndex") int pageIndex,
                                                                        @Path("pageSize") int pageSize, @Header("Authorization") String header_accessToken);

    //  下载/获取留言信息
    @GET("General/GetMessage/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<MessageBoardInfo>>> getMessageBoard(@QueryMap Map<String, Object> params,
                                                               @Header("Authorization") String header_accessToken);

    //  上传留言信息
    @FormUrlEncoded
    @POST("General/SendMessage")
    Observable<InfoResult> sendMessage(@FieldMap Map<String, Object> params, @Header("Authorization") String header_accessToken);

    //  更新头像
    @Multipart
    @POST("General/UploadHeadIcon")
    Observable<InfoResult> uploadHeadIcon(@PartMap Map<String, RequestBody> params, @Header("Authorization") String header_accessToken);

    //  获取通用应用信息
    //  此处并没有权限验证
    @GET("General/AppInfoList")
    Observable<InfoResult<ListEntry<AppInfo>>> getAppInfoList();

    //  按照名称来下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String folerPath);

    //  新闻资讯获取
    //  获取栏目
    @GET("General/GetNewsColumnList/{userIdentity}")
    Observable<InfoResult<ListEntry<NewsTypeInfo>>> getNewsColumns(@Path("userIdentity") String userIndentity,
                                                          @Header("Authorization") String header_accessToken);

    //  根据栏目获取新闻资讯列表
    @GET("General/GetNewsList/{userIdentity}/{userId}/{columnId}/{pageIndex}/{pageSize}")
    Observable<InfoResult<ListEntry<NewsInfo>>> getNewsList(@Path("userIdentity") String userIdentity, @Path("userId") String userId,
                                                   @Path("columnId") String columnId, @Path("pageIndex") int pageIndex,
                                                   @Path("pageSize") int pageSize, @Header("Authorization") String header_accessToken);

    //  获取某一用户下最新的几条资讯
    @GET("General/GetLastestNews/{userIdentity}")
    Observable<InfoResult<ListEntry<NewsInfo>>> getLatestNews(@Path("userIdentity") String userIdentity,
                                                     @Header("Authorization") String header_accessToken);

    //  获取轮播图
    @GET("General/GetCarouselFigure/{userIdentity}")
    Observable<InfoResult<ListEntry<CarouselFigureInfo>>> getCarouselFigures(@Path("userIdentity") String userIdentity,
                                                                    @Header("Authorization") String header_accessToken);

    //  获取新闻详情，仅有一个内容
    @FormUrlEncoded
    @POST("General/GetNewsInfoById")
    Observable<InfoResult<NewsInfo>> getNewsInfo(@Field("userId") String userId, @Field("newsId") String newsId,
                                        @Header("Authorization") String header_accessToken);

    //  获取评论信息
    @GET("General/GetNewsContentById/{newsId}/{pageIndex}/{pageSize}/{userId}")
    Observable<InfoResult<ListEntry<NewsCommentInfo>>> getNewsContent(@Path("newsId") String newsId, @Path("pageIndex") int pageIndex,
                                                             @Path("pageSize") int pageSize,
                                                             @Path("userId") String userId,
                                                             @Header("Authorization") String header_accessToken);

    //  评论新闻
    @FormUrlEncoded
    @POST("General/CommentNews")
    Observable<InfoResult> commentNews(@Field("newsId") String newsId, @Field("userId") String userId,
                              @Field("userIdentity") String userIdentity, @Field("userIp") String userIp,
                              @Field("content") String content, @Header("Authorization") String header_accessToken);

    //  新闻点赞
    @FormUrlEncoded
    @POST("General/PraiseNews")
    Observable<InfoResult> praiseNews(@Field("newsId") String newsId, @Field("userId") String userId,
                             @Header("Authorization") String header_accessToken);

    //  班级课程表获取
    @GET("General/GetClassCourseTableData/{classId}/{teacherId}/{studentId}")
    Observable<InfoResult<CurDayCtspanInfo>> getClassCourseTable(@Path("classId")String classId,@Path("teacherId")String teacherId,
                                                        @Path("studentId") String studentId,@Header("Authorization") String header_accessToken);

    //  获取课程详情
    @GET("General/GetClassCourseDetailData/{courseId}")
    Observable<InfoResult<TimeTableDetailInfo>> getClassCourseDetail(@Path("courseId")String courseId,
                                                            @Header("Authorization") String header_accessToken);

    //  获取网易云聊天信息基本资料
    @FormUrlEncoded
    @POST("General/GetNetEaseAddressListData")
    Observable<InfoResult<ListEntry<ChatGroupInfo>>> getNetEaseAddressList(@FieldMap Map<String,Object> map,
                                                                  @Header("Authorization") String header_accessToken);

    //  获取云播参数
    @GET("Group/GetVedioAppKey/{studentId}")
    Observable<InfoResult<CCVideoInfo>> getVideoAppKey(@Path("studentId")String studentId,
                                              @Header("Authorization") String header_accessToken);

    //  新消息提示新接口
    @GET("MessageCenter/GetMessageCenterDetail_V2_2_0/{classId}/{studentId}/{userId}/{userIdentity}/{schoolId}")
    Observable<InfoResult<MessageClassTipInfo>> getMessageCenterDetail(@Path("classId")String classId,
                                                                @Path("studentId")String studentId,
                                                                @Path("userId")String userId,
                                                                @Path("userIdentity")String userIdentity,
                                                                @Path("schoolId")String schoolId,
                                                                @Header("Authorization") String header_accessToken);

}
