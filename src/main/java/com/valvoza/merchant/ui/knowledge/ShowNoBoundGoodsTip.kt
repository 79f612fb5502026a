package com.valvoza.merchant.ui.knowledge

import android.view.View
import app.ext2.toast

/**
 * 没有关联售卖无法操作
 */
fun View.showNoBoundGoodsTip() = toast("没有关联售卖无法操作！")
