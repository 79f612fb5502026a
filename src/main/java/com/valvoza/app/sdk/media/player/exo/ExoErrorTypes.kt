package com.valvoza.app.sdk.media.player.exo

import app.player.media.errorTypeName

/** Names of ExoPlaybackException types. */
object ExoErrorTypes {
    fun typeName(type: Int): String = errorTypeName(type)
}
