/*
 * A centered popup with two tappable views: close only dismisses it, while spread dismisses it and
 * then runs the caller's onFill callback.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.content.Context
import android.view.View
import app.ext2.click
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.ui.shop.R

class ShopQuestionnaireDialog(context: Context = ActivityUtils.getTopActivity(), private val onFill: () -> Unit) :
    CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.shu_dialog_questionnaire

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close).click { dismiss() }
        // dismiss() is called before onFill(), so the callback runs after the popup has already
        // been asked to close.
        findViewById<View>(R.id.spread).click {
            dismiss()
            onFill()
        }
    }
}
