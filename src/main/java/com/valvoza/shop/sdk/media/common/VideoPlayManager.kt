/*
 * Builds ExoPlayer players and media sources for online or local videos. A caller creates a
 * SimpleExoPlayer with initPlayer, then gives it sources from obtainVideoSource or the list
 * methods. Those methods run each URL through getPlayUrl, then choose HLS or progressive loading
 * by scheme and extension. Online sources share one lazily built HTTP factory and local sources
 * share a second one; each factory is created on first use and reused after that.
 */
package com.valvoza.shop.sdk.media.common

import android.content.Context
import android.net.Uri
import app.crypto.file.LocalDataSourceFactory
import app.download.manager.BlockingManagerHolder
import app.download.manager.getPlayUrl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import java.io.File

class VideoPlayManager(private val context: Context) {
    /**
     * The same user agent goes to the HTTP factory and to the default factory wrapped by the local
     * factory.
     */
    private val userAgent = Util.getUserAgent(context, "DemoPlayer")

    private val dataSourceFactory by lazy { buildHttpDataSourceFactory() }
    private val localDataSourceFactory by lazy { buildLocalDataSourceFactory() }

    /**
     * Connect and read each time out after 8000 ms, and redirects between http and https are
     * followed.
     */
    private fun buildHttpDataSourceFactory(): DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory()
        .setUserAgent(userAgent).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true)

    private fun buildLocalDataSourceFactory(): DataSource.Factory {
        return LocalDataSourceFactory(
            context,
            null, DefaultDataSourceFactory(context, userAgent)
        )
    }

    /**
     * The mode is 2 or 1, chosen by preferExtensionRenderer, only when useExtensionRenderers
     * returns true, and 0 otherwise; for example, extensions on with preferExtensionRenderer true
     * gives 2.
     */
    private fun builderRenderersFactory(preferExtensionRenderer: Boolean): RenderersFactory {
        val extensionRendererMode =
            if (useExtensionRenderers()) if (preferExtensionRenderer) 2 else 1 else 0
        return DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode)
    }

    private fun useExtensionRenderers(): Boolean {
        // 构建 flavor 为空字符串
        return "withExtensions" == ""
    }

    fun initPlayer(
        preferExtensionRenderer: Boolean = false,
        pauseAtEndOfMediaItems: Boolean = false
    ): SimpleExoPlayer {
        val renderersFactory = builderRenderersFactory(preferExtensionRenderer)
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(3)
            .setUsage(1)
            .build()
        // Passing true with the audio attributes lets the player manage audio focus, and
        // noisy-audio handling pauses playback when output becomes noisy, such as when headphones
        // are unplugged.
        return SimpleExoPlayer.Builder(context, renderersFactory)
            .setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems)
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .build()
    }

    fun obtainVideoListSource(videoUrlList: List<String>): ConcatenatingMediaSource {
        val mediaSource = ConcatenatingMediaSource()
        // Sources are added in list order; an empty list returns a ConcatenatingMediaSource with nothing added.
        for (url in videoUrlList) {
            mediaSource.addMediaSource(obtainVideoSource(url))
        }
        return mediaSource
    }

    fun obtainVideoSource(videoUrl: String): MediaSource {
        // The URL returned by getPlayUrl, not the one passed in, decides below whether the source
        // is online or local.
        val url = BlockingManagerHolder.getPlayUrl(videoUrl)

        return obtainVideoSourceInner(url)
    }

    /**
     * 创建 HLS MediaSource 或者 ProgressiveMediaSource
     */
    private fun obtainVideoSourceInner(videoUrl: String): MediaSource {
        val uri = Uri.parse(videoUrl)

        // 在线视频
        if (videoUrl.startsWith("http")) {
            // This changes the shared HTTP factory, so the header set here applies to every source
            // built from that factory.
            dataSourceFactory.setDefaultRequestProperties(mapOf("Referer" to "https://media-host.example"))

            val path = uri.path!!
            if (path.endsWith(".m3u8", ignoreCase = true)) {
                return HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
            }
            return ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        }

        // 本地文件
        if (videoUrl.endsWith(".m3u8", ignoreCase = true)) {
            // For local input the whole string is checked, and a plain path such as /data/v.m3u8
            // becomes a file URI through Uri.fromFile.
            return HlsMediaSource.Factory(localDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(File(videoUrl))))
        }

        // Other local strings are parsed as given, so a bare path yields a URI without a scheme,
        // unlike the HLS branch above.
        return ProgressiveMediaSource.Factory(localDataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
    }

    /**
     * 向已有的 mediaSource 追加视频
     */
    fun addVideoListSource(originSource: ConcatenatingMediaSource, newVideoUrlList: List<String>): ConcatenatingMediaSource {
        // Appends in list order to the passed instance, which is changed and returned; an empty
        // list returns it unchanged.
        newVideoUrlList.forEach {
            originSource.addMediaSource(obtainVideoSource(it))
        }

        return originSource
    }

}
