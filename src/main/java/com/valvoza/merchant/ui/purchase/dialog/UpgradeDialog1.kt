package com.valvoza.merchant.ui.purchase.dialog

import android.annotation.SuppressLint
import app.ext2.onClick
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.ui.purchase.R
import kotlinx.android.synthetic.main.pch_dialog_upgrade_1.view.*

/** The upgrade can't be priced for the chosen term (server code 15): says so; closing it closes the confirm screen. */
@SuppressLint("ViewConstructor")
class UpgradeDialog1 : CenterPopupView(ActivityUtils.getTopActivity()) {
    override fun onCreate() {
        title.text = "无法升级"
        content.text = "当前版本剩余服务时长不支持该升级方案"
        close.onClick { dismiss() }
        confirm.onClick { dismiss() }
    }

    override fun getImplLayoutId(): Int = R.layout.pch_dialog_upgrade_1
}
