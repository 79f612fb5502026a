/*
 * Listens for player errors, logs the type and described error under the tag XEAudio, and shows a
 * toast built from the error type and, for source errors, the kind of source exception.
 */
package app.audio.playback

import android.content.Context
import app.ext2.toastText
import app.log.logErrorTagged
import app.player.media.PlayerListenerBase
import app.player.media.describeError
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.FileNotFoundException

/**
 * 错误上报器
 *
 * 播放出错时记录日志并提示错误信息。
 */
internal class PlayerErrorReporter(
    private val context: Context
) : PlayerListenerBase() {
    override fun onPlayerError(error: ExoPlaybackException) {
        val type = error.type
        val errorMessage = error.describeError()
        var exceptionMessage: String? = null
        // A non-source error shows the numeric type in brackets; a source error shows the
        // load-failure text.
        val message: String = if (type != ExoPlaybackException.TYPE_SOURCE) {
            "音频播放异常[$type]"
        } else {
            "音频数据加载失败"
        }
        when (type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                when {
                    // Only source errors get a detail. Matching is by the exact text "Unable to
                    // connect" or by exception class. A source error that matches neither branch
                    // leaves exceptionMessage null.
                    errorMessage == "Unable to connect" || error.sourceException is HttpDataSource.HttpDataSourceException -> {
                        exceptionMessage = "网络异常"
                    }

                    error.sourceException is FileNotFoundException -> {
                        exceptionMessage = "文件未找到"
                    }
                }
            }
        }

        logErrorTagged("onPlayerError: type=$type, msg: $errorMessage", "XEAudio")

        // For example, a missing file gives "音频数据加载失败: 文件未找到", while a non-source error gives only
        // the bracketed message.
        toastText(
            buildString {
                append(message)
                if (exceptionMessage != null) {
                    append(": $exceptionMessage")
                }
            }
        )
    }


}
