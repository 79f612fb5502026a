package com.valvoza.base.tools.graphics

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/** Hides each of [fragments] that is added. */
fun FragmentTransaction.hideFragments(vararg fragments: Fragment) = fragments.forEach { if (it.isAdded) hide(it) }

/** Adds [fragment] under [tag] to [containerId] unless [activity] holds it already. */
fun FragmentTransaction.addFragment(containerId: Int, activity: FragmentActivity, fragment: Fragment, tag: String) {
    if (!fragment.isAdded && activity.supportFragmentManager.findFragmentByTag(tag) == null) add(containerId, fragment, tag)
}

/** Runs [block] in a new transaction of [activity] and commits it. */
fun fragmentApply(activity: FragmentActivity, block: FragmentTransaction.() -> Unit) =
    activity.supportFragmentManager.beginTransaction().apply(block).commitAllowingStateLoss()

fun commitFragmentTransaction(activity: FragmentActivity, block: (FragmentTransaction) -> Unit) = fragmentApply(activity) { block(this) }
