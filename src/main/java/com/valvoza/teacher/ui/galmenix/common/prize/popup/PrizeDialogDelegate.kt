/*
 * Runs a stack of prize screens inside a popup dialog. onCreate opens with a list screen, or with
 * the given item's screen when one was passed in. Item clicks are routed by prizeStatus: some
 * statuses push another screen, and one dismisses the dialog and opens the prize. pushScreen and
 * popScreen keep each fragment transaction and its back stack entry in step with fragmentStack,
 * and onDismiss removes them all.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.popup

import app.galmenix.scene.requireActivity

import app.log.logStack
import app.prize.model.PrizeItem
import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.prize.sprite.PrizeController
import com.blankj.utilcode.util.ScreenUtils
import java.util.Stack

internal class PrizeDialogDelegate constructor(
    private val liveContext: LiveContext,
    private val dialog: BasePopupView,
    private val prizeItem: PrizeItem? = null,
    private val onPrizeLaunchClick: ((Boolean) -> Unit)? = null,
) {

    /**
     * Mirrors the fragments pushScreen added, in order; its size decides whether back presses are
     * handled here.
     */
    private val fragmentStack = Stack<PrizeDialogFragment>()

    fun onCreate() {
        if (prizeItem == null) {
            val listFragment = PrizeDialogListFragment()
            listFragment.onPrizeItemClick = {
                onPrizeItemClick(it)
            }
            pushScreen(listFragment)
        } else {
            // The given item becomes the top screen, so its back button closes the dialog rather
            // than popping.
            onPrizeItemClick(prizeItem, true, onPrizeLaunchClick)
        }
    }

    fun onDismiss() {
        clearScreens()
    }

    fun onShow() {
        dialog.show()
    }

    fun onBackPressed(): Boolean {
        // With one screen or none, returns false and leaves the back press to the caller.
        return if (fragmentStack.size > 1) {
            popScreen()
            return true
        } else false
    }

    private fun onPrizeItemClick(
        item: PrizeItem,
        showAsTopScreen: Boolean = false,
        onPrizeLaunchClick: ((Boolean) -> Unit)? = null,
    ) {
        // Status 2 pushes the launch screen and 3 the winner screen; any value other than 1, 2 or
        // 3 does nothing.
        when (item.prizeStatus) {
            2 -> {
                val launchFragment = PrizeDialogLaunchFragment()
                launchFragment.onPrizeLaunchClick = {
                    onPrizeLaunchClick?.invoke(it)
                }
                pushScreen(launchFragment, showAsTopScreen)
            }
            3 -> {
                pushScreen(PrizeDialogWinnerFragment(), showAsTopScreen)
            }
            1 -> {
                // The prize opens only once dismissal finishes, and nothing opens if no
                // PrizeController component is found.
                dialog.dismissWith {
                    val controller = liveContext.getComponent(PrizeController::class)
                    controller?.openPrize(item.prizeId, item.prizeName)
                }
            }
        }
    }

    private fun pushScreen(
        screen: PrizeDialogFragment,
        showNavBackAsClose: Boolean = false,
    ) {
        runCatching {
            // Read before the push, so it is true only for the opening screen.
            val firstScreen = fragmentStack.isEmpty()
            screen.setScreenHeight(ScreenUtils.isPortrait())
            screen.setOnCloseClick { dialog.dismiss() }
            screen.setOnNavBackClick { if (showNavBackAsClose) dialog.dismiss() else popScreen() }
            // For example, a list screen opened first hides its back button, while a directly
            // opened item keeps it as a close button.
            screen.setHideNavBack(firstScreen && !showNavBackAsClose)
            val transaction = liveContext.requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .also {
                    if (!firstScreen) {
                        // Only screens stacked on an earlier one slide in and out.
                        it.setCustomAnimations(R.anim.appui_slide_in_right, 0, 0, R.anim.appui_slide_out_right)
                    }
                }.add(
                    R.id.fragmentContainer,
                    screen
                ).addToBackStack(screen.getTitle())
            transaction.commit()
            // Pushed after commit, so a thrown error leaves the stack unchanged.
            fragmentStack.push(screen)
        }.onFailure {
            logStack(it)
        }
    }

    private fun popScreen() {
        runCatching {
            // popBackStack is asynchronous, and fragmentStack is popped right after the request.
            liveContext.requireActivity().supportFragmentManager.popBackStack()
            fragmentStack.pop()
        }.onFailure {
            logStack(it)
        }
    }

    private fun clearScreens() {
        if (fragmentStack.isEmpty()) return
        runCatching {
            val fragmentManager = liveContext
                .requireActivity()
                .supportFragmentManager
            fragmentManager.beginTransaction().also {
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state.
                fragmentStack.forEach { fragment -> it.remove(fragment) }
            }.commitAllowingStateLoss()
            // Their back stack entries go too, so no later back press pops a screen already gone.
            repeat(fragmentStack.size) { fragmentManager.popBackStack() }
            // Cleared only after these calls succeed, so a failure keeps the stack.
            fragmentStack.clear()
        }.onFailure {
            logStack(it)
        }
    }

}
