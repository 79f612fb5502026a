/*
 * Shows an overlay of an icon, a message and a hint, with an optional blurred warm-up image behind
 * them, on top of a parent view group. The overlay is inflated into the parent the first time
 * `mask` is read, so the first call to show, state or dismiss adds it. `isShow` starts true and is
 * toggled with compareAndSet, so repeated show or dismiss calls do not re-run the view change. In
 * collapsed mode the icon shrinks to a third of its size.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.scene.roomInfo

import app.galmenix.scene.activity

import app.galmenix.plugin.context.LiveContext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.base.tools.view.removeFromParent
import app.ext2.hide
import app.ext2.loadImageBlur
import app.ext2.setPaddings
import app.ext2.setSize
import app.ext2.setVisibleState
import app.ext2.show
import ui.getDimensionPixelSize
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.screen.ScreenUtils
import androidx.annotation.DrawableRes
import java.util.concurrent.atomic.AtomicBoolean

open class StateMask(
	protected val liveContext: LiveContext,
	protected val parentView: ViewGroup,
	private val warmUpImageUrl: String? = liveContext.roomInfo?.warmUpImageUrl,
	private val isAdjustCameraSeizeIcon: Boolean = false,
	private val collapsed: Boolean = false
) {

	/**
	 * The first read inflates and attaches the layout. Later reads return the same view.
	 */
	protected val mask: View by lazy {
		attachMask()
	}

	/**
	 * This is set only inside attachMask. A detach before any mask access therefore returns
	 * instead of inflating just to remove the view.
	 */
	private var isAttached = false
	protected val isShow = AtomicBoolean(true)

	private fun attachMask(): View {
		// When a root is given, inflate attaches to it and returns the root, so `view` is
		// parentView itself. The overlay is then found by id at the return.
		val view = LayoutInflater.from(parentView.context).inflate(R.layout.galmenix_mask, parentView)
		isAttached = true
		// For example, a screen height of 1000 gives a ratio of 2. The icon becomes 200px, the
		// text becomes 28 and the top padding becomes 16.
		if (isAdjustCameraSeizeIcon) {
			// Scale factor relative to a reference height of 500
			val ratio = ScreenUtils.getScreenHeight(
				liveContext.activity,
				ScreenUtils.getStatusBarHeight(liveContext.activity),
			) / 500
			view.findViewById<ImageView?>(R.id.mask_icon)?.let {
				val size = (100 * ratio).toInt()
				it.setSize(size, size)
			}
			view.findViewById<TextView?>(R.id.mask_message)?.apply {
				textSize = 14 * ratio
				setPaddings(0, (8 * ratio).toInt(), 0, 0)
			}
		}
		if (collapsed) {
			view.findViewById<ImageView?>(R.id.mask_icon)?.setSize(
				getDimensionPixelSize(R.dimen.galmenix_dimen_72).toInt() / 3,
				getDimensionPixelSize(R.dimen.galmenix_dimen_72).toInt() / 3
			)
		}

		warmUpImageUrl?.let {
			val bg = view.findViewById<ImageView>(R.id.background_image)
			bg.loadMaskBackgroundImage(it)
		}

		return view.findViewById<ConstraintLayout>(R.id.mask)
	}

	private fun collpaseCloseCameraUI() {
		mask.findViewById<TextView?>(R.id.mask_message)?.hide()
		mask.findViewById<TextView?>(R.id.mask_hint)?.hide()
		mask.findViewById<ImageView?>(R.id.mask_icon)?.setSize(
			getDimensionPixelSize(R.dimen.galmenix_dimen_72).toInt() / 3,
			getDimensionPixelSize(R.dimen.galmenix_dimen_72).toInt() / 3
		)
	}

	private fun extentCloseCameraUI() {
		mask.findViewById<TextView?>(R.id.mask_message)?.show()
		mask.findViewById<TextView?>(R.id.mask_hint)?.show()
		mask.findViewById<ImageView?>(R.id.mask_icon)?.setSize(
			getDimensionPixelSize(R.dimen.galmenix_dimen_72).toInt(),
			getDimensionPixelSize(R.dimen.galmenix_dimen_72).toInt()
		)
	}

	private fun ImageView.loadMaskBackgroundImage(imgUrl: String) {
		loadImageBlur(imgUrl)
	}

	/**
	 * The collapsed or expanded layout is applied before the compareAndSet check. Calling show
	 * while the overlay is already visible still switches its look.
	 */
	fun show(isCollapsed: Boolean = false) {
		if (isCollapsed) {
			collpaseCloseCameraUI()
		} else {
			extentCloseCameraUI()
		}
		if (!isShow.compareAndSet(false, true)) {
			return
		}

		mask.show()
	}

	fun state(@DrawableRes icon: Int, message: String?, hint: String? = null) {
		mask.findViewById<ImageView>(R.id.mask_icon).setImageResource(icon)
		mask.findViewById<TextView>(R.id.mask_message).apply {
			// Visibility here follows the constructor's `collapsed` flag, not the `isCollapsed`
			// argument of show.
			setVisibleState(message != null && !collapsed)
			text = message
		}
		mask.findViewById<TextView>(R.id.mask_hint).apply {
			setVisibleState(hint != null && !collapsed)
			text = hint
		}
	}

	open fun detach() {
		if (!isAttached) {
			return
		}

		mask.removeFromParent()
	}

	fun dismiss() {
		// This hides the overlay only on a transition from shown to hidden.
		if (!isShow.compareAndSet(true, false)) {
			return
		}

		mask.hide()
	}
}
