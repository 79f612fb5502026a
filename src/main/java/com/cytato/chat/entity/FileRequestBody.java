/*
 * Wraps another RequestBody so that upload progress can be reported while it is written. Length
 * and media type are taken from the wrapped body; writeTo sends the bytes through a counting
 * ForwardingSink that calls callback.onLoading after every chunk.
 */
package com.cytato.chat.entity;

import com.cytato.chat.listener.RetrofitCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class FileRequestBody<T> extends RequestBody {

    public RequestBody requestBody;
    public RetrofitCallback<T> callback;
    public BufferedSink bufferedSink;

    public FileRequestBody(RequestBody requestBody, RetrofitCallback<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            public long contentLength = 0L;
            public long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read lazily on the first chunk and kept; a wrapped length of -1
                // (unknown) is kept as well, since only 0 triggers a reread.
                if (contentLength == 0) {
                    contentLength = FileRequestBody.this.contentLength();
                }
                // Example: a 307200-byte body written in 8192-byte chunks reports (307200, 8192),
                // then (307200, 16384) and so on up to (307200, 307200).
                bytesWritten += byteCount;
                callback.onLoading(contentLength, bytesWritten);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is made on every writeTo call, so a retried write starts again from
        // zero.
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final
        // onLoading reaches the full length.
        bufferedSink.flush();
    }
}
