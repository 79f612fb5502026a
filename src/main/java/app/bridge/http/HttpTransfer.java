/*
 * Runs file downloads and multipart uploads on a shared OkHttpClient and reports progress, success
 * and failure to a ProgressCallback. Each request is tagged with its URL. Before a download, or an
 * upload with multi false, any queued or running call with the same tag is cancelled, so the
 * newest request for a URL replaces older ones. Network work runs on OkHttp's threads, and every
 * callback is posted through mainHandler to the main looper in the order it was produced.
 * Exceptions caused by cancellation are dropped in postFailure, so a superseded request ends with
 * no callback.
 */
package app.bridge.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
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
 * 下载和上传
 */
public class HttpTransfer {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully
     * constructed instance visible to other threads.
     */
    public volatile static HttpTransfer instance;
    public OkHttpClient httpClient;

    /**
     * Bound to the main looper, so every ProgressCallback method runs on the UI thread whichever
     * OkHttp thread produced it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the connect and write timeouts are set, to 10 s and 50 s; reads use the client default.
     */
    public HttpTransfer() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();
    }

    public static HttpTransfer getInstance() {
        if (instance == null) {
            synchronized (HttpTransfer.class) {
                if (instance == null) {
                    instance = new HttpTransfer();
                }
            }
        }
        return instance;
    }

    /**
     * Divides to two decimals with half-up rounding, multiplies by 100, then rounds to a whole
     * number. For example, 1023 of 2048 bytes gives 0.4995, which rounds to 0.50 and yields "50%".
     * Precondition: contentLength must be non-zero, because BigDecimal division by zero throws
     * ArithmeticException.
     */
    private String formatPercent(long currProgress, long contentLength) {
        String result = "";
        result += new BigDecimal(currProgress).divide(new BigDecimal(contentLength), 2, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100))
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .intValue();
        result += "%";
        return result;
    }

    private void postProgress(final ProgressCallback callback, final long totalSize, final long currProgress, final String percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(totalSize, currProgress, percent);
            }
        });
    }

    private void postSuccess(final ProgressCallback callback, final File file, final String info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(file, info);
            }
        });
    }

    /**
     * Messages are compared exactly, so only these three forms are dropped. Any other exception,
     * including the status-code errors created below, is posted as its toString.
     */
    private void postFailure(final ProgressCallback callback, final Exception e) {
        // 忽略请求被取消时产生的异常
        if ((e instanceof SocketException && "Socket is closed".equals(e.getMessage()))
                || (e instanceof SocketException && "Socket closed".equals(e.getMessage()))
                || (e instanceof IOException && "Canceled".equals(e.getMessage()))) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e.toString());
            }
        });
    }

    /**
     * Checks both the dispatcher's queued and running lists, and compares tags with equals, so
     * URLs must be identical strings to match. The cancelled calls fail with the exceptions that
     * postFailure drops.
     */
    private void cancelCalls(OkHttpClient client, Object tag) {
        if (client == null || tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void download(final String url, final File file, final ProgressCallback callback) {
        // The old file is deleted before the request is even built, so a download that later fails
        // still leaves nothing at this path.
        file.delete();

        // Runs before enqueueing, so a second download of the same URL cancels the first.
        cancelCalls(HttpTransfer.this.httpClient, url);

        Request request = new Request.Builder().url(url).tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed without reading the body and is reported as an
                // IOException carrying the status code.
                if (!response.isSuccessful()) {
                    response.close();
                    postFailure(callback, new IOException("response unSucessful:" + response.code()));
                    return;
                }
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // When the length is known, progress is posted after every read, at most 2048
                    // bytes each, as a separate main-thread message.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    long currProgress = 0;
                    long contentLength = response.body().contentLength();
                    inputStream = response.body().byteStream();
                    fileOutputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        currProgress += len;
                        fileOutputStream.write(buf, 0, len);

                        // contentLength is -1 when the server sends no length; then no progress is
                        // posted, only the final success.
                        if (contentLength != -1) {
                            String percent = formatPercent(currProgress, contentLength);
                            postProgress(callback, contentLength, currProgress, percent);
                        }
                    }
                    fileOutputStream.flush();

                    // Success is posted only after the whole body has been written and flushed.
                    postSuccess(callback, file, "success");
                } catch (IOException e) {
                    postFailure(callback, e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        // A close failure here comes after success was already posted, so the
                        // caller can receive both onSuccess and onFailure.
                        postFailure(callback, e);
                    }
                }
            }
        });
    }

    /**
     * multi decides whether earlier calls to the same URL survive: false cancels them first, true
     * lets several uploads to one URL run together. File values become streamed parts with
     * progress, and every other value is sent as a text/plain field built from its toString.
     */
    public void upload(boolean multi, final String url, HashMap<String, Object> files, HashMap<String, String> headers, final ProgressCallback callback) {
        try {
            if (!multi) {
                cancelCalls(HttpTransfer.this.httpClient, url);
            }

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (String key : files.keySet()) {
                Object obj = files.get(key);
                if (obj instanceof File) {
                    final File file = (File) obj;
                    // A custom body, so that writeTo can report progress while OkHttp streams the
                    // file; contentLength reads the file's length each time it is asked.
                    RequestBody requestBody = new RequestBody() {
                        @Override
                        public long contentLength() {
                            return file.length();
                        }

                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("multipart/form-data");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            Source source = null;
                            try {
                                source = Okio.source(file);
                                Buffer buf = new Buffer();
                                long currProgress = 0;
                                long write = 0;
                                // Progress is counted per file part: each part starts from zero
                                // against its own length, so an upload with two files climbs to
                                // 100% twice.
                                long contentLength = contentLength();
                                // Reads at most 2048 bytes into buf, and writing exactly that
                                // count to the sink also empties buf for the next pass.
                                while ((write = source.read(buf, 2048)) != -1) {
                                    sink.write(buf, write);
                                    currProgress += write;

                                    String percent = formatPercent(currProgress, contentLength);
                                    postProgress(callback, contentLength, currProgress, percent);
                                }
                            } catch (Exception e) {
                                // Anything thrown while streaming is rethrown as an IOException,
                                // which OkHttp then delivers to onFailure below.
                                throw e instanceof IOException ? (IOException) e : new IOException(e);
                            } finally {
                                if (source != null) {
                                    source.close();
                                }
                            }
                        }
                    };
                    // The filename is URL-encoded as UTF-8 so that non-ASCII names fit in the part
                    // header; a space, for example, becomes "+".
                    builder.addFormDataPart(key, URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
                } else {
                    // A null value in files throws here, and the outer catch turns that into a
                    // failure callback.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), obj.toString());
                    builder.addFormDataPart(key, null, requestBody);
                }
            }
            MultipartBody requestBody = builder.build();

            Request.Builder builder1 = new Request.Builder();
            // headers may be null, in which case no custom headers are added.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    builder1.addHeader(key, headers.get(key));
                }
            }
            Request request = builder1.url(url).tag(url).post(requestBody).build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postFailure(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The whole response body is read as a string and passed on as info, with
                        // a null file because an upload writes no local file.
                        String info = response.body().string();
                        postSuccess(callback, null, info);
                    } else {
                        response.close();
                        // onFailure receives this exception's toString, for example
                        // "java.lang.IllegalAccessException: response unSucessful:500".
                        postFailure(callback, new IllegalAccessException("response unSucessful:" + response.code()));
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request, such as filename encoding, go through the same
            // main-thread failure path.
            postFailure(callback, e);
        }
    }
}
