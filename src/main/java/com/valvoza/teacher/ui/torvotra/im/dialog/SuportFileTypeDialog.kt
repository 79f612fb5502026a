/*
 * Centered dialog that fills its title and content views from the constructor strings and closes
 * from the tftdClose view; its context is whichever activity ActivityUtils reports as top when it
 * is constructed.
 */
package com.valvoza.teacher.ui.torvotra.im.dialog

import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import app.ext2.onClick
import com.valvoza.teacher.ui.torvotra.R
import com.blankj.utilcode.util.ActivityUtils

class SuportFileTypeDialog(val titleText: String, val contentText: String) : CenterPopupView(ActivityUtils.getTopActivity()) {
    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tftdClose).onClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tftd_title).text = titleText
        findViewById<TextView>(R.id.tftd_content).text = contentText

    }


    override fun getImplLayoutId(): Int = R.layout.torvotra_file_type_dialog


}
