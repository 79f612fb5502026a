/*
 * Keeps a persistent table mapping each key to the millisecond time it was marked, so fireOnce
 * skips its block for any key already marked until clearFiredRecords wipes the table.
 */
package com.valvoza.base.statistics

import com.google.gson.reflect.TypeToken
import app.storage.AppContextHolder
import storage.prefs.getOrCreateTable
import app.json.createGson

private val firedRecords by lazy { AppContextHolder.getOrCreateTable("xe_statistics_fired_records") }

fun clearFiredRecords() {
    firedRecords.clear()
}

fun isFired(key: String): Boolean {
    val json = firedRecords.prefs.getString(key, null)
    var firedAt: Long? = null
    if (json != null) {
        try {
            firedAt = createGson(true).fromJson<Long>(json, object : TypeToken<Long>() {}.type)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    return firedAt != null
}

fun fired(key: String) {
    firedRecords[key] = System.currentTimeMillis()
}

fun fireOnce(key: String, block: () -> Unit) {
    if (isFired(key)) return
    block.invoke()
    // The key is marked only after the block returns, so a block that throws leaves the key
    // unmarked and runs again on the next call.
    fired(key)
}
