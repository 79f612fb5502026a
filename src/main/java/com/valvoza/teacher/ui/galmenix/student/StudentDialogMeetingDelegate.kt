/*
 * Runs the meeting variant of the student dialog's screen stack, taking the host activity from a
 * LiveContext through requireActivity for each transaction. onCreate opens the meeting list
 * screen, and its search click pushes a meeting search screen on top. Every screen's portrait flag
 * is set to false. Back presses pop one screen while more than one is open, and dismissal removes
 * every tracked fragment in a single state-loss-tolerant commit.
 */
package com.valvoza.teacher.ui.galmenix.student

import app.galmenix.scene.requireActivity

import app.galmenix.plugin.context.LiveContext

import app.log.logStack
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.R
import java.util.Stack

class StudentDialogMeetingDelegate(
    private val liveContext: LiveContext,
    private val dialog: BasePopupView
) {
    /**
     * Grows by one per committed push and shrinks on pop, tracking the screens the fragment
     * manager holds.
     */
    private val fragmentStack = Stack<StudentMeetingDialogFragment>()

    fun onCreate() = pushScreen(StudentMeetingDialogListFragment(liveContext).apply {
        onSearchClick = ::onSearchClick
    })

    private fun onSearchClick() {
        pushScreen(StudentMeetingDialogSearchFragment(liveContext))
    }

    fun onShow() {
        dialog.show()
    }

    fun onDismiss() {
        clearScreens()
    }

    fun onBackPressed(): Boolean {
        // With two screens open, one back press pops the search screen and returns true; the next
        // returns false.
        return if (fragmentStack.size > 1) {
            popScreen()
            true
        } else {
            false
        }
    }

    private fun clearScreens() {
        // Nothing to remove if no screen was pushed or screens were already cleared.
        if (fragmentStack.isEmpty()) return
        try {
            val trans = liveContext.requireActivity().supportFragmentManager.beginTransaction()
            for (it in fragmentStack)
                trans.remove(it)
            trans.commitAllowingStateLoss()
            // Cleared only after the commit call, so a failure keeps the references for a later
            // attempt.
            fragmentStack.clear()
        } catch (e: Throwable) {
            e.logStack()
        }
    }

    private fun pushScreen(fragment: StudentMeetingDialogFragment) {
        try {
            // A single-top screen is not pushed again on top of a screen of the same kind
            if (fragment.singleTop &&
                fragmentStack.isNotEmpty() &&
                fragmentStack.peek().javaClass.isAssignableFrom(fragment.javaClass)
            ) return
            val first = fragmentStack.isEmpty()
            fragment.portrait = false
            fragment.onCloseClick = dialog::dismiss
            fragment.onBackClick = ::popScreen
            fragment.first = first

            liveContext.requireActivity().supportFragmentManager.beginTransaction().run {
                // Later screens slide in from the right on entry and slide out to the right when
                // popped.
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
            fragmentStack.push(fragment)
        } catch (e: Throwable) {
            e.logStack()
        }
    }

    private fun popScreen() {
        try {
            // Both the fragment manager pop and the stack pop sit in one try, so a failure in
            // either is logged rather than thrown.
            liveContext.requireActivity().supportFragmentManager.popBackStackImmediate()
            fragmentStack.pop()
        } catch (e: Throwable) {
            e.logStack()
        }
    }
}
