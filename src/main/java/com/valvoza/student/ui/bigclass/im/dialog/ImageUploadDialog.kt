package com.valvoza.student.ui.bigclass.im.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.student.ui.bigclass.R

/** Shown while a picture goes up to the board; the board's pen manager dismisses it when the upload ends. */
@SuppressLint("ViewConstructor")
class ImageUploadDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.bigclass_dialog_image_upload
}
