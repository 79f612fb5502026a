/*
 * Hosts the claim-detail fragment inside the popup's container view. show builds a
 * GalmeNixRedpackDialogLuckFragment with the packet, sender, controller and the room's own user
 * id, and replaces the container's content with it. release removes that fragment. Both
 * transactions commit at once with commitNowAllowingStateLoss, so the fragment is attached or gone
 * when the call returns.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import android.view.ViewGroup
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import app.galmenix.scene.requireRoomInfo
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController

/**
 * 红包领取详情弹层委托：把领取详情页放进弹层的容器，弹层关闭时移除。
 */
internal class GalmeNixRedpackLuckDialogDelegate(
    private val liveContext: LiveContext,
    private val redpackController: RedpackController,
    private val viewGroup: ViewGroup,
    private val dialog: BasePopupView,
    private val redpackSimpleData: RedpackSimpleData,
    private val redpackSenderData: RedpackSenderData,
) {
    private var fragment: GalmeNixRedpackDialogLuckFragment? = null

    /** The page has no inner navigation, so back closes the popup. */
    val isBackIntercepted get() = false

    fun onCreate() {}

    fun show() {
        val selfUserId = liveContext.requireRoomInfo().userId
        // Each show makes a new fragment, which replaces one left in the container by an earlier
        // show.
        fragment = GalmeNixRedpackDialogLuckFragment(redpackSimpleData, redpackSenderData, redpackController, selfUserId)
        // replace targets viewGroup.id, so the container needs an id the activity's fragment
        // manager can find.
        liveContext.requireActivity().supportFragmentManager.beginTransaction()
            .replace(viewGroup.id, fragment!!)
            .commitNowAllowingStateLoss()
    }

    fun release() {
        fragment?.let {
            liveContext.requireActivity().supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        // After release, or with no earlier show, release does nothing.
        fragment = null
    }
}
