/*
 * Shows a one-time hint next to an anchor view on the room's hint layer. When the component is
 * added, a fireOnce key gates a posted show(), which inflates the view lazily and pins it above
 * the anchor. The close button and dismiss() detach it again.
 */
package com.valvoza.teacher.ui.galmenix.meeting.guidance

import app.galmenix.plugin.context.LiveContext

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.valvoza.base.statistics.fireOnce
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.base.tools.view.locationIn
import app.ext2.onClick
import com.valvoza.teacher.ui.galmenix.R
import app.live.scene.SceneComponent
import app.live.meeting.components.HintLayerComponent

import app.util.ScreenUtils

// 嘉宾上麦提示
class GuestJoinLiveGuidance(
    private val anchorView: View
) : SceneComponent() {

    private val guidanceViewLazy = lazy(::createGuidanceView)

    private val guidanceView
        get() = guidanceViewLazy.value

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // Shown only once, after the scene is ready
        fireOnce("galmenix_meeting_guest_join_live_guidance") {
            // Posting defers show until pending work on the view's queue has run, so the measured
            // sizes it reads are set.
            scene.requireView().post {
                show()
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createGuidanceView(): View {
        val view = LayoutInflater.from(anchorView.context)
            .inflate(R.layout.galmenix_guidance_guest_join_live, null)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        view.findViewById<ImageView>(R.id.guidance_close).apply {
            expandClickArea()
            onClick {
                dismiss()
            }
        }
    }

    private fun show() {
        // If the hint is already attached, a second show would add it twice, so this returns.
        if(guidanceView.parent != null){
            return
        }
        // Without a hint layer, nothing is shown.
        val hintLayer = liveContext.getComponent(HintLayerComponent::class)?.hintLayer ?: return
        val anchorViewPos = anchorView.locationIn(hintLayer)
        // For a 1080px layer, a 100px anchor and x 900, anchorRight is 80, the anchor's right edge
        // to the layer's right.
        val anchorRight = hintLayer.measuredWidth - anchorView.measuredWidth - anchorViewPos.x
        // This is the gap from the anchor's top to the layer's bottom, so the bottom margin puts
        // the hint just above the anchor.
        val anchorBottom = hintLayer.measuredHeight - anchorViewPos.y
        val layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END).apply {
                rightMargin = anchorRight - ScreenUtils.dpToPx(43)
                bottomMargin = anchorBottom + ScreenUtils.dpToPx(8)
            }
        hintLayer.addView(guidanceView, layoutParams)
    }

    fun dismiss(){
        // Detaching is a no-op when there is no parent, but this access inflates the view if it
        // was never shown.
        guidanceView.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }
}
