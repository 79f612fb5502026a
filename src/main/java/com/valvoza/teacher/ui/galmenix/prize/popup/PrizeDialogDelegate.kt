/*
 * Manages a stack of prize screens inside a popup. Each screen is added as a fragment to the host
 * activity's container and recorded both in the fragment manager's back stack and in an in-memory
 * stack, so that back presses and dismissal can unwind them together. showInitial picks the first
 * screen: either the given item's screen, or a list whose clicks push the chosen item's screen.
 * Item status 1 closes the popup and hands the prize to the controller, while statuses 2 and 3
 * push launch or winner screens. onDismiss must run when the popup closes so that screens left
 * behind are removed.
 */
package com.valvoza.teacher.ui.galmenix.prize.popup

import app.log.logStack
import app.prize.model.PrizeItem
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.prize.sprite.PrizeController
import app.galmenix.plugin.context.LiveContext
import java.util.Stack

class PrizeDialogDelegate(
    private val pushContext: LiveContext,
    private val prizeController: PrizeController,
    private val dialog: BasePopupView,
    private val prizeItem: PrizeItem? = null,
    private val clickCallback: ((Boolean) -> Unit)? = null
) {
    /**
     * Mirrors the back stack entries this delegate added; its size decides nav-back visibility and
     * whether back is consumed.
     */
    private val fragmentStack = Stack<PrizeDialogFragment>()

    private fun clearScreens() {
        if (fragmentStack.isEmpty()) {
            return
        }

        try {
            val trans = pushContext.activity.supportFragmentManager.beginTransaction()
            for (fragment in fragmentStack) {
                trans.remove(fragment)
            }
            // Allowing state loss lets removal still run if the activity has already saved its
            // state when the popup closes.
            trans.commitAllowingStateLoss()
            // Their back stack entries go too, so no later back press pops a screen already gone.
            repeat(fragmentStack.size) {
                pushContext.activity.supportFragmentManager.popBackStack()
            }

            fragmentStack.clear()
        } catch (e: Throwable) {
            logStack(e)
        }
    }

    private fun showPrizeItem(
        it: PrizeItem,
        showAsTopScreen: Boolean = false,
        onPrizeItemClick: ((Boolean) -> Unit)? = null
    ) {
        // Statuses other than 1, 2 and 3 show nothing.
        when (it.prizeStatus) {
            1 -> {
                // No screen is pushed here; the controller receives the id and name only after the
                // dismissal finishes.
                dialog.dismissWith { prizeController.showPrize(it.prizeId, it.prizeName) }
            }
            2 -> {
                val fragment = PrizeDialogLaunchFragment().apply {
                    // From the list path onPrizeItemClick is null, so a launch click there calls
                    // no callback.
                    onPrizeLaunchClick = {
                        onPrizeItemClick?.invoke(it)
                    }
                }
                pushFragment(fragment, showAsTopScreen)
            }
            3 -> {
                val fragment = PrizeDialogWinnerFragment()
                pushFragment(fragment, showAsTopScreen)
            }
        }
    }

    private fun popFragment() {
        try {
            pushContext.activity.supportFragmentManager.popBackStack()
            // popBackStack is asynchronous while the mirror pops at once; on an empty stack pop
            // throws, and the exception is logged.
            fragmentStack.pop()
        } catch (e: Throwable) {
            logStack(e)
        }
    }

    private fun pushFragment(fragment: PrizeDialogFragment, showNavBackAsClose: Boolean = false) {
        try {
            val isEmpty = fragmentStack.isEmpty()

            fragment.setPortrait(pushContext.isPortrait)
            fragment.setOnCloseClick {
                dialog.dismiss()
            }
            fragment.setOnNavBackClick {
                if (showNavBackAsClose) {
                    dialog.dismiss()
                } else {
                    popFragment()
                }
            }
            // Hidden only on a first screen whose back does not act as close, such as the initial
            // list.
            fragment.setNavBackHidden(isEmpty && !showNavBackAsClose)

            pushContext.activity.supportFragmentManager.beginTransaction().apply {
                if (!isEmpty) {
                    // Only stacked screens slide in from the right, and they slide out on pop; the
                    // first screen appears without animation.
                    setCustomAnimations(
                        R.anim.appui_slide_in_right,
                        0,
                        0,
                        R.anim.appui_slide_out_right
                    )
                }
                add(R.id.fragmentContainer, fragment)
                addToBackStack(fragment.title)
                commit()
            }

            fragmentStack.push(fragment)
        } catch (e: Throwable) {
            logStack(e)
        }
    }

    // 返回 true 表示消耗掉了返回事件
    fun onBackPressed(): Boolean {
        // With a single screen left, back is not consumed, so the caller handles it instead of
        // this code popping the root screen.
        return if (fragmentStack.size > 1) {
            popFragment()
            true
        } else {
            false
        }
    }

    fun showInitial() {
        if (prizeItem != null) {
            // Passing true makes this first screen's nav-back close the popup instead of popping.
            showPrizeItem(prizeItem, true, clickCallback)
        } else {
            val fragment = PrizeDialogListFragment().apply {
                onPrizeItemClick = { showPrizeItem(it) }
            }
            pushFragment(fragment)
        }
    }

    fun onDismiss() {
        clearScreens()
    }

    fun onShow() {
        dialog.show()
    }
}
