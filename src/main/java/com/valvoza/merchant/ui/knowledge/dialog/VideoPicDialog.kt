package com.valvoza.merchant.ui.knowledge.dialog

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.setOnClick
import com.valvoza.merchant.ui.knowledge.ResourceIds

/**
 * Each tap on a row runs takePhoto or choosePic once, followed by dismiss(). Cancel calls dismiss() without
 * running either callback.
 */
class VideoPicDialog(
    val takePhoto: () -> Unit,
    val choosePic: () -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return ResourceIds.layout.dialog_video_pic
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(ResourceIds.id.tv_photograph).setOnClick {
            takePhoto.invoke()
            this.dismiss()
        }

        findViewById<TextView>(ResourceIds.id.tv_photo_album).setOnClick {
            choosePic.invoke()
            this.dismiss()
        }

        findViewById<TextView>(ResourceIds.id.cancel).setOnClick {
            this.dismiss()
        }
    }
}
