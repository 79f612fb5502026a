package com.valvoza.shop.sdk.media.common

import android.content.Context
import android.net.Uri
import app.crypto.file.LocalDataSourceFactory
import app.download.manager.BlockingManagerHolder
import app.download.manager.getPlayUrl
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import i.t.a.a.n2.i0
import i.t.a.a.n2.r0
import i.t.a.a.n2.s_2
import i.t.a.a.o0
import i.t.a.a.r1
import i.t.a.a.r2.o_2
import i.t.a.a.r2.u_2
import i.t.a.a.r2.w_2
import i.t.a.a.s2.q0
import i.t.a.a.t1
import i.t.a.a.w0
import i.t.a.a.z1.m_2
import java.io.File

class VideoPlayManager(private val context: Context) {
    private val userAgent = q0.u0(context, "DemoPlayer")

    /**
     * Built on first use, so a player that only plays local files never creates the HTTP factory.
     */
    private val dataSourceFactory by lazy { buildHttpDataSourceFactory() }
    private val localDataSourceFactory by lazy { buildLocalDataSourceFactory() }

    private fun buildHttpDataSourceFactory(): HttpDataSource.b = w_2(
        userAgent, null,  /* connectTimeoutMillis= */8000,  /* readTimeoutMillis= */8000, true  /* allowCrossProtocolRedirects= */
    )

    private fun buildLocalDataSourceFactory(): o_2.a {
        return LocalDataSourceFactory(
            context,
            null, u_2(context, userAgent)
        )
    }

    private fun builderRenderersFactory(preferExtensionRenderer: Boolean): r1 {
        val extensionRendererMode =
            if (useExtensionRenderers()) if (preferExtensionRenderer) 2 else 1 else 0
        return o0(context).q(extensionRendererMode)
    }

    private fun useExtensionRenderers(): Boolean {
        // 构建 flavor 为空字符串
        return "withExtensions" == ""
    }

    fun initPlayer(
        preferExtensionRenderer: Boolean = false,
        pauseAtEndOfMediaItems: Boolean = false
    ): t1 {
        val renderersFactory = builderRenderersFactory(preferExtensionRenderer)
        val audioAttributes = m_2.b()
            .c(3)
            .e(1)
            .a()
        return t1.b(context, renderersFactory)
            .E(pauseAtEndOfMediaItems)
            .x(audioAttributes, true)
            .A(true)
            .u()
    }

    fun obtainVideoListSource(videoUrlList: List<String>): s_2 {
        val mediaSource = s_2()
        // Sources are added in list order; an empty list returns an s_2 with nothing added.
        for (url in videoUrlList) {
            mediaSource.Q(obtainVideoSource(url))
        }
        return mediaSource
    }

    fun obtainVideoSource(videoUrl: String): i0 {
        // The returned string, not videoUrl, picks the branch below: an "http" prefix goes online,
        // anything else is read as a local file.
        val url = BlockingManagerHolder.instance.getPlayUrl(videoUrl)

        return obtainVideoSourceInner(url)
    }

    /**
     * 创建 HLS MediaSource 或者 ProgressiveMediaSource
     */
    private fun obtainVideoSourceInner(videoUrl: String): i0 {
        val uri = Uri.parse(videoUrl)

        // 在线视频
        if (videoUrl.startsWith("http")) {
            dataSourceFactory.c().e("Referer", "https://media-host.example")

            // Throws if the parsed URL has no path.
            val path = uri.path!!
            if (path.endsWith(".m3u8", ignoreCase = true)) {
                return HlsMediaSource.Factory(dataSourceFactory)
                    .c(w0.b(uri))
            }
            return r0.b(dataSourceFactory)
                .c(w0.b(uri))
        }

        // 本地文件
        if (videoUrl.endsWith(".m3u8", ignoreCase = true)) {
            return HlsMediaSource.Factory(localDataSourceFactory)
                .c(w0.b(Uri.fromFile(File(videoUrl))))
        }

        return r0.b(localDataSourceFactory)
            .c(w0.b(Uri.parse(videoUrl)))
    }

    /**
     * 向已有的 mediaSource 追加视频
     */
    fun addVideoListSource(originSource: s_2, newVideoUrlList: List<String>): s_2 {
        // Mutates originSource itself; the return value is the same instance.
        newVideoUrlList.forEach {
            originSource.Q(obtainVideoSource(it))
        }

        return originSource
    }

}
