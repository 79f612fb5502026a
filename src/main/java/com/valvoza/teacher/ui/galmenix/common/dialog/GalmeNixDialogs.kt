/*
 * Three popup shells (right drawer, bottom sheet, full screen) share the page layout and delegate
 * to one DialogPages helper, so a GalmeNixDialogManager gets the same life whichever shape is
 * shown. On creation the helper applies the config to the container and binds the manager's pages.
 * The manager answers the back key. Dismissal destroys the manager after the popup's own dismiss
 * work.
 */
package com.valvoza.teacher.ui.galmenix.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.teacher.ui.galmenix.R
import galmenix.dialog.GalmeNixDialogConfig
import galmenix.dialog.GalmeNixDialogManager
import galmenix.dialog.applyConfig

/** Hands a room dialog's life to its manager: pages bind on create, back pops them, dismiss removes them. */
private class DialogPages(private val manager: GalmeNixDialogManager, private val config: GalmeNixDialogConfig) {
    fun onCreated() {
        // The container is looked up in the manager's dialog; if it is absent, the config is
        // skipped but the pages are still bound.
        manager.dialog.findViewById<QMUIFrameLayout>(R.id.dialog_container)?.applyConfig(config)
        manager.bindContainer()
    }
    fun onDismiss() = manager.onDestroy()
    /**
     * The manager's answer is returned unchanged, so the manager alone decides whether back is
     * consumed.
     */
    fun onBackPressed(): Boolean = manager.onBackPressed()
}

/** Landscape: a panel on the right. */
@SuppressLint("ViewConstructor")
class GalmeNixDialogLandscape(context: Context, manager: GalmeNixDialogManager, config: GalmeNixDialogConfig) :
    DrawerPopupView(context), XPopupCallback {
    private val pages = DialogPages(manager, config)
    override fun getImplLayoutId() = R.layout.galmenix_dialog_pages
    override fun onCreated() = pages.onCreated()
    override fun onDismiss() {
        // super runs first, so the popup's own dismissal finishes before the manager is destroyed;
        // the other two shells keep the same order.
        super.onDismiss()
        pages.onDismiss()
    }
    override fun onBackPressed(): Boolean = pages.onBackPressed()
}

/** Portrait: a sheet at the bottom. */
@SuppressLint("ViewConstructor")
class GalmeNixDialogPortrait(context: Context, manager: GalmeNixDialogManager, config: GalmeNixDialogConfig) :
    BottomPopupView(context), XPopupCallback {
    private val pages = DialogPages(manager, config)
    override fun getImplLayoutId() = R.layout.galmenix_dialog_pages
    override fun onCreated() = pages.onCreated()
    override fun onDismiss() {
        super.onDismiss()
        pages.onDismiss()
    }
    override fun onBackPressed(): Boolean = pages.onBackPressed()
}

/** Neither orientation chosen: the whole screen. */
@SuppressLint("ViewConstructor")
class GalmeNixDialogFullscreen(context: Context, manager: GalmeNixDialogManager, config: GalmeNixDialogConfig) :
    FullScreenPopupView(context), XPopupCallback {
    private val pages = DialogPages(manager, config)
    override fun getImplLayoutId() = R.layout.galmenix_dialog_pages
    override fun onCreated() = pages.onCreated()
    override fun onDismiss() {
        super.onDismiss()
        pages.onDismiss()
    }
    override fun onBackPressed(): Boolean = pages.onBackPressed()
}
