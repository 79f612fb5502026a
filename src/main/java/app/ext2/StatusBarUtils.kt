/*
 * Sets up pages that draw under a transparent status bar, through BarUtils: one call makes the bar
 * transparent, two pick dark or light icons, and one adds the bar's height to a view's top
 * padding. Almost every other function here, in the object and at top level, only forwards to one
 * of those four. The padding adds to what the view already has, so applying it twice to one view
 * pads it twice.
 */
package app.ext2

import android.content.Context
import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.BarUtils

object StatusBarUtils {
    /** The page draws under a transparent status bar. */
    fun setup(activity: Activity) {
        BarUtils.transparentStatusBar(activity)
    }

    /** Dark status bar text for a light page. */
    fun setLightStatusBar(activity: Activity) {
        BarUtils.setStatusBarLightMode(activity, true)
    }

    /** Light status bar text for a dark page. */
    fun setDarkStatusBar(activity: Activity) {
        BarUtils.setStatusBarLightMode(activity, false)
    }

    fun setTransparentStatusBar(activity: Activity) = setup(activity)

    fun init(activity: Activity) = setup(activity)

    /**
     * Black here means dark icons, so this forwards to setLightStatusBar.
     */
    fun setStatusBarBlack(activity: Activity) = setLightStatusBar(activity)

    /**
     * White here means light icons, so this forwards to setDarkStatusBar.
     */
    fun setStatusBarWhite(activity: Activity) = setDarkStatusBar(activity)

    fun setTransparent(activity: Activity) = setup(activity)

    fun setupTransparent(activity: Activity) = setup(activity)

    fun setupPadding(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun applyStatusBarPadding(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun setUp(activity: Activity) = setup(activity)

    fun fitContent(activity: Activity, view: View) = setupPadding(activity, view)
    fun makeTransparent(activity: Activity) = setup(activity)

    fun transparent(activity: Activity) = setup(activity)

    fun setPaddingTop(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun immersive(activity: Activity) = setup(activity)

    fun setImmersive(activity: Activity) = setup(activity)

    fun applyImmersive(activity: Activity) = setup(activity)

    fun changeStatusBarHeight(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun fitStatusBarHeight(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun adjustView(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun fitTopView(activity: Activity, view: View) = activity.applyStatusBarPadding(view)
    fun setTopPadding(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun setPadding(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun fitStatusBar(activity: Activity, view: View) = activity.applyStatusBarPadding(view)
    /**
     * requireActivity throws when the fragment has no activity attached.
     */
    fun fitStatusBar(fragment: androidx.fragment.app.Fragment, view: View) = fragment.requireActivity().applyStatusBarPadding(view)
    fun transparentStatusBar(activity: Activity) = setup(activity)
    fun setStatusBarStyle(activity: Activity) = setup(activity)

    fun addStatusBarPadding(activity: Activity, view: View) = activity.applyStatusBarPadding(view)
    fun addStatusBarHeight(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    fun setTranslucent(activity: Activity) = setup(activity)

    fun adjustContentPadding(activity: Activity, view: View) = activity.applyStatusBarPadding(view)
    fun setContentPadding(activity: Activity, view: View) = activity.applyStatusBarPadding(view)

    /**
     * Ignores the fragment and pads through the top-level one-argument fitStatusBar, so it works
     * without an attached activity.
     */
    fun setTopPadding(fragment: Fragment, view: View) = fitStatusBar(view)
}

/**
 * Only makes the bar transparent, as setup does.
 */
fun Activity.transparentStatusBar() = BarUtils.transparentStatusBar(this)

/** Pads [view] by the status bar's height, for a page drawn under a transparent status bar. */
fun Activity.applyStatusBarPadding(view: View?) {
    // Adds to the current top padding: a view with 8px and a 60px bar ends at 68px, and a second
    // call adds 60 more. A null view is left alone.
    view?.apply { setPadding(paddingLeft, paddingTop + BarUtils.getStatusBarHeight(), paddingRight, paddingBottom) }
}

fun Activity.setStatusBar() = StatusBarUtils.setup(this)

/** The view moves below the status bar the page draws under. */
fun fitStatusBar(view: View) =
    view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)

/**
 * Sets dark icons through setLightStatusBar; it does not change the bar's colour.
 */
fun Activity.immersiveWhiteStatusBar() = StatusBarUtils.setLightStatusBar(this)

fun Activity.statusBarPaddingTop(view: View?) = applyStatusBarPadding(view)
fun Activity.addStatusBarPadding(view: View?) = applyStatusBarPadding(view)

fun Activity.paddingStatusBar(view: View?) = applyStatusBarPadding(view)

fun Activity.fitStatusBarHeight(view: View?) = applyStatusBarPadding(view)

fun Activity.setRootViewFitsWindows(view: View?) = applyStatusBarPadding(view)

/**
 * The extension above compiles to the same JVM signature, so this one needs its own name.
 */
@JvmName("applyStatusBarPaddingOf")
fun applyStatusBarPadding(activity: Activity, view: View?) = activity.applyStatusBarPadding(view)

fun fitStatusBarPadding(activity: Activity, view: View?) = activity.applyStatusBarPadding(view)

fun Activity.applyImmersiveStatusBar() = StatusBarUtils.setup(this)

fun Activity.setTransparentStatusBar() = StatusBarUtils.setup(this)

fun Activity.setTranslucentStatus() = StatusBarUtils.setup(this)

fun Activity.setupStatusBar() = StatusBarUtils.setup(this)

fun setImmersiveStatusBar(activity: Activity) = StatusBarUtils.setup(activity)

@JvmName("applyStatusBarOf")
fun applyStatusBar(activity: Activity) = StatusBarUtils.setup(activity)

fun Activity.immersiveStatusBar() = StatusBarUtils.setup(this)

fun Activity.applyStatusBar() = StatusBarUtils.setup(this)

/** The page draws under the status bar and [view] moves below it. */
fun Activity.fitStatusBar(view: View?) {
    // Unlike fitStatusBar(activity, view), this also makes the bar transparent before padding the
    // view.
    StatusBarUtils.setup(this)
    applyStatusBarPadding(view)
}

@JvmName("fitStatusBarOf")
fun fitStatusBar(activity: Activity, view: View?) = activity.applyStatusBarPadding(view)

fun fitStatusBarView(activity: Activity, view: View?) = activity.applyStatusBarPadding(view)

fun Activity.applyTitleBar(view: View?) = applyStatusBarPadding(view)

fun initStatusBar(activity: Activity) = StatusBarUtils.setup(activity)

/**
 * This one-argument form only makes the bar transparent and pads nothing.
 */
fun fitStatusBar(activity: Activity) = StatusBarUtils.setup(activity)

fun setupActivity(activity: Activity) = StatusBarUtils.setup(activity)
/** The page's header sits below the status bar the page draws under. */
fun Fragment.setStatusBarPadding(view: View?) = activity?.applyStatusBarPadding(view)

fun Activity.setToolbarPadding(view: View?) = applyStatusBarPadding(view)

fun Activity.setTransparent() = StatusBarUtils.setup(this)

/**
 * The receiver context is not used; the height comes from BarUtils.
 */
val Context.statusBarHeight: Int get() = BarUtils.getStatusBarHeight()
