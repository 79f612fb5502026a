/*
 * Keeps one Retrofit client with a Gson converter and rebuilds it whenever the report base URL
 * changes. The URL comes from the valvoza.server system property when it is set, and otherwise
 * from Constants.URL.REPORT_URL.
 */
package com.cytato.weiduan.request;

import com.cytato.weiduan.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The player's report client, on the report server of the current environment (or valvoza.server). */
public class RetrofitClient {
    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getClient() {
        String server = System.getProperty("valvoza.server");
        // A slash is added only when missing, so both server S and S/ give S/report/.
        String url = server != null ? (server.endsWith("/") ? server : server + "/") + "report/" : Constants.URL.REPORT_URL;
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
