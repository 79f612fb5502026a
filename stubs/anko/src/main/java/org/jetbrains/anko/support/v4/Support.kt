// Stand-in for the Anko library: called members only.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.jetbrains.anko.browse
import org.jetbrains.anko.internals.AnkoInternals

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = bundleOf(*params)
    return this
}

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

fun Fragment.browse(url: String): Boolean = requireActivity().browse(url)
