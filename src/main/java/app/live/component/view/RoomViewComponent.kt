/*
 * A base for live-room view components that wrap a root View; subclasses report whether they are
 * ready and give an optional timeout in milliseconds.
 */
package app.live.component.view

import android.view.View
import app.ext2.setVisible

/**
 * 直播间的 View 组件
 */
abstract class RoomViewComponent(rootView: View) {

    val view: View = rootView

    fun setVisible(visible: Boolean) = view.setVisible(visible)

    abstract fun isReady(): Boolean
    abstract fun getTimeoutMillis(): Long?

}
