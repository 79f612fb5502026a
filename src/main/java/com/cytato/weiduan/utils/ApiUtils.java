/*
 * Builds a fresh APIService proxy from the shared Retrofit client on each call.
 */
package com.cytato.weiduan.utils;

import com.cytato.weiduan.request.RetrofitClient;

public class ApiUtils {

    public static APIService getAPIService() {
        return RetrofitClient.getClient().create(APIService.class);
    }
}
