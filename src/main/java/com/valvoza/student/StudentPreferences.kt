package com.valvoza.student

import com.blankj.utilcode.util.SPUtils

/** Flags the app keeps for the signed-in user (e.g. a guide shown once per account). */
object StudentPreferences {
    private val sp get() = SPUtils.getInstance("student_preferences")

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = sp.put(key, value)
}
