/*
 * Wraps MmkvPropertyDelegate, taking the value class from the reified type T.
 */
package app.ext2

inline fun <reified T : Any> Any.prefOf(defaultValue: T, key: String? = null) =
    MmkvPropertyDelegate(key, defaultValue, T::class.java)
