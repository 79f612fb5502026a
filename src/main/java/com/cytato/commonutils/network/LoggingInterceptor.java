/*
 * Logs each request's URL, method, headers and body before sending it, then logs the response's
 * URL and the start of its body. The response is handed back for the caller to read in full.
 */
package com.cytato.commonutils.network;

import com.cytato.commonutils.log.LogMgr;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    public final String TAG = LoggingInterceptor.class.getSimpleName();
    public final Charset UTF8 = Charset.forName("UTF-8");
    // At most this much of a response body is read ahead for the log; the rest streams to the caller.
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        Request request = chain.request();

        RequestBody requestBody = request.body();
        String content = null;
        if (requestBody != null) {
            // The request body is copied into a separate buffer for the log, and it is written
            // again when chain.proceed sends the request.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // A charset named in the Content-Type is used; without one, UTF-8 is used.
                charset = contentType.charset(UTF8);
            }
            content = buffer.readString(charset);
        }

        String request_format = "请求requestUrl= %s\nrequestType: %s\nheaders: %s\nrequestBody: %s";
        LogMgr.i(TAG, String.format(request_format, request.url(), request.method(), request.headers(), content));

        //发起请求并拿到服务器返回的响应
        Response response = chain.proceed(request);

        ResponseBody body = response.body();

        String body_content = null;
        if (body != null) {
            BufferedSource source = body.source();
            // request makes the source buffer at least this many bytes, or stop at the end of a
            // shorter body, without consuming anything from the caller's view of the stream.
            source.request(MAX_LOGGED_BODY);
            Buffer buffer = source.buffer();

            Charset charset = UTF8;

            MediaType contentType = body.contentType();
            if (contentType != null) {
                // An unknown charset name only prints its stack trace, and logging continues with
                // UTF-8.
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Reads from a clone so the buffered bytes stay for the caller, and the min caps the
            // read because the buffer can hold more than was requested. Example: a 200-byte body
            // logs all 200 bytes; a 1 MB body logs 65536.
            body_content = buffer.clone().readString(Math.min(buffer.size(), MAX_LOGGED_BODY), charset);
        }

        String response_format = "响应response= %s\nresponseBody: %s";
        LogMgr.i(TAG, String.format(response_format, response.request().url(), body_content));

        // The response is returned unchanged. Only a body's first MAX_LOGGED_BODY bytes are logged.
        return response;

    }
}
