package com.valvoza.base.tools.ext

import com.blankj.utilcode.util.SPUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's preferences under [key] (the property's name when null), [default]
 * until first set. [type] names the stored kind: Boolean, Int, Long or String.
 */
class PersistentValue<T>(private val key: String?, private val default: T, private val type: Class<T>) :
    ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val name = key ?: property.name
        val sp = SPUtils.getInstance()
        return when (type) {
            java.lang.Boolean::class.java -> sp.getBoolean(name, default as Boolean)
            java.lang.Integer::class.java -> sp.getInt(name, default as Int)
            java.lang.Long::class.java -> sp.getLong(name, default as Long)
            else -> sp.getString(name, default as String?)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val name = key ?: property.name
        val sp = SPUtils.getInstance()
        when (value) {
            is Boolean -> sp.put(name, value)
            is Int -> sp.put(name, value)
            is Long -> sp.put(name, value)
            else -> sp.put(name, value as String?)
        }
    }
}
