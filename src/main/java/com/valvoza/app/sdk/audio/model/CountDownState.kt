package com.valvoza.app.sdk.audio.model

/** The sleep timer: the seconds chosen (or COUNT_DOWN_NONE / COUNT_DOWN_CURRENT) and the uptime it ends at. */
data class CountDownState(val countDownSeconds: Long, val targetTime: Long) : java.io.Serializable
