/*
 * Declares the Retrofit endpoints: a report POST sent to the client's base URL, and two GET calls
 * whose full URL is passed on each call.
 */
package com.cytato.weiduan.utils;

import com.cytato.weiduan.player.NGB_Aipay;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface APIService {

    /**
     * Posting to "." resolves against the Retrofit base URL, so reports go to whatever base the
     * client was built with.
     */
    @POST(".")
    public Call<ResponseBody> doreport(@Body Map body);

    @GET
    @Headers({"WS_RETIP_NUM: 1","WS_URL_TYPE: 3"})
    public Call<ResponseBody> NGB_WS(@Url String url,@Header("WS_URL") String ws_url);
    @GET
    public Call<NGB_Aipay> NGB_Alipay(@Url String url,
                                      @Query("host")String host,
                                      @Query("stream")String stream,
                                      @Query("app")String app);

}
