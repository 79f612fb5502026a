/*
 * Property delegate that reads and writes one Parcelable under a fixed key in the default MMKV
 * instance on every access. It keeps no in-memory copy.
 */
package app.storage

import android.os.Parcelable
import kotlin.reflect.KProperty

class ParcelableDelegate<T : Parcelable>(private val key: String, private val type: Class<T>) {

    operator fun getValue(any: Any, property: KProperty<*>): T? {
        return getDefaultMmkv().decodeParcelable(key, type)
    }

    operator fun setValue(any: Any, property: KProperty<*>, value: T?) {
        if (value == null) {
            // 值为null时，从MMKV中移除这个key。
            getDefaultMmkv().removeValueForKey(key)
        } else {
            getDefaultMmkv().encode(key, value)
        }
    }
}
