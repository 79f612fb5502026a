/*
 * Puts the loading view into its Loading state, then asks the activity to load the class, in that
 * order.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.LiveLoadingView

class ShowLoadingAndLoad(private val parent: LiveClassOnCreateAction) : () -> Unit {
    override fun invoke() {
        parent.activity.mLoadingView.show(LiveLoadingView.State.Loading)
        parent.activity.loadClass()
    }

}
