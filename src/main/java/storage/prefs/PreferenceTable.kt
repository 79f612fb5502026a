/*
 * Wraps one private SharedPreferences file as a table of JSON strings. set serializes any value
 * with toJson, while get and getAll parse values back through Gson with a TypeToken of the reified
 * type. Assigning null removes the key, and parse or write failures are printed and turned into
 * null or a no-op.
 */
package storage.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import app.json.createGson
import app.json.toJson

class PreferenceTable(context: Context, tableName: String) {

    /**
     * The file name is TABLE_PREFIX plus tableName, so "users" gives "xetable_users".
     */
    val prefs: SharedPreferences = context.getSharedPreferences(TABLE_PREFIX + tableName, Context.MODE_PRIVATE)

    /**
     * 删除所有数据
     */
    fun clear() {
        with(prefs.edit()) {
            clear()
            apply()
        }
    }

    inline operator fun <reified T> get(key: String): T? {
        val json = prefs.getString(key, null)
        json?.let { nonNullJson ->
            try {
                return createGson(true).fromJson(nonNullJson, object : TypeToken<T>() {}.type)
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        return null
    }

    inline fun <reified T> getAll(): HashMap<String, T>? {
        try {
            // One unparseable or non-string value makes the whole call return null rather than a
            // partial map.
            return prefs.all.entries
                .associateByTo(HashMap<String, T>(), { it.key }, { createGson(true).fromJson<T>(it.value as String, object : TypeToken<T>() {}.type) })
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        return null
    }

    /**
     * 设置值
     */
    operator fun set(key: String, value: Any?) {
        if (value == null) {
            remove(key)
            return
        }

        try {
            prefs.edit {
                putString(key, value.toJson())
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    fun remove(vararg keys: String) {
        with(prefs.edit()) {
            keys.forEach {
                remove(it)
            }
            apply()
        }
    }
}
