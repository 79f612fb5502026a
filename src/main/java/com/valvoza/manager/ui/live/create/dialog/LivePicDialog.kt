package com.valvoza.manager.ui.live.create.dialog

import android.annotation.SuppressLint
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.setOnlyClickListener
import com.valvoza.manager.ui.live.R

/**
 * 直播图片选择弹窗：拍照或从相册选择
 */

@SuppressLint("ViewConstructor")
class LivePicDialog(val takePhoto: () -> Unit, val choosePic: () -> Unit) :
    BottomPopupView(com.blankj.utilcode.util.a.P()) {

    override fun onCreate() {
        super.onCreate()
        // In each handler the callback runs before r().
        findViewById<TextView>(R.id.tv_photograph).setOnlyClickListener {
            takePhoto()
            r()
        }

        findViewById<TextView>(R.id.tv_photo_album).setOnlyClickListener {
            choosePic()
            r()
        }

        //取消
        findViewById<TextView>(R.id.cancel).setOnlyClickListener {
            r()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_live_pic
    }
}
