/*
 * Builds Retrofit API services. The singleton's constructor builds one OkHttpClient that adds a
 * trace_id query parameter to each request and logs full bodies. Each base URL gets one Retrofit,
 * cached in a static map, and all of them share one Gson converter with default adapters and the
 * RxJava2 async call adapter. The static overload that takes its own client uses the same map, so
 * whichever call first builds a URL's Retrofit fixes that URL's client until clear() empties the
 * map.
 */
package com.cytato.commonutils.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytato.commonutils.time.TimeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile HttpManager INSTANCE;
    /**
     * createAsync makes each call run through OkHttp's asynchronous enqueue, so requests execute
     * on OkHttp's own threads rather than on a subscribeOn scheduler.
     */
    public static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.createAsync();
    public static Map<String, Retrofit> retrofitMap = new HashMap<>();
    public static Converter.Factory gsonConverterFactory;
    public static Gson gson;
    public OkHttpClient.Builder builder;
    public OkHttpClient okHttpClient;

    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    public <T> T getNetworkApi(String baseUrl, Class<T> apiService) {
        Retrofit retrofit = getRetrofit(baseUrl);
        return retrofit.create(apiService);
    }


    private Retrofit getRetrofit(String baseUrl) {
        // Cached by base URL alone; the converter factory is created on the first miss and reused
        // for every later Retrofit.
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            if (gsonConverterFactory == null) {
                gsonConverterFactory = GsonConverterFactory.create(buildGson());
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .client(okHttpClient)
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Built once and kept in the static gson field, so the converter factory and any other caller
     * share one instance.
     */
    public static Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                    .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                    .registerTypeAdapter(String.class, new StringDefaultAdapter())
                    .create();
        }
        return gson;
    }

    public HttpManager() {
        initClient();
    }

    /**
     * 获取OKClient
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 获取Log拦截器
     */
    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                Log.e("RxRetrofit", "Retrofit====Message:" + message);
            }
        });
        loggingInterceptor.setLevel(level);

        return loggingInterceptor;
    }

    /**
     * 清空Retrofit缓存
     */
    public void clear() {
        // After this, the next call for each URL builds a new Retrofit; the client and the Gson
        // are kept.
        retrofitMap.clear();
    }

    /**
     * 初始化OkHttpClient，设置打印日志，为请求头添加trace_id
     */
    public void initClient() {
        // Both the builder and the client are built only when null, so calling initClient again
        // keeps the existing client and its interceptors.
        if (builder == null) {
            builder = new OkHttpClient.Builder()
                    //log日志拦截器
                    .addNetworkInterceptor(getHttpLoggingInterceptor())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            // A new trace_id is made for each request and added as a query
                            // parameter, not a header; the request is rebuilt around the new URL
                            // because OkHttp requests are immutable.
                            String trace_id = TimeUtils.getRandomNumber();
                            HttpUrl headers = chain.request()
                                    .url()
                                    .newBuilder()
                                    .addQueryParameter("trace_id", trace_id)
                                    .build();
                            return chain.proceed(chain.request().newBuilder()
                                    .url(headers)
                                    .build());

                        }
                    });
        }

        if (okHttpClient == null) {
            okHttpClient = builder.build();
        }
    }


    /**
     * Same lookup as the instance getNetworkApi, but with a caller-supplied client, which is used
     * only when no Retrofit is cached yet for baseUrl.
     */
    public static <T> T getNetworkApi(String baseUrl, OkHttpClient okClient, Class<T> apiService) {
        Retrofit retrofit = getRetrofit(baseUrl, okClient);
        return retrofit.create(apiService);
    }

    public static Retrofit getRetrofit(@androidx.annotation.NonNull String baseUrl, @androidx.annotation.NonNull OkHttpClient client) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            if (gsonConverterFactory == null) {
                gsonConverterFactory = GsonConverterFactory.create(buildGson());
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .addConverterFactory(gsonConverterFactory)
                    .client(client)
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

}
