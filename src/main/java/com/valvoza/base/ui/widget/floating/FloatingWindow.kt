/*
 * Inflates a layout once into its own frame and adds that frame over an activity's content view,
 * sized and placed by the width, height and gravity set before show.
 */
package com.valvoza.base.ui.widget.floating

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

/** A layout floating over an activity's content: inflated into [decorView], laid over the content on [show]. */
class FloatingWindow(context: Context, layoutId: Int) {
    var width = ViewGroup.LayoutParams.WRAP_CONTENT
    var height = ViewGroup.LayoutParams.WRAP_CONTENT
    var gravity = Gravity.NO_GRAVITY

    val decorView = FloatingDecorView(context).apply { LayoutInflater.from(context).inflate(layoutId, this, true) }

    fun show(activity: Activity) {
        // A frame already attached is left alone, so repeated show calls add it once and later
        // size changes are not applied.
        if (decorView.parent == null) {
            activity.findViewById<ViewGroup>(android.R.id.content).addView(decorView, FrameLayout.LayoutParams(width, height, gravity))
        }
    }

    class FloatingDecorView(context: Context) : FrameLayout(context)
}
