/*
 * Builds an OkHttp client with two application interceptors: LoggingInterceptor, then one that
 * answers every request itself with a 4 MiB body, so no network is used. It checks how much of the
 * body the logging step consumed before the caller reads it, and that the caller still gets all of
 * it.
 */
package com.cytato.commonutils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.Okio;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's logging interceptor: a download passes through it without being read whole into memory, and arrives whole. */
@RunWith(RobolectricTestRunner.class)
public class LoggingInterceptorTest {
    @Test
    public void aLargeDownloadIsNotReadAheadWholeAndArrivesWhole() throws Exception {
        // 4 * 1024 * 1024 = 4,194,304 zero bytes.
        int size = 4 * 1024 * 1024;
        // The body reads from served, so served's remaining size shows how much has been pulled
        // out so far.
        Buffer served = new Buffer().write(new byte[size]);
        // Interceptors run in the order added, so the logger sees the response the second
        // interceptor builds.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(MediaType.get("application/octet-stream"), size, Okio.buffer((okio.Source) served)))
                        .build())
                .build();

        // The host is never contacted, because the second interceptor returns without calling
        // proceed.
        Response response = client.newCall(new Request.Builder().url("http://127.0.0.1/files/app.apk").build()).execute();
        // Right after execute, more than half (over 2,097,152 bytes) must still be unread, so
        // logging cannot have buffered the whole body. The message shows how many bytes were read
        // ahead.
        assertTrue("read ahead: " + (size - served.size()), served.size() > size / 2);
        // Reading the body must still give all 4,194,304 bytes, so nothing the logger looked at
        // was lost.
        assertEquals(size, response.body().bytes().length);
    }
}
