/*
 * Lazily inflates a mask layout into the given parent and toggles its visibility. Subclasses
 * supply the layout id and can set up the view in onInflated; show and hide each act only when the
 * other ran last, starting with show.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext2.hide
import app.ext2.show
import com.valvoza.base.tools.view.removeFromParent
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseMask constructor(
    private val parentView: ViewGroup
){
    abstract fun getLayoutId(): Int

    open fun View.onInflated(){}

    private fun inflateView(): View {
        // Inflating with attachToRoot false still applies the parent's layout params; the view is
        // then added explicitly.
        return LayoutInflater.from(parentView.context).inflate(getLayoutId(), parentView, false).also {
            parentView.addView(it)
            attached = true
            it.onInflated()
        }
    }

    // Inflated and added to the parent on first access
    val mask: View by lazy(::inflateView)

    private val shown = AtomicBoolean(true)

    private var attached = false

    open fun remove(){
        // Returns before touching mask, so removing a mask that was never used does not inflate
        // it.
        if (!attached) return
        mask.removeFromParent()
        attached = false
    }

    fun show(){
        // The flag starts true, so the first show goes through; repeated shows are ignored until
        // hide sets the flag back.
        if (!shown.compareAndSet(true, false)) return
        mask.show()
    }

    fun hide(){
        if (!shown.compareAndSet(false, true)) return
        mask.hide()
    }
}
