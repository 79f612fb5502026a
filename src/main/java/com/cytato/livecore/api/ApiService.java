/*
 * Retrofit declarations for the live-class backend, each returning an RxJava Observable that
 * performs the HTTP call when subscribed. Most responses are wrapped in ApiResult; a few endpoints
 * return their own types, a String or Void instead. Authenticated calls take the token as an
 * Authorization header argument. Paths starting with a slash resolve against the host root rather
 * than beneath the base URL's path.
 */
package com.cytato.livecore.api;

import com.cytato.commonutils.network.ApiResult;
import com.cytato.livecore.model.AllAward;
import com.cytato.livecore.model.Award;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.livecore.model.OssSts;
import com.cytato.livecore.model.ReplayResult;
import com.cytato.livecore.model.ReplayVideoState;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.UserLevelConfigInfo;
import com.cytato.livecore.network.request.ReportInteractionRequest;
import com.cytato.livecore.network.request.ReportRecordBean;
import com.cytato.livecore.network.request.ReportRecordRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /** 获取用户权限配置 */
    @POST("/service/ini/user")
    Observable<ApiResult<UserLevelConfigInfo>> requestUserConfigure(@Body Map<String, String> map);

    /** 获取房间权限配置 */
    @POST
    Observable<ApiResult<RoomLevelConfigInfo>> requestRoomLevelConfigInfo(@Url String url, @Body Map<String, String> map);

    /** 获取IM地址 */
    @GET("service/chat")
    Observable<ApiResult<String>> requestChannelAddress(@QueryMap Map<String,String> param);

    /** 获取上传日志信息 */
    @POST("tool/clientcontroldebug")
    Observable<UploadLogFileInfo> getUploadLogInfo(@Body Map<String, String> param);

    /** 上报数据给工具 */
    @GET("{reportPath}")
    Observable<Void> reportDataToKibana(@Path("reportPath") String reportPath, @QueryMap Map<String,String> param);


    /** 获取AccessToken */
    @POST("/aliyun/voice/access_token")
    Observable<String> getAccessToken();

    /** 点名签到 */
    @POST("roll/stusign")
    Observable<ApiResult> signStudent(@Header("Authorization") String token, @Body Map<String,String> param);

    /**
     * Same header-plus-field-map shape as signStudent, sent to the sign-off path.
     */
    @POST("roll/stusignoff")
    Observable<ApiResult> reportUnSign(@Header("Authorization") String token, @Body Map<String,String> param);

    /**
     * Same shape again; only the path and the server-side action differ.
     */
    @POST("roll/addstudent")
    Observable<ApiResult> signUpStudent(@Header("Authorization") String token, @Body Map<String, String> param);

    /**
     * Unlike the roll calls above, this sends no Authorization header, only the field map.
     */
    @POST("question/result")
    Observable<ApiResult> submitAnswerResult(@Body Map<String, String> param);

    /**
     * lessonId fills the path segment. The token is sent as the raw Authorization value, so any
     * scheme prefix must already be in the string. The result is the group list type that
     * WcrContext indexes by user.
     */
    @GET("/lesson/smallgroup/list/{lesson_id}")
    Observable<ApiResult<List<SmallClassGroup>>> requestSmallClassGroupInfo(@Header("Authorization") String token, @Path("lesson_id")String lessonId);

    /**
     * Identical path and query to requestAllAward; only the parsed response type differs. The
     * userId argument goes into target_id and teacherId into user_id.
     */
    @GET("/nova/lesson/{classId}/award")
    Observable<ApiResult<Award>> requestAward(@Path("classId")String classId, @Query("target_id") String userId,
                                     @Query("lesson_id") String lesson_id, @Query("institution_id") String institution_id, @Query("user_id")
                                             String teacherId, @Query("third_token")String third_token);
    /**
     * Same request as requestAward, read as AllAward instead, so the method chosen decides how the
     * body is parsed.
     */
    @GET("/nova/lesson/{classId}/award")
    Observable<ApiResult<AllAward>> requestAllAward(@Path("classId")String classId, @Query("target_id") String userId,
                                     @Query("lesson_id") String lesson_id, @Query("institution_id") String institution_id, @Query("user_id")
                                                     String teacherId, @Query("third_token")String third_token);

    /**
     * A POST with no body: the header and the path segment carry all the data.
     */
    @POST("lesson/group/join/{lesson_id}")
    Observable<ApiResult<DividerGroupInfo>> getStudentDivideGroupInfo(@Header("Authorization") String stoken, @Path("lesson_id") String lessonId);

    /**
     * Declared with HashMap rather than Map, and returns its own state type without the ApiResult
     * wrapper.
     */
    @POST("app/class/replay/allow")
    Observable<ReplayVideoState> getReplayState(@Body HashMap<String, String> map);

    /**
     * Token header plus field map, with the replay detail wrapped in ApiResult.
     */
    @POST("stream/info")
    Observable<ApiResult<ReplayResult>> getReplayDetail(@Header("Authorization") String stoken, @Body Map<String, String> map);

    /**
     * Returns the same AllAward type as requestAllAward, but looks it up by lesson alone with
     * token auth.
     */
    @GET("/lesson/group/getaward/{lesson_id}")
    Observable<ApiResult<AllAward>> requestGroupAward(@Header("Authorization") String stoken, @Path("lesson_id")String lessonId);

    /**
     * Headers and query parameters are both passed as maps, so callers build every header
     * themselves; the response is not wrapped.
     */
    @POST("tool/sts/gettoken")
    Observable<OssSts> getOssToken(@HeaderMap Map<String, String> headMap, @QueryMap Map<String, String> map);

    /**
     * Same path as the next method; the two differ only in the request body type. Content-Type is
     * given explicitly as a header argument.
     */
    @POST("/api/interaction/record")
    Observable<ReportRecordBean> reportDataToMofaXiao(@Header("Authorization") String token, @Header("Content-Type") String content, @Body ReportRecordRequest request);

    /**
     * Shares the path, headers and response type of reportDataToMofaXiao, but sends a
     * ReportInteractionRequest body.
     */
    @POST("/api/interaction/record")
    Observable<ReportRecordBean> reportDataToMofaXiaoFirstTeacher(@Header("Authorization") String token, @Header("Content-Type") String content, @Body ReportInteractionRequest request);
}
