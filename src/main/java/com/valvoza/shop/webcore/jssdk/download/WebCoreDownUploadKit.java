/*
 * Singleton helper that runs file downloads and multipart uploads on one OkHttpClient and reports
 * progress, success and failure to a ReqProgressCallBack on the main thread. Each request is
 * tagged with its URL, so a new download, or an upload with isUpdate false, first cancels any
 * earlier call to the same URL. Network callbacks run on OkHttp threads and reach the caller only
 * through the onFilter methods, which post to a shared main-looper Handler and drop errors caused
 * by cancellation. recycle cancels every call and clears pending posts; the same instance can
 * still be used afterwards.
 */
package com.valvoza.shop.webcore.jssdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 1、main线程回调
 * 2、上传拼接UA信息
 */
public class WebCoreDownUploadKit {

    /**
     * Shared by every request; its dispatcher is what cancelTag and cancelAll scan.
     */
    private OkHttpClient mOkHttpClient;
    private static volatile WebCoreDownUploadKit instance;
    /**
     * Only the first context passed to getInstance is kept, and only weakly, so the singleton does
     * not keep an Activity alive; it is used solely to look up the default User-Agent.
     */
    private WeakReference<Context> reference;
    /**
     * Static, so the removeCallbacksAndMessages(null) call in recycle drops every callback not yet
     * delivered, from any request.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private WebCoreDownUploadKit(Context act) {
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        // 10 s to connect and 50 s per write; the read timeout stays at the OkHttp default.
        mOkHttpClient=builder.connectTimeout(10, TimeUnit.SECONDS).writeTimeout(50, TimeUnit.SECONDS).build();
        reference = new WeakReference<>(act);
    }

    /**
     * Cancelled calls end in an error that onFilterFailure filters out, so callers get no
     * onFailure for them.
     */
    private static void cancelAll(OkHttpClient okHttpClient) {
        if (okHttpClient == null) return;
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * Matching uses equals against the request tag, which is the URL string for both downloads and
     * uploads, so only calls to exactly the same URL are cancelled.
     */
    private void cancelTag(OkHttpClient okHttpClient, Object tag) {
        if (okHttpClient == null || tag == null) return;
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Double-checked locking on the volatile field; later calls return the existing instance and
     * ignore their context argument.
     */
    public static WebCoreDownUploadKit getInstance(Context activity) {
        if (instance == null) {
            synchronized (WebCoreDownUploadKit.class) {
                if (instance == null) instance = new WebCoreDownUploadKit(activity);
            }
        }
        return instance;
    }




    /**
     * Uses the WebView default agent, or the http.agent system property if that lookup throws,
     * then makes it header-safe and appends a suffix.
     */
    private String getUserAgent() {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(reference.get());
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = ua.length(); i < length; i++) {
            char c = ua.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                // Escape characters outside printable ASCII as \\uXXXX.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append(";ValvoZaHelperApp").toString();
    }


    /**
     * Divides to two decimals with HALF_UP before scaling, so the result is a whole percent: 1 of
     * 3 gives 0.33, then 33%; 1 of 200 gives 0.005, rounded up to 0.01, then 1%. total must be
     * non-zero, or divide throws.
     */
    private String long2Percent(long progress,long total){
        String process="";
        process+= new BigDecimal(progress).divide(new BigDecimal(total), 2, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100)).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
        process+="%";
        return process;
    }

    private void onFilterFailure(final ReqProgressCallBack callBack, final Exception e) {
        // Socket-closed and Canceled errors are what cancelled calls raise, so cancelTag,
        // cancelAll and recycle produce no onFailure; any other exception is posted as its
        // toString.
        if ((e instanceof SocketException && "Socket is closed".equals(e.getMessage())) || (e instanceof SocketException && "Socket closed".equals(e.getMessage())) || (e instanceof IOException && "Canceled".equals(e.getMessage()))) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e.toString());
            }
        });
    }

    /**
     * Called once per chunk read or written, so a large transfer queues many main-thread messages.
     */
    private void onFilterProgress(final ReqProgressCallBack callBack, final long totalBytes, final long currentBytes, final String percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onProgress(totalBytes, currentBytes, percent);
            }
        });
    }

    private void onFilterSuccess(final ReqProgressCallBack callBack, final File file, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(file, result);
            }
        });
    }

    //文件下载
    public void downLoadFile(String url, final File file, final ReqProgressCallBack callBack){
        // Any existing file is removed even if the request then fails before a body arrives;
        // FileOutputStream would only truncate it once writing starts.
        file.delete();
        // Only one download per URL runs: an earlier call with the same URL tag is cancelled, and
        // its error is silently filtered.
        cancelTag(mOkHttpClient, url);
        Request request=new Request.Builder().url(url).tag(url).build();
        Call call=mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFilterFailure(callBack, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx: the body is closed to release the connection, and the status code is
                // reported.
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFilterFailure(callBack, new IOException("response unSucessful:" + response.code()));
                    return;
                }
                InputStream is=null;
                byte[] buf=new byte[2048];
                FileOutputStream fos=null;
                try {
                    // contentLength is -1 when the server sends no length.
                    long totalBytes = response.body().contentLength();
                    long currentBytes = 0L;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    int len=0;
                    // Copies in 2048-byte chunks, keeping a running byte count so that each
                    // progress call carries the cumulative total.
                    while ((len=is.read(buf))!=-1){
                        currentBytes += len;
                        fos.write(buf, 0, len);
                        // With an unknown or zero length, percent is an empty string, which also
                        // keeps long2Percent from dividing by zero.
                        String percent = totalBytes > 0 ? long2Percent(currentBytes, totalBytes) : "";
                        onFilterProgress(callBack, totalBytes, currentBytes, percent);
                    }
                    fos.flush();
                    // Success is posted only after the whole stream is written and flushed; the
                    // streams are closed afterwards in finally.
                    onFilterSuccess(callBack, file, "success");
                } catch (IOException e) {
                    onFilterFailure(callBack, e);
                }finally {
                    // An error while closing is also reported through onFailure.
                    try {
                        if(is!=null)
                            is.close();
                        if(fos!=null)
                            fos.close();
                    } catch (IOException e) {
                        onFilterFailure(callBack, e);
                    }
                }
            }
        });
    }

    /**
     * Cancels every queued and running call and drops all undelivered main-thread callbacks, so no
     * listener fires after this; the client and the instance stay usable.
     */
    public void recycle() {
        cancelAll(mOkHttpClient);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Single-upload form: a new upload to the same URL cancels the previous one, and no extra
     * headers are sent.
     */
    public void uploadFile(String url, Map<String, Object> bodyMap, ReqProgressCallBack callBack) {
        uploadFile(false, url, bodyMap, null, callBack);
    }

    /**
     * 上传文件 post
     *
     * @param isUpdate 是否支持多任务同时上传
     */
    public void uploadFile(boolean isUpdate, String url, Map<String, Object> bodyMap, Map<String, String> headersMap, final ReqProgressCallBack callBack) {
        try {
            // With isUpdate false, an earlier call tagged with the same URL is cancelled; with
            // true, uploads to one URL run side by side.
            if (!isUpdate) cancelTag(mOkHttpClient, url);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : bodyMap.keySet()) {
                Object object = bodyMap.get(key);
                // File values stream from disk with progress. Every other value becomes a
                // text/plain part holding its toString, so a null value throws and is reported by
                // the catch below.
                if (object instanceof File) {
                    final File file = (File) object;
                    RequestBody fileBody=new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("multipart/form-data");
                        }

                        @Override
                        public long contentLength(){
                            // Reported as the part length, and used as the progress total.
                            return file.length();
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            Source source = null;
                            try {
                                source = Okio.source(file);
                                Buffer buf = new Buffer();
                                long contentLength = this.contentLength(), total = 0L;
                                // Reads up to 2048 bytes at a time into buf and moves them into
                                // the request sink, posting cumulative progress. This runs on an
                                // OkHttp thread while the request body is being written.
                                for (long readCount; (readCount = source.read(buf, 2048L)) != -1; ) {
                                    sink.write(buf, readCount);
                                    total += readCount;
                                    String percent = long2Percent(total, contentLength);
                                    onFilterProgress(callBack, contentLength, total, percent);
                                }
                            } catch (Exception e) {
                                // writeTo may only throw IOException, so other exceptions are
                                // wrapped.
                                throw e instanceof IOException ? (IOException) e : new IOException(e);
                            } finally {
                                if (source != null) source.close();
                            }
                        }
                    };
                    // The file name is URL-encoded in UTF-8 so the part header stays ASCII; for
                    // example a space becomes +.
                    builder.addFormDataPart(key, URLEncoder.encode(file.getName(), "UTF-8"), (RequestBody) fileBody);
                }else{
                    builder.addFormDataPart(key, null, RequestBody.create(MediaType.parse("text/plain"), object.toString()));
                }
            }
            MultipartBody multipartBody = builder.build();
            Request.Builder requestBuild = new Request.Builder();
            // Caller headers are added first; addHeader keeps duplicates rather than replacing
            // them.
            if (headersMap != null) {
                for (String key : headersMap.keySet()) {
                    requestBuild.addHeader(key, headersMap.get(key));
                }
            }
            // Any User-Agent given in headersMap is replaced by the escaped default agent plus
            // ";ValvoZaHelperApp".
            Request request = requestBuild.url(url).removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .tag(url).post(multipartBody).build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call arg0, IOException arg1) {
                    onFilterFailure(callBack, arg1);
                }
                @Override
                public void onResponse(Call arg0, Response response) throws IOException {
                    if(response.isSuccessful()){
                        // On success, result is the response body text and the file argument is
                        // null.
                        String result= response.body().string();
                        onFilterSuccess(callBack, null, result);
                    }else {
                        response.body().close();
                        // Non-2xx: the body is closed and the status code is reported.
                        onFilterFailure(callBack, new IllegalAccessException("response unSucessful:"+response.code()));
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the request, such as a null bodyMap, a null value or an
            // invalid URL, is reported through onFailure instead of being thrown to the caller.
            onFilterFailure(callBack, e);
        }
    }
}
