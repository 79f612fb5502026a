package com.valvoza.merchant.ui.knowledge

import android.view.View
import app.ext2.toast

/**
 * 商品下架无法操作
 */
fun View.showGoodsOffShelfTip() = toast("商品下架无法操作！")
