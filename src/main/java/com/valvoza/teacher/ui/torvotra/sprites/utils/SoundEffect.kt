package com.valvoza.teacher.ui.torvotra.sprites.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/** A short sound of a raw resource, loaded once and played on each [play] ([loop]: until released). */
class SoundEffect(context: Context, rawId: Int, private val loop: Boolean = false) {
    private val pool = SoundPool.Builder().setMaxStreams(1)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build()
    private val soundId = pool.load(context, rawId, 1)

    fun play() {
        pool.play(soundId, 1f, 1f, 1, if (loop) -1 else 0, 1f)
    }

    fun release() = pool.release()
}
