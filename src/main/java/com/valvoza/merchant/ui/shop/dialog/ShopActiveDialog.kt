/*
 * Popup that loads the given image into contentIv. The close button only dismisses it. A tap on
 * the image dismisses it and then runs open. If no context is passed, it uses the top activity at
 * the moment the dialog is built.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.ext2.click
import app.ext2.loadImage
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.ui.shop.R

/**
 * An activity's picture; a tap on it closes the dialog and runs [open].
 */
class ShopActiveDialog(private val image: String, context: Context = ActivityUtils.getTopActivity(), private val open: () -> Unit) :
    CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.shu_dialog_active

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.contentIv).loadImage(image)
        findViewById<View>(R.id.close).click { dismiss() }
        findViewById<View>(R.id.contentIv).click {
            // Dismissed before open() runs, so the popup is already closing when whatever open
            // starts appears.
            dismiss()
            open()
        }
    }
}
