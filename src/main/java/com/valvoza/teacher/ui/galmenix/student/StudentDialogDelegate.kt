/*
 * Manages a stack of screens inside a popup dialog by swapping fragments into a container of the
 * host activity. onCreate pushes the list screen first, and its search click pushes a search
 * screen on top. Back presses and a screen's own back button pop one screen, while dismissal
 * removes all tracked fragments at once. fragmentStack mirrors the fragment manager's back stack,
 * one entry per successful push.
 */
package com.valvoza.teacher.ui.galmenix.student

import app.log.logStack
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import java.util.Stack

class StudentDialogDelegate(
    private val pushContext: GalmeNixPushContext,
    private val dialog: BasePopupView
) {
    /**
     * Its size tells how many screens are open and decides whether a back press can pop.
     */
    private val fragmentStack = Stack<StudentDialogFragment>()

    fun onCreate() = pushScreen(StudentDialogListFragment(pushContext).apply {
        onSearchClick = ::onSearchClick
    })

    private fun onSearchClick() {
        pushScreen(StudentDialogSearchFragment(pushContext))
    }

    fun onShow() {
        dialog.show()
    }

    fun onDismiss() {
        clearScreens()
    }

    fun onBackPressed(): Boolean {
        // Pops only when more than one screen is open; with just the list screen it returns false,
        // leaving the back press to the caller.
        return if (fragmentStack.size > 1) {
            popScreen()
            true
        } else {
            false
        }
    }

    private fun clearScreens() {
        if (fragmentStack.isEmpty()) return
        // Removes every tracked fragment in one transaction; commitAllowingStateLoss lets this run
        // even after the activity has saved its state.
        try {
            val tran = pushContext.activity.supportFragmentManager.beginTransaction()
            for (it in fragmentStack)
                tran.remove(it)
            tran.commitAllowingStateLoss()
            fragmentStack.clear()
        } catch (e: Throwable) {
            e.logStack()
        }
    }

    private fun pushScreen(fragment: StudentDialogFragment) {
        try {
            // A single-top screen is not pushed again on top of a screen of the same kind
            if (fragment.singleTop &&
                fragmentStack.isNotEmpty() &&
                fragmentStack.peek().javaClass.isAssignableFrom(fragment.javaClass)
            ) return
            // The first screen slides in with no animation and is flagged as first.
            val first = fragmentStack.isEmpty()
            fragment.portrait = pushContext.isPortrait
            // Close on any screen dismisses the whole dialog, while back pops only that screen.
            fragment.onCloseClick = dialog::dismiss
            fragment.onBackClick = ::popScreen
            fragment.first = first

            pushContext.activity.supportFragmentManager.beginTransaction().run {
                if (!first)
                    setCustomAnimations(
                        R.anim.appui_slide_in_right,
                        0,
                        0,
                        R.anim.appui_slide_out_right
                    )
                replace(R.id.fragmentContainer, fragment)
                addToBackStack(fragment.tag())
                commit()
            }
            // Pushed only after commit returns, so a thrown exception leaves the stack unchanged.
            fragmentStack.push(fragment)
        } catch (e: Throwable) {
            e.logStack()
        }
    }

    private fun popScreen() {
        try {
            // Runs synchronously, so the fragment manager's entry is gone before the matching
            // stack entry is removed.
            pushContext.activity.supportFragmentManager.popBackStackImmediate()
            fragmentStack.pop()
        } catch (e: Throwable) {
            e.logStack()
        }
    }
}
