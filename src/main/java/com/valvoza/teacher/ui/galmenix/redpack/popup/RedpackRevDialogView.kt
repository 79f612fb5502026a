/*
 * Shows a centered popup with its own layout and a close icon that dismisses it, and hands every
 * lifecycle step to a RedpackRevDialogDelegate. The delegate receives this view, all the
 * constructor data and the two optional callbacks. The popup's context is the current one from
 * ActivityHolder at construction time.
 */
package com.valvoza.teacher.ui.galmenix.redpack.popup

import android.annotation.SuppressLint
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter
import common.util.ActivityHolder
import common.popup.PopupViewCallback

/**
 * Suppresses the lint warning about lacking the standard View constructors, so this view can only
 * be built in code.
 */
@SuppressLint("ViewConstructor")
class RedpackRevDialogView(
    private val pushContext: GalmeNixPushContext,
    private val redpackSimpleData: RedpackSimpleData,
    private val redpackSenderData: RedpackSenderData?,
    private val redpackOrderId: String?,
    private val redpackRevData: RedpackRevData,
    private val onOpenRedpack: ((redpackSimpleData: RedpackSimpleData, callback: RedpackPresenter.RevRedpackDialogCallback, String) -> Unit)?,
    private val onCheckRedpackDetail: ((RedpackSimpleData, RedpackPresenter.CheckRedpackInfoDetailCallback) -> Unit)?
) : CenterPopupView(ActivityHolder.getCurrentContext()),
    PopupViewCallback {

    // Receives the dialog's lifecycle calls below
    private val delegate by lazy {
        // Built on first use, which is onCreate, after the layout is in place.
        RedpackRevDialogDelegate(
            pushContext,
            this,
            redpackSimpleData,
            redpackSenderData,
            redpackOrderId,
            redpackRevData,
            onOpenRedpack,
            onCheckRedpackDetail
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.plive_dialog_redpack_rev
    }

    /**
     * Left empty, so the PopupViewCallback hooks here and in beforeShow do nothing.
     */
    override fun onCreated() {

    }

    override fun onCreate() {
        super.onCreate()
        // The safe call leaves the icon without a listener, rather than failing, if the layout
        // lacks that id.
        findViewById<ImageView>(R.id.redpackRevfragmentClose)?.setOnClickListener { dismiss() }
        delegate.onCreate()
    }

    override fun onShow() {
        super.onShow()
        delegate.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        delegate.onDismiss()
    }

    override fun beforeShow() {

    }

    /**
     * The delegate alone decides whether the back press is consumed; the superclass is not
     * consulted.
     */
    override fun onBackPressed(): Boolean {
        return delegate.onBackPressed()
    }
}
