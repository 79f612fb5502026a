/*
 * Builds a ParcelableDelegate for key, taking the class from the reified type.
 */
package app.storage

import android.os.Parcelable

/**
 * @description ## MMKV属性代理的创建方法。
 */
inline fun <reified T : Parcelable> createParcelableDelegate(key: String): ParcelableDelegate<T> {
    return ParcelableDelegate(key, T::class.java)
}
