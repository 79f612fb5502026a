/*
 * Backs Kotlin delegated properties with the default MMKV instance, storing each value under a
 * string key. The runtime type of the default value picks which decode or encode overload runs, so
 * the getter and setter use the same storage type. Any other type throws IllegalStateException
 * through error.
 */
package app.ext2

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type
import kotlin.reflect.KProperty

/**
 * For a Parcelable default, type must be a Class object, because getValue casts it to
 * Class<Parcelable>.
 */
class MmkvPropertyDelegate<T>(val key: String?, val defaultValue: T, val type: Type) {
    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        // A null key falls back to the property name, so "var token by ..." with a null key is
        // stored under "token".
        val pref = key ?: property.name
        // Dispatch is on defaultValue, not on T, so a null default matches no branch and throws.
        val res: Any? = when (defaultValue) {
            is Long -> MMKV.defaultMMKV().decodeLong(pref, defaultValue)
            is Int -> MMKV.defaultMMKV().decodeInt(pref, defaultValue)
            is String -> MMKV.defaultMMKV().decodeString(pref, defaultValue)
            is Boolean -> MMKV.defaultMMKV().decodeBool(pref, defaultValue)
            is ByteArray -> MMKV.defaultMMKV().decodeBytes(pref, defaultValue)
            is Double -> MMKV.defaultMMKV().decodeDouble(pref, defaultValue)
            is Float -> MMKV.defaultMMKV().decodeFloat(pref, defaultValue)
            is Parcelable -> MMKV.defaultMMKV().decodeParcelable(pref, type as Class<Parcelable>, defaultValue)
            else -> error("Pref not support $type")
        }
        return res as T
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val pref = key ?: property.name
        // The value is cast to the default's type, so a value of a different type or a null value
        // fails the cast instead of being stored.
        when (defaultValue) {
            is Long -> MMKV.defaultMMKV().encode(pref, value as Long)
            is Int -> MMKV.defaultMMKV().encode(pref, value as Int)
            is String -> MMKV.defaultMMKV().encode(pref, value as String)
            is Boolean -> MMKV.defaultMMKV().encode(pref, value as Boolean)
            is ByteArray -> MMKV.defaultMMKV().encode(pref, value as ByteArray)
            is Double -> MMKV.defaultMMKV().encode(pref, value as Double)
            is Float -> MMKV.defaultMMKV().encode(pref, value as Float)
            is Parcelable -> MMKV.defaultMMKV().encode(pref, value as Parcelable)
            else -> error("Pref not support $type")
        }
    }
}
