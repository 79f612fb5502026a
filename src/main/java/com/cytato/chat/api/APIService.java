/*
 * Declares the Retrofit endpoint that posts a request body to a caller-supplied URL and parses the
 * reply as PicUpload.
 */
package com.cytato.chat.api;

import com.cytato.chat.entity.PicUpload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.RequestBody;

public interface APIService {
    @POST
    Call<PicUpload> picUpload(@Url String file, @Body RequestBody requestBody);
}
