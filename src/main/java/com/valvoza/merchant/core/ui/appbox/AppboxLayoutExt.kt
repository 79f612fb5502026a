/*
 * Builds lists of tab entities, each paired with an optional fragment, and hands those lists to
 * three kinds of tab layout. It also converts colour resources for those layouts. Each tab's
 * callback switches the status bar colour before running any extra click action. The lists are
 * filled by a caller-supplied config lambda, so the tabs keep the order in which section calls are
 * made.
 */
package com.valvoza.merchant.core.ui.appbox

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.popup.tabs.TabItem as FlycoTabEntity
import app.ext2.StatusBarUtils
import app.ext2.viewColor

fun MutableList<Pair<FlycoTabEntity, Fragment?>>.section(
    activity: Activity,
    title: String,
    @DrawableRes iconSelected: Int,
    @DrawableRes iconUnselected: Int,
    fragment: Fragment?,
    statusBarBlack: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    // The callback given to the tab entity first sets the activity's status bar to black or white,
    // according to statusBarBlack. It then runs onClick if one was given. The fragment may be
    // null.
    add(FlycoTabEntity(iconSelected, iconUnselected, title, {
        if (statusBarBlack) {
            StatusBarUtils.setStatusBarBlack(activity)
        } else {
            StatusBarUtils.setStatusBarWhite(activity)
        }
        onClick?.invoke()
    }) to fragment)
}

fun AppboxLayout.sections(
    fm: FragmentManager,
    config: MutableList<Pair<FlycoTabEntity, Fragment?>>.() -> Unit
) {
    val sectionList = mutableListOf<Pair<FlycoTabEntity, Fragment?>>()
    // The config lambda appends entries in call order, and that order is the order in which tabs
    // reach setupTabs.
    sectionList.config()
    setupTabs(fm, *sectionList.toTypedArray())
}

fun AppboxLayout.tabTextColor(
    @ColorInt selectedColor: Int,
    @ColorInt unselectedColor: Int
) {
    setTabColors(selectedColor, unselectedColor)
}

fun AppboxLayout.tabTextColorRes(
    @ColorRes selectedColor: Int,
    @ColorRes unselectedColor: Int
) {
    // Resource ids are resolved to colour ints through viewColor, then go to the same setter that
    // tabTextColor uses.
    setTabColors(viewColor(selectedColor), viewColor(unselectedColor))
}

/**
 * Same as section, but no extra click action is attached.
 */
fun MutableList<Pair<FlycoTabEntity, Fragment?>>.addSection(
    activity: Activity,
    title: String,
    @DrawableRes iconSelected: Int,
    @DrawableRes iconUnselected: Int,
    fragment: Fragment?,
    statusBarBlack: Boolean = true
) = section(activity, title, iconSelected, iconUnselected, fragment, statusBarBlack)

fun AppboxLayout2.setupSections(
    activity: FragmentActivity,
    config: MutableList<Pair<FlycoTabEntity, Fragment?>>.() -> Unit
) {
    val sectionList = mutableListOf<Pair<FlycoTabEntity, Fragment?>>()
    sectionList.config()
    setSections(arrayOf(*sectionList.toTypedArray()), activity)
}

/**
 * The parameters are unselected then selected, but the selected colour is passed first to
 * setTextColors, so callers must give the ids in this parameter order.
 */
fun AppboxLayout2.setTabColors(@ColorRes unselectedColor: Int, @ColorRes selectedColor: Int) {
    setTextColors(viewColor(selectedColor), viewColor(unselectedColor))
}

/** The consumer main's bar: [theme] colours the tab texts, [bg] is the host's background. */
fun setupAppbox(layout: AppboxLayout3, @ColorRes theme: Int, @ColorRes bg: Int) {
    // Both text colour arguments receive the theme colour, so selected and unselected tab texts
    // share one colour.
    layout.setTextColors(layout.viewColor(theme), layout.viewColor(theme))
    layout.setBackgroundColor(layout.viewColor(bg))
}

fun buildSections(
    layout: AppboxLayout3,
    activity: FragmentActivity,
    config: MutableList<Pair<FlycoTabEntity, Fragment?>>.() -> Unit
) {
    val sectionList = mutableListOf<Pair<FlycoTabEntity, Fragment?>>()
    sectionList.config()
    layout.setSections(arrayOf(*sectionList.toTypedArray()), activity)
}

/**
 * JvmName is needed because this function and the addSection extension would otherwise compile to
 * the same static JVM signature. Here normalRes comes before selectedRes, and statusBarBlack
 * defaults to false rather than true.
 */
@JvmName("addSectionTo")
fun addSection(
    sections: MutableList<Pair<FlycoTabEntity, Fragment?>>,
    context: Activity,
    title: String,
    @DrawableRes normalRes: Int,
    @DrawableRes selectedRes: Int,
    fragment: Fragment?,
    statusBarBlack: Boolean = false
) = sections.section(context, title, selectedRes, normalRes, fragment, statusBarBlack)
