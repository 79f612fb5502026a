/*
 * OkHttp interceptor that passes each text response, together with the request method, URL and
 * request body, to a BodyHandler, and throws any IOException the handler returns. Without a
 * handler, or when the request header customer_parser is "true", it simply proceeds. Transport
 * failures go to the ErrorListener and are rethrown. The body is read from the source's own
 * buffer, so the returned response still has its content. Responses with non-gzip encodings,
 * binary bodies or an explicit zero length are passed through unchanged.
 */
package com.valvoza.base.net.intercept;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.jetbrains.annotations.NotNull;

public class BaseInterceptor extends IOException implements Interceptor {
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    private volatile BodyHandler bodyHandler;
    private volatile ErrorListener errorListener;

    public BaseInterceptor() {}

    /**
     * True only for encodings other than identity and gzip: "br" gives true, while "gzip" or a
     * missing header gives false, because gzip is decompressed below.
     */
    private static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Looks at up to 64 bytes and at most 16 code points. A NUL byte fails the check, but tab and
     * newline pass because they count as whitespace.
     */
    private static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // copyTo leaves the original buffer unread, so the caller can still consume the body.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    public BaseInterceptor setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public BaseInterceptor setBodyHandler(BodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
        return this;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        String customParser = request.headers().get("customer_parser");
        // The comparison is exact and case-sensitive, so "True" does not bypass the handler.
        if (bodyHandler == null || (customParser != null && customParser.equals("true"))) {
            return chain.proceed(request);
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(request, e);
            }
            throw e;
        }

        ResponseBody responseBody = response.body();
        if (!HttpHeaders.hasBody(response) || isEncoded(response.headers())) {
            return response;
        }
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer. The reads below use clones, so the caller
        // later reads the full body from this buffer.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        if ("gzip".equalsIgnoreCase(response.headers().get("Content-Encoding"))) {
            // Decompresses from a clone, so the compressed bytes stay in the response for the
            // caller.
            try (GzipSource gzippedResponseBody = new GzipSource(buffer.clone())) {
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }
        }
        Charset charset = DEFAULT_CHARSET;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // Uses the charset from Content-Type and falls back to UTF-8 when the header names
            // none.
            charset = contentType.charset(charset);
        }
        if (!isPlainText(buffer)) {
            return response;
        }
        // An unknown length is -1 and still passes the check below; only an explicit 0 skips the
        // handler.
        long contentLength = responseBody.contentLength();
        if (contentLength != 0) {
            String builder = request.method() +
                    "," +
                    request.url();
            String s = "";
            RequestBody requestBody = request.body();
            // A request body is passed only if it is plain text; otherwise the handler gets an
            // empty string. It is decoded with the response charset.
            if (requestBody != null && requestBody.contentLength() != 0L) {
                Buffer requestBuffer = new Buffer();
                requestBody.writeTo(requestBuffer);
                if (isPlainText(requestBuffer)) {
                    s = requestBuffer.readString(charset);
                }
            }
            String responseBodyCharset = buffer.clone().readString(charset);
            IOException exception = null;
            try {
                // Exceptions thrown inside the handler are swallowed and the response is returned,
                // but an exception the handler returns is thrown to the caller.
                exception = bodyHandler.handle(builder, s, responseBodyCharset);
            } catch (Exception e) {
                // 回调中的方法错误则不处理,返回成功
            }
            if (exception != null) {
                throw exception;
            }
        }
        return response;
    }

    public BaseInterceptor(String message) {
        super(message);
    }

    /**
     * Called with the request and the exception thrown by chain.proceed, before that exception is
     * rethrown.
     */
    public interface ErrorListener {
        void onError(Request request, Exception exception);
    }

    public interface BodyHandler {
        IOException handle(String urlAndMethod, String request, String response);
    }

    public interface ExceptionFactory {
        IOException create(String url, String method, String body);
    }
}
