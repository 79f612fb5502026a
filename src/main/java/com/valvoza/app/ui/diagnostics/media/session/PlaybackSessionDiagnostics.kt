/*
 * Builds a "playback_session" diagnostic from a PlaybackSession. It records the session and media
 * ids, the local media URI with flags derived from it, and the session's stats as JSON, and it has
 * a create alias.
 */
package com.valvoza.app.ui.diagnostics.media.session

import com.valvoza.app.ui.diagnostics.core.DiagnosticTask
import com.valvoza.app.ui.diagnostics.core.diagnosticTask
import com.valvoza.app.ui.diagnostics.core.toJson
import com.valvoza.app.ui.diagnostics.core.toResourceId
import com.valvoza.merchant.sdk.core.service.net.addPairs

/**
 * 创建 播放基本信息 的诊断
 */
fun playbackSessionDiagnostics(session: PlaybackSession): DiagnosticTask {
    return diagnosticTask("playback_session") {
        // When localConfiguration or its uri is null, media_uri, is_downloaded and is_pri are all recorded as
        // null rather than false.
        val mediaUri = session.mediaItem.localConfiguration?.uri
        addPairs(this, "session_id" to session.sessionId)
        addPairs(this, "media_id" to session.mediaItem.mediaId)
        addPairs(this, "resource_id" to session.mediaItem.mediaId.toResourceId())
        addPairs(this, "media_uri" to mediaUri?.toString())
        addPairs(this, "is_downloaded" to mediaUri?.toString()?.startsWith("file"))
        // Uri.host is null when the URI has no host part, so is_pri can be null even when
        // media_uri is recorded.
        addPairs(this, "is_pri" to mediaUri?.host?.startsWith("pri"))
        addPairs(this, "stats" to session.stats.toJson())
    }
}

/**
 * Delegates unchanged, so both names build the same task.
 */
fun createPlaybackSessionDiagnostic(session: PlaybackSession): DiagnosticTask = playbackSessionDiagnostics(session)
