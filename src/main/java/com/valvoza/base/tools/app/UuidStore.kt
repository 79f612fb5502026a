package com.valvoza.base.tools.app

import com.blankj.utilcode.util.SPUtils

/** The install's id from the server, asked once privacy is agreed (PrivacyManager); the core SDK sends it as the device id. */
object UuidStore {
    private const val KEY = "uuid"

    fun update(uuid: String?) = SPUtils.getInstance("valvoza_client").put(KEY, uuid)

    fun deviceId(): String? = SPUtils.getInstance("valvoza_client").getString(KEY, null)
}
