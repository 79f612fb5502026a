package com.valvoza.app.ui.diagnostics.media.session

import com.google.android.exoplayer2.Format

/** Text forms of a session's player data for the reports. */
object PlaybackSessionFormatter {
    fun describeFormat(format: Format): String = Format.toLogString(format)
}
