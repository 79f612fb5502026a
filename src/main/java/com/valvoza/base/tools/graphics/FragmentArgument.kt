/*
 * Backs delegated properties with a fragment's argument bundle, each property using its own name
 * as the key. The Kotlin type of a value picks the typed bundle getter or putter. Reading checks
 * the default's type and writing checks the assigned value's type, so the two can pick different
 * accessors.
 */
package com.valvoza.base.tools.graphics

import androidx.fragment.app.Fragment
import app.drawable.util.createArgument
import kotlin.reflect.KProperty

/**
 * Property delegate that reads and writes a fragment argument keyed by the property name,
 * falling back to [defaultValue] when the argument is absent.
 */
class FragmentArgument<T>(private val fragment: Fragment, private val defaultValue: T) {

    /**
     * Returns defaultValue when the fragment has no arguments, when the lookup gives null, or when
     * the default is null or of an unlisted type so that no branch matches.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        var result: T? = null
        // Renaming the property changes the key, so entries stored under the old name stop being
        // found; a property named count reads "count".
        val name = property.name
        when (defaultValue) {
            is Boolean -> result = fragment.arguments?.getBoolean(name, defaultValue) as? T
            is Int -> result = fragment.arguments?.getInt(name, defaultValue) as? T
            is Long -> result = fragment.arguments?.getLong(name, defaultValue) as? T
            is Float -> result = fragment.arguments?.getFloat(name, defaultValue) as? T
            is Double -> result = fragment.arguments?.getDouble(name, defaultValue) as? T
            is Byte -> result = fragment.arguments?.getByte(name, defaultValue) as? T
            is Short -> result = fragment.arguments?.getShort(name, defaultValue) as? T
            is Char -> result = fragment.arguments?.getChar(name, defaultValue) as? T
            is String -> result = fragment.arguments?.getString(name, defaultValue) as? T
        }
        return result ?: defaultValue
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val name = property.name
        // A null value, or a value of an unlisted type, matches no branch, so nothing is written.
        when (value) {
            is Boolean -> fragment.createArgument { putBoolean(name, value) }
            is Int -> fragment.createArgument { putInt(name, value) }
            is Long -> fragment.createArgument { putLong(name, value) }
            is Float -> fragment.createArgument { putFloat(name, value) }
            is Double -> fragment.createArgument { putDouble(name, value) }
            is Byte -> fragment.createArgument { putByte(name, value) }
            is Short -> fragment.createArgument { putShort(name, value) }
            is Char -> fragment.createArgument { putChar(name, value) }
            is String -> fragment.createArgument { putString(name, value) }
        }
    }
}

/** A fragment argument as a property, read and written under the property's name. */
fun <T> Fragment.argument(defaultValue: T) = FragmentArgument(this, defaultValue)
