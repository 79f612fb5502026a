package com.valvoza.merchant.ui.knowledge.binder

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.merchant.ui.knowledge.R

/** Asks once more before a course is deleted; [confirmCall] runs after the dialog has closed. */
@SuppressLint("ViewConstructor")
class ItemDelDialogBinder(val confirmCall: () -> Unit) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.kld_dialog_knowlist_del

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancel).onClick { dismiss() }
        findViewById<View>(R.id.confirm).onClick { dismissWith { confirmCall() } }
    }
}
