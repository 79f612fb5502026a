/*
 * Places the task manager card inside the top activity's content layout, where it takes over a
 * placeholder container, and sends drag events from a shared ParentWrapView to it. Each call first
 * looks up the card by its tag under the content root's first child, so an attached card is
 * reused; when the lookup fails, obtainInsideView builds a new card that is not attached. Every
 * card returned passes through TastEventProxy.bindTaskView. show attaches the card, remove only
 * disables it, and a later show re-enables it in place.
 */
package com.valvoza.app.sdk.taskmanager.presenter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valvoza.app.sdk.taskmanager.R
import com.valvoza.app.sdk.taskmanager.config.TaskConfig
import com.valvoza.app.sdk.taskmanager.ext.resolveTaskModel
import com.valvoza.app.sdk.taskmanager.ext.toTaskModel
import com.valvoza.app.sdk.taskmanager.widget.ParentWrapView
import com.valvoza.app.sdk.taskmanager.widget.TaskManagerView
import com.valvoza.base.tools.app.ActivityStack
import com.valvoza.base.tools.ext.removeFromParent
import com.valvoza.base.tools.view.ViewWrapper
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo

class TaskControlInsideImpl : TaskControl {
    /**
     * Tag used to find the card in the content tree; cards created here get the same tag so later
     * lookups find them.
     */
    private val insideTag = "TaskManagerViewInside"

    /**
     * Tag of the wrapper that forwards drag events; the outside implementation uses the same tag
     * value.
     */
    private val parentTag = "TaskManagerParentView"

    override fun setBottomOffset(context: Context, offset: Int) {
        // unused for inside implementation
    }

    private fun findInsideView(context: Context?): TaskManagerView? {
        // The root comes from the context if it is an Activity, else from the top activity, and
        // the search covers only the content view's first child; any missing step gives null.
        val contentView = (context as? Activity
            ?: ActivityStack.getTopActivity())?.findViewById<View>(android.R.id.content) as? ViewGroup
        val viewModel = contentView?.getChildAt(0)?.findViewWithTag<TaskManagerView>(insideTag)
        return viewModel
    }

    /**
     * Reuses the tagged card if it is attached, otherwise creates one from the context or the top
     * activity; returns null only when both are absent.
     */
    private fun obtainInsideView(context: Context?): TaskManagerView? {
        val viewModel = findInsideView(context)
        if (viewModel != null) return TastEventProxy.bindTaskView(viewModel)
        val toyModel = (context ?: ActivityStack.getTopActivity())?.run {
            TaskManagerView(this).apply {
                tag = insideTag
            }
        } ?: return null
        return TastEventProxy.bindTaskView(toyModel)
    }

    /**
     * Looks in the content view (the parent of its first child) for the tagged wrapper; if none
     * exists, creates one and passes the first child and the wrapper to ViewWrapper.wrap. With no
     * first child the wrap is skipped, but the wrapper is still returned.
     */
    private fun obtainParentWrapView(activity: Activity): ParentWrapView {
        val viewModel =
            ((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.parent as? ViewGroup)?.findViewWithTag<ParentWrapView>(
                parentTag
            ) ?: ParentWrapView(activity).apply {
                tag = parentTag
                ViewWrapper.wrap(
                    (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(
                        0
                    ) ?: return@apply, this
                )
            }
        return viewModel
    }

    override fun show(context: Context) {
        // The root comes from the top activity, not from context; without it show does nothing.
        val cocosRootView =
            (ActivityStack.getTopActivity()?.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) ?: return
        val rootView = findInsideView(context)
        // Already attached: rebind the current model, undo an earlier remove() and refresh instead
        // of rebuilding.
        if (rootView != null) {
            resolveTaskModel()?.apply {
                rootView.bindModel(this, TaskConfig.isCoverEnabled)
            }
            rootView.requestDisable(false)
            rootView.refresh()
            return
        }

        // On this path show expects an Activity context; the cast throws otherwise.
        val activity = context as Activity
        val layout = cocosRootView.findViewById<FrameLayout>(R.id.task_manager_container)
        // If the placeholder or its parent is missing, nothing is attached.
        val parentViewGroup = layout?.parent as ViewGroup?
        if (layout != null &&
            parentViewGroup != null
        ) {
            // Replace the placeholder container with the task view, keeping its layout params
            val layoutParam = layout.layoutParams
            parentViewGroup.removeViewAt(
                parentViewGroup.indexOfChild(layout)
            )
            obtainInsideView(context)?.apply {
                resolveTaskModel()?.let {
                    bindModel(it, TaskConfig.isCoverEnabled)
                }
                removeFromParent()
                // The card is appended as the last child of the placeholder's former parent; it is
                // detached first because addView rejects a view that already has a parent.
                parentViewGroup.addView(this, layoutParam)
                val parentViewWrap = obtainParentWrapView(activity)
                // Each attach points the wrapper's move and release handlers at this card.
                parentViewWrap.handleMove = {
                    this@apply.dragCard(it)
                }
                parentViewWrap.handleUp = {
                    this@apply.handleScrollEnd(it)
                }
                refresh()
            }
        }
    }

    override fun hide(context: Context) {
        // Finds the card or builds an unattached one, then runs scrollHide with an empty
        // completion callback.
        obtainInsideView(context)?.scrollHide {}
    }

    override fun updateProgress(
        progress: Long,
        total: Long,
    ) {
        // A null context makes the lookup use the top activity.
        obtainInsideView(null)?.updateProgress(progress, total)
    }

    override fun setPlaying(playing: Boolean) {
        obtainInsideView(null)?.setIsPlaying(playing)
    }

    override fun updateLearnInfo(info: FendeVikInfo) {
        val model = info.toTaskModel() ?: return
        obtainInsideView(null)?.bindModel(model, TaskConfig.isCoverEnabled)
    }

    override fun remove() {
        val view = obtainInsideView(null) ?: return
        // Disables the card instead of detaching it, so show can re-enable it where it is.
        view.requestDisable(true)
    }
}
