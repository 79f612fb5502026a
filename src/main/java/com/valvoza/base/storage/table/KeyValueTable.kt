/*
 * Opens a private SharedPreferences file for each name and stores every value as a JSON string.
 * Storage.getTable builds one on the application context. Writes use apply, so each call returns
 * before the data reaches disk.
 */
package com.valvoza.base.storage.table

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.valvoza.base.storage.Storage

/**
 * A named SharedPreferences file holding values as JSON.
 */
class KeyValueTable(context: Context, name: String) {
    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A null value is stored as the JSON text null; the key is not removed.
     */
    fun put(key: String, value: Any?) = preferences.edit().putString(key, Gson().toJson(value)).apply()

    fun clear() = preferences.edit().clear().apply()

    fun preferences() = preferences

    fun remove(key: String) = preferences.edit().remove(key).apply()
}

fun KeyValueTable.getPreferences() = preferences

fun Storage.getTable(name: String) = StorageTableFactory.create(default, name)

object StorageTableFactory {
    fun create(context: Context, name: String) = KeyValueTable(context, name)
}
