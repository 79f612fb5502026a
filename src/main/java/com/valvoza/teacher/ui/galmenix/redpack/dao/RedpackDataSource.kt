/*
 * Keeps one red packet result per recipient in a key-value table, keyed by the string form of a
 * RedpackKey built from the packet, alive and receiving-user ids. Stored values are read back as
 * Gson JSON of RedpackModel, a send time plus an operate state. Reads return null when the key is
 * absent or its value fails to parse. Writes keep the stored send time and replace only a result
 * still in the OPENABLE state. clearExpiredData removes entries more than a day old, and every
 * method shares one lazily opened table.
 */
package com.valvoza.teacher.ui.galmenix.redpack.dao

import com.google.gson.reflect.TypeToken
import app.storage.AppContextHolder
import com.valvoza.base.storage.table.XETable
import com.valvoza.base.storage.table.getOrCreateTable
import app.json.createGson
import app.galmenix.redpack.sprite.switchmap.RedpackKey
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter.RedpackOperateState

class RedpackDataSource {
    suspend fun clearExpiredData() {
        val now = System.currentTimeMillis()
        // One value that is not a String or fails to parse makes the whole map null, so nothing is
        // removed on that pass.
        val map = kotlin.runCatching {
            getCache()
                .getPrefs()
                .all
                .mapValues {
                    createGson(true).fromJson<RedpackModel>(
                        it.value as String,
                        object : TypeToken<RedpackModel>() {}.type
                    )
                }
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
        // Results sent more than a day ago are dropped
        map?.forEach {
            val model = it.value
            // send_time is parsed as milliseconds, so "1000" expires once now reaches 86401000.
            if (model != null && now >= model.send_time!!.toLong() + 24 * 60 * 60 * 1000) {
                getCache().remove(it.key)
            }
        }
    }

    suspend fun getRedpackResult(redpackId: String, aliveId: String, revUserId: String): RedpackModel? {
        val key = RedpackKey(
            redpackId,
            aliveId,
            revUserId
        )
        // An absent key yields null here and skips parsing entirely.
        val value = getCache().getPrefs().getString(key.toString(), null)
        var redpackModel: RedpackModel? = null
        if (value != null) {
            kotlin.runCatching {
                redpackModel = createGson(true).fromJson<RedpackModel>(
                    value,
                    object : TypeToken<RedpackModel>() {}.type
                )
            }.onFailure {
                it.printStackTrace()
            }
        }
        return redpackModel
    }

    suspend fun putRedpackResult(
        redpackId: String,
        aliveId: String,
        revUserId: String,
        sendTime: String,
        state: RedpackOperateState
    ) {
        val key = RedpackKey(
            redpackId,
            aliveId,
            revUserId
        )
        val value = getCache().getPrefs().getString(key.toString(), null)
        var redpackModel: RedpackModel? = null
        if (value != null) {
            kotlin.runCatching {
                redpackModel = createGson(true).fromJson<RedpackModel>(
                    value,
                    object : TypeToken<RedpackModel>() {}.type
                )
            }.onFailure {
                it.printStackTrace()
            }
        }
        // An existing result is only overwritten while it is still openable
        if (redpackModel != null) {
            // Example: a stored OPENABLE entry with send time "500", written again with "900",
            // keeps "500" and takes the new state. Any other stored state is left unchanged.
            if (redpackModel!!.state == RedpackOperateState.OPENABLE) {
                val newModel = RedpackModel(
                    redpackModel!!.send_time ?: sendTime,
                    state
                )
                getCache().put(key.toString(), newModel)
            }
        } else {
            val newModel = RedpackModel(
                sendTime,
                state
            )
            getCache().put(key.toString(), newModel)
        }
    }

    fun clear() {
        getCache().clear()
    }

    /**
     * The table is opened on the first getCache call and reused after that.
     */
    private val cacheDelegate = lazy { getOrCreateTable(AppContextHolder, CACHE_NAME) }

    private fun getCache(): XETable {
        return cacheDelegate.value
    }

    companion object {
        private const val CACHE_NAME = "xe_redpack_result_cache"
    }
}
