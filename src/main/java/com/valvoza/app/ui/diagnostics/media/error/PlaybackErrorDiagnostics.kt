/*
 * Builds a "playback_error" diagnostic task from a PlaybackException. The error code and its name
 * are always included. For an ExoPlaybackException, the task also gets the readable type name and
 * a details object, chosen by type from three helpers. Each helper returns null unless the
 * exception has its own type.
 */
package com.valvoza.app.ui.diagnostics.media.error

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.valvoza.app.sdk.media.player.exo.ExoErrorTypes
import com.valvoza.app.ui.diagnostics.core.DiagnosticTask
import com.valvoza.app.ui.diagnostics.core.describe
import com.valvoza.app.ui.diagnostics.core.diagnosticTask
import com.valvoza.app.ui.diagnostics.media.session.PlaybackSessionFormatter
import app.shop.net.jsonOf
import com.valvoza.merchant.sdk.core.service.net.putPairs
import org.json.JSONObject

private fun ExoPlaybackException.rendererErrorDetails(): JSONObject? {
    if (type != ExoPlaybackException.TYPE_RENDERER) return null
    return jsonOf(
        "exception" to rendererException.describe(),
        "rendererName" to rendererName,
        "rendererIndex" to rendererIndex,
        "rendererFormat" to rendererFormat?.let { PlaybackSessionFormatter.describeFormat(it) },
        "rendererFormatSupport" to rendererFormatSupport,
    )
}

/**
 * The details describe the whole exception. HTTP request fields are added only when the source
 * exception is an HttpDataSourceException.
 */
private fun ExoPlaybackException.sourceErrorDetails(): JSONObject? {
    if (type != ExoPlaybackException.TYPE_SOURCE) return null
    val source = sourceException
    val json = jsonOf("exception" to describe())
    (source as? HttpDataSource.HttpDataSourceException)?.let { hse ->
        val ds = hse.dataSpec
        // Records where the failed request pointed: the URI, the offset of the URI position, the
        // position and the requested length from its DataSpec.
        json.putPairs(
            "httpErrorType" to hse.type,
            "httpErrorUri" to ds.uri,
            "httpErrorOffset" to ds.uriPositionOffset,
            "httpErrorPosition" to ds.position,
            "httpErrorLength" to ds.length,
        )
        // Only the two listed subclasses add extra fields: a response code and message, or a
        // content type. Other HTTP errors keep just the common fields.
        when (hse) {
            is HttpDataSource.InvalidResponseCodeException -> json.putPairs(
                "httpErrorCode" to hse.responseCode,
                "httpErrorMsg" to hse.responseMessage,
            )

            is HttpDataSource.InvalidContentTypeException -> json.putPairs(
                "httpErrorContentType" to hse.contentType
            )

            else -> {}
        }
    }
    return json
}

private fun ExoPlaybackException.unexpectedErrorDetails(): JSONObject? {
    if (type != ExoPlaybackException.TYPE_UNEXPECTED) return null
    return jsonOf("exception" to unexpectedException.describe())
}

/**
 * putPairs runs on the task's JSON receiver. For an error that is not an ExoPlaybackException,
 * only errorCode and errorCodeName are recorded.
 */
fun playbackErrorDiagnostics(error: PlaybackException): DiagnosticTask = diagnosticTask("playback_error") {
    putPairs(
        "errorCode" to error.errorCode,
        "errorCodeName" to error.errorCodeName,
    )
    if (error is ExoPlaybackException) {
        putPairs(
            "errorType" to ExoErrorTypes.typeName(error.type),
            "errorDetails" to when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> error.sourceErrorDetails()
                ExoPlaybackException.TYPE_RENDERER -> error.rendererErrorDetails()
                ExoPlaybackException.TYPE_UNEXPECTED -> error.unexpectedErrorDetails()
                else -> null
            },
        )
    }
}
