/*
 * Floats the task manager card at the bottom of the window's decor view, above the app content,
 * and sends drag events from a shared ParentWrapView to it. The card is found by its tag on the
 * decor view. show and setBottomOffset both attach it when it is missing, while the other calls
 * reuse it or build an unattached one. Its bottom margin combines a caller offset with a system
 * inset from getBottomInset. remove detaches the card, so the next show or setBottomOffset builds
 * a new one.
 */
package com.valvoza.app.sdk.taskmanager.presenter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.u
import com.valvoza.app.sdk.taskmanager.config.TaskConfig
import com.valvoza.app.sdk.taskmanager.ext.resolveTaskModel
import com.valvoza.app.sdk.taskmanager.ext.toTaskModel
import com.valvoza.app.sdk.taskmanager.widget.ParentWrapView
import com.valvoza.app.sdk.taskmanager.widget.TaskManagerView
import com.valvoza.base.tools.app.ActivityStack
import com.valvoza.base.tools.ext.removeFromParent
import com.valvoza.base.tools.utils.ScreenUtils
import com.valvoza.base.tools.view.ViewWrapper
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo

class TaskControlOutsideImpl : TaskControl {
    /**
     * Searches the whole decor view of the context's activity, or of the top activity when context
     * is not an Activity; the decor view is cast to ViewGroup.
     */
    private fun findOutsideView(context: Context?) =
        ((context as? Activity ?: ActivityStack.getTopActivity()))?.run {
            window?.decorView
        }?.let {
            it as ViewGroup
        }?.findViewWithTag<TaskManagerView>("TaskManagerViewOutside")

    /**
     * The inset is chosen in order: the navigation bar height when the bar is shown, 0 in full
     * screen, else u.w(20). The navigation bar check wins even in full screen.
     */
    private fun getBottomInset(activity: Activity): Int {
        val screenUtils = ScreenUtils
        return when {
            screenUtils.isNavigationBarShown(activity) -> screenUtils.getNavigationBarHeight(activity)
            screenUtils.isFullScreen(activity) -> 0
            else -> u.w(20)
        }
    }

    /**
     * Full width, content height, pinned to the bottom with the inset as its margin; callers add
     * their offset on top.
     */
    private fun createLayoutParams(activity: Activity): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            /* width = */ FrameLayout.LayoutParams.MATCH_PARENT,
            /* height = */ FrameLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = getBottomInset(activity)
        }
    }

    /**
     * findOutsideView gets the raw context, so a null context falls back to the top activity for
     * both the lookup and the creation.
     */
    private fun obtainOutsideView(context: Context?): TaskManagerView? {
        val viewModel = (context ?: ActivityStack.getTopActivity())?.run {
            findOutsideView(context) ?: TaskManagerView(this).apply {
                tag = "TaskManagerViewOutside"
            }
        } ?: return null
        return TastEventProxy.bindTaskView(viewModel)
    }

    /**
     * Looks in the content view for the tagged wrapper; if none exists, creates one and passes the
     * content's first child and the wrapper to ViewWrapper.wrap. With no first child the wrap is
     * skipped.
     */
    private fun obtainParentWrapView(activity: Activity): ParentWrapView {
        val viewModel =
            ((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.parent as? ViewGroup)?.findViewWithTag<ParentWrapView>(
                "TaskManagerParentView"
            ) ?: ParentWrapView(activity).apply {
                tag = "TaskManagerParentView"
                ViewWrapper.wrap(
                    (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(
                        0
                    ) ?: return@apply, this
                )
            }
        return viewModel
    }

    /**
     * Both updates and creates the card: an offset of 100 with a 48-pixel navigation bar gives
     * bottomMargin 148, and in full screen without the bar it gives 100.
     */
    override fun setBottomOffset(context: Context, offset: Int) {
        val rootView = findOutsideView(context)
        // With no activity available nothing happens, even if the card exists.
        val activity = context as? Activity ?: ActivityStack.getTopActivity() ?: return
        // Attached case: rebind the model and replace the bottom margin; the cast relies on the
        // FrameLayout params that createLayoutParams set.
        if (rootView != null) {
            resolveTaskModel()?.apply {
                rootView.bindModel(this, TaskConfig.isCoverEnabled)
            }
            (rootView.layoutParams as FrameLayout.LayoutParams).bottomMargin = offset + getBottomInset(activity)
            rootView.refresh()
            return
        }
        // Not attached: add the card to the decor view with the offset applied, wired the same way
        // as in show.
        activity.window?.decorView.let {
            it as ViewGroup?
        }?.let { rootViewWrap ->
            obtainOutsideView(context)?.apply {
                resolveTaskModel()?.let {
                    bindModel(it, TaskConfig.isCoverEnabled)
                }
                // Detach first, since addView rejects a view that already has a parent.
                removeFromParent()
                rootViewWrap.addView(this, createLayoutParams(activity).apply {
                    bottomMargin = offset + getBottomInset(activity)
                })
                val parentViewWrap = obtainParentWrapView(activity)
                // Each attach points the wrapper's move and release handlers at this card.
                parentViewWrap.handleMove = {
                    this@apply.dragCard(it)
                }
                parentViewWrap.handleUp = { scrollToX ->
                    this@apply.handleScrollEnd(scrollToX)
                }
                // Looks the card up again by tag; it is now attached, so this refreshes the same
                // card.
                obtainOutsideView(context)?.refresh()
            }
        }
    }

    override fun show(context: Context) {
        // Returns early when no activity is available.
        val activity = context as? Activity ?: ActivityStack.getTopActivity() ?: return
        val decorView = findOutsideView(context)
        // Missing card: attach it with only the system inset and no caller offset.
        if (decorView == null) {
            activity.window?.decorView.let {
                it as ViewGroup?
            }?.let { rootViewWrap ->
                obtainOutsideView(context)?.apply {
                    resolveTaskModel()?.let {
                        bindModel(it, TaskConfig.isCoverEnabled)
                    }
                    removeFromParent()
                    rootViewWrap.addView(this, createLayoutParams(activity))
                    val parentViewWrap = obtainParentWrapView(activity)
                    parentViewWrap.handleMove = {
                        this@apply.dragCard(it)
                    }
                    parentViewWrap.handleUp = { scrollToX ->
                        this@apply.handleScrollEnd(scrollToX)
                    }
                    refresh()
                }
            }
        } else {
            // Already attached: rebind and refresh, leaving placement and margin unchanged.
            resolveTaskModel()?.apply {
                decorView.bindModel(this, TaskConfig.isCoverEnabled)
            }
            decorView.refresh()
        }

    }

    override fun hide(context: Context) {
        // Hides the card that is found, or a fresh unattached one when none is found.
        obtainOutsideView(context)?.scrollHide {}
    }

    override fun updateProgress(progress: Long, total: Long) {
        obtainOutsideView(null)?.updateProgress(progress, total)
    }

    override fun setPlaying(playing: Boolean) {
        obtainOutsideView(null)?.setIsPlaying(playing)
    }

    override fun updateLearnInfo(info: FendeVikInfo) {
        val model = info.toTaskModel() ?: return
        obtainOutsideView(null)?.bindModel(model, TaskConfig.isCoverEnabled)
    }

    override fun remove() {
        // Detaches the card from its parent instead of disabling it, so show later builds a new
        // one.
        obtainOutsideView(null)?.apply {
            (parent as? ViewGroup)?.removeView(this)
        }
    }
}
