package com.valvoza.merchant.ui.knowledge

import android.view.View
import app.ext2.toast

/**
 * 商品无法下架
 */
fun View.showGoodsCannotOffShelfTip() = toast("商品无法进行下架操作！")
