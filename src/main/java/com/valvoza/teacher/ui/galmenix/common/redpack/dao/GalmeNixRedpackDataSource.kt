/*
 * Persists one record for each combination of red packet, room and user in a key-value table. The
 * key joins the three ids with "|". A stored record is read back by parsing its string with Gson
 * into Model.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.dao

import app.storage.AppContextHolder
import com.google.gson.Gson
import com.valvoza.base.storage.table.KeyValueTable
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController.RedpackOperateState

/**
 * 红包结果的本地表：按红包、直播间与领取人记下状态与时间（毫秒）。
 */
internal class GalmeNixRedpackDataSource {

    data class Model(val send_time: String, val state: RedpackOperateState)

    private val table by lazy { KeyValueTable(AppContextHolder.context, "galmenix_redpack_result_cache") }

    private fun key(redpackId: String, aliveId: String, userId: String) = "$redpackId|$aliveId|$userId"

    fun fetch(redpackId: String, aliveId: String, userId: String): Model? =
        table.preferences.getString(key(redpackId, aliveId, userId), null)?.let {
            // Unparsable JSON gives null, the same result as a missing entry.
            runCatching { Gson().fromJson(it, Model::class.java) }.getOrNull()
        }

    fun save(redpackId: String, aliveId: String, userId: String, sendTime: String, state: RedpackOperateState) =
        table.put(key(redpackId, aliveId, userId), Model(sendTime, state))

    /**
     * Drops every stored record, for all rooms and users.
     */
    fun clear() = table.clear()
}
