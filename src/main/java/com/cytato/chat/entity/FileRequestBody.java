package com.cytato.chat.entity;

import com.cytato.chat.listener.RetrofitCallback;

import java.io.IOException;

import t.a0;
import t.f0;

import u.i0;
import u.m_2;
import u.n_2;
import u.q_2;
import u.z;

/**
 * Wraps another request body and reports upload progress to the callback. Length, content type and
 * the bytes themselves all come from the wrapped body.
 */
public final class FileRequestBody<T> extends f0 {

    public f0 requestBody;
    public RetrofitCallback<T> callback;
    public n_2 bufferedSink;

    public FileRequestBody(f0 requestBody, RetrofitCallback<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    private i0 sink(i0 sink) {
        return new q_2(sink) {
            public long contentLength = 0L;
            public long bytesWritten = 0L;

            @Override
            public void write(m_2 source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write. If the wrapped body reports 0, it is
                // queried again on every later write.
                if (contentLength == 0) {
                    contentLength = FileRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                // This runs on whichever thread writes the request body.
                callback.onLoading(contentLength, bytesWritten);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public a0 contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(n_2 sink) throws IOException {
        bufferedSink = z.c(sink(sink));
        requestBody.writeTo(bufferedSink);
        // The flush pushes buffered bytes through the counting sink before writeTo returns.
        // Without it, the final chunk would not be reported as progress.
        bufferedSink.flush();
    }
}
