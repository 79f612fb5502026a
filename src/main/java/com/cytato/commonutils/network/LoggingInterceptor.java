package com.cytato.commonutils.network;

import com.cytato.commonutils.log.LogMgr;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import t.a0;
import t.e0;
import t.f0;
import t.g0;
import t.h0;
import t.z;

import u.m_2;
import u.o_2;

public class LoggingInterceptor implements z {

    public final String TAG = LoggingInterceptor.class.getSimpleName();
    public final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public g0 intercept(z.a chain) throws IOException {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        e0 request = chain.request();

        // Written into a separate buffer so the body can still be sent afterwards.
        f0 requestBody = request.f();
        String content = null;
        if (requestBody != null) {
            m_2 buffer = new m_2();
            requestBody.writeTo(buffer);
            // UTF-8 is used when there is no content type. An unsupported charset here propagates
            // out of intercept.
            Charset charset = UTF8;
            a0 contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.f(UTF8);
            }
            content = buffer.M0(charset);
        }

        String request_format = "请求requestUrl= %s\nrequestType: %s\nheaders: %s\nrequestBody: %s";
        LogMgr.i(TAG, String.format(request_format, request.q(), request.m(), request.k(), content));

        //发起请求并拿到服务器返回的响应
        g0 response = chain.d(request);

        h0 body = response.R();

        String body_content = null;
        if (body != null) {
            o_2 source = body.source();
            source.h(Long.MAX_VALUE);
            m_2 buffer = source.p();

            Charset charset = UTF8;

            a0 contentType = body.contentType();
            if (contentType != null) {
                // For the response, an unsupported charset is logged and UTF-8 is kept.
                try {
                    charset = contentType.f(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Decoded from a clone so the logged copy is read and the buffered bytes stay for the
            // caller.
            body_content = buffer.clone().M0(charset);
        }

        String response_format = "响应response= %s\nresponseBody: %s";
        LogMgr.i(TAG, String.format(response_format, response.X0().q(), body_content));

        // The response is returned unchanged. Whole bodies are logged whatever their size.
        return response;

    }
}
