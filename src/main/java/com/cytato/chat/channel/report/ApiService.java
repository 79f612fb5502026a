/*
 * Declares a Retrofit GET that sends a map of query parameters to a caller-chosen relative path
 * and expects no response body.
 */
package com.cytato.chat.channel.report;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiService {

    @GET("{reportPath}")
    Observable<Void> reportDataToKibana(@Path("reportPath") String reportPath, @QueryMap Map<String, String> params);

}
