package com.valvoza.base.storage.table

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * A named SharedPreferences file holding values as JSON.
 */
class KeyValueTable(context: Context, name: String) {
    val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Any?) = preferences.edit().putString(key, Gson().toJson(value)).apply()

    fun clear() = preferences.edit().clear().apply()
}

object StorageTableFactory {
    fun create(context: Context, name: String) = KeyValueTable(context, name)
}
