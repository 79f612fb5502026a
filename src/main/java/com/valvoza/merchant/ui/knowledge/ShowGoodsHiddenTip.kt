package com.valvoza.merchant.ui.knowledge

import android.view.View
import app.ext2.toast

/**
 * 商品隐藏不能操作
 */
fun View.showGoodsHiddenTip() = toast("商品隐藏无法操作！")
