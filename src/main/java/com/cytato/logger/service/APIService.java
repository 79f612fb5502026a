package com.cytato.logger.service;

import com.cytato.livecore.model.OssSts;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface APIService {

    /**
     * Get Oss Token
     *
     * @param header header
     * @param query  query
     * @return result <non null>
     */
    @POST("tool/sts/gettoken")
    Observable<OssSts> getOssToken(
            @HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> query
    );

}
