package com.valvoza.student

import com.blankj.utilcode.util.SPUtils

/** Per shop and user (key: app id + user id): whether the learning centre still offers the add-to-desktop banner. */
object DesktopShortcutRecord {
    private val store get() = SPUtils.getInstance("desktop_shortcut")

    fun saveShortcutState(key: String, show: Boolean) = store.put(key, show)

    fun getShortcutState(key: String) = store.getBoolean(key, true)
}
