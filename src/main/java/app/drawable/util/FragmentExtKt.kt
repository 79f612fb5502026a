/*
 * Adds values to a fragment's arguments, creating the bundle when none is set yet, and builds
 * FragmentArgument objects bound to the fragment.
 */
package app.drawable.util

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.valvoza.base.tools.graphics.FragmentArgument

fun Fragment.appendArgument(append: (Bundle) -> Unit) {
    // Reuses the existing bundle so earlier keys stay, and assigning it back also covers a
    // fragment with no arguments yet.
    arguments = (arguments ?: bundleOf()).also(append)
}

fun <T> Fragment.argument(value: T): FragmentArgument<T> = FragmentArgument(this, value)

/**
 * The receiver lambda converts to (Bundle) -> Unit, so this is appendArgument written with bundle
 * receiver syntax.
 */
fun Fragment.createArgument(append: Bundle.() -> Unit) = appendArgument(append)
