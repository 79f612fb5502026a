package com.valvoza.base.tools.ext

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/**
 * Only begins the transaction and applies the block; the caller must still commit the returned
 * transaction.
 */
fun FragmentActivity.transition(transitions: FragmentTransaction.() -> FragmentTransaction) =
    supportFragmentManager
        .beginTransaction()
        .transitions()

/**
 * 显示一个 Fragment
 */
fun FragmentActivity.show(fragment: Fragment) {
    // commit() runs asynchronously and throws IllegalStateException if called after the activity
    // has saved its state.
    transition { show(fragment) }.commit()
}

/**
 * 隐藏一个 Fragment
 */
fun FragmentActivity.hide(fragment: Fragment) {
    transition { hide(fragment) }.commit()
}

/**
 * 添加一个 Fragment 通过布局id
 */
fun FragmentActivity.add(@IdRes containerViewId: Int, fragment: Fragment, tag: String? = null) {
    transition { add(containerViewId, fragment, tag) }.commit()
}

/**
 * 添加一个 Fragment 通过布局 View
 */
fun FragmentActivity.add(containerView: View, fragment: Fragment, tag: String? = null) {
    // The view must have an id; View.NO_ID makes FragmentTransaction throw
    // IllegalArgumentException.
    add(containerView.id, fragment, tag)
}

/**
 * 替换一个 Fragment 通过布局id
 */
fun FragmentActivity.replace(
    @IdRes containerViewId: Int,
    fragment: Fragment,
    tag: String? = null
) {
    transition { replace(containerViewId, fragment, tag) }.commit()
}

/**
 * 替换一个 Fragment 通过布局 View
 */
fun FragmentActivity.replace(containerView: View, fragment: Fragment, tag: String? = null) {
    replace(containerView.id, fragment, tag)
}

/** Adds [fragment] into [container] (its id) of [activity], beside the fragments already there. */
fun addToView(activity: FragmentActivity, container: View, fragment: Fragment) {
    activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
}

fun showFragment(activity: FragmentActivity, fragment: Fragment) = activity.show(fragment)

fun hideFragment(activity: FragmentActivity, fragment: Fragment) = activity.hide(fragment)

/** Adds [fragment] into [container] (its id), beside the fragments already there. */
@JvmName("addToContainer")
fun FragmentActivity.addToView(container: View, fragment: Fragment) = add(container, fragment)

fun FragmentActivity.show2(fragment: Fragment) = show(fragment)

fun FragmentActivity.hide2(fragment: Fragment) = hide(fragment)

/** The fragment's argument [key], or null when it is absent or of another type. */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.fragmentArg(key: String): T? = arguments?.get(key) as? T

/** The argument under [key], or null when absent. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Fragment.getArgumentValue(key: String): T? = arguments?.get(key) as T?

/** A plain drawable of a colour resource. */
fun Fragment.getColorDrawable(id: Int) =
    android.graphics.drawable.ColorDrawable(androidx.core.content.ContextCompat.getColor(requireContext(), id))
