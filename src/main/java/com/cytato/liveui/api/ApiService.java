package com.cytato.liveui.api;

import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.liveui.bean.JoinRoomResult;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * 获取 RTMP 流信息
     *
     * @param userAgent 请求的 User-Agent
     * @param params 请求参数
     * @return RTMP 流信息
     */
    @POST("phoenix/live_stream")
    Observable<MsTeacherRtmpBean> getMsRtmp(
            @Header("User-Agent") String userAgent,
            @Body Map<String, String> params
    );

    /**
     * 加入房间
     *
     * @param token token鉴权
     * @param params 请求参数
     * @return 加入成功的响应对象
     */
    @POST("/lewaijiao/class/join")
    Observable<JoinRoomResult> apiJoinRoom(
            @Header("Authorization") String token,
            @Body Map<String, String> params
    );

    /**
     * 提交评论
     *
     * @param token token鉴权
     * @param requestPath 提交评论的 URL
     * @param params 请求参数
     * @return 响应对象
     */
    @POST("{requestPath}")
    Observable<Object> submitComment(
            @Header("Authorization") String token,
            @Path(value = "requestPath", encoded = true) String requestPath,
            @Body Map<String, String> params
    );

}
