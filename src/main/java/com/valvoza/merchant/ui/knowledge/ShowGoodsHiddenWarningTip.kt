/*
 * Shows a toast saying a hidden product cannot be operated on.
 */
package com.valvoza.merchant.ui.knowledge

import android.view.View
import app.ext2.toast

fun View.showGoodsHiddenWarningTip() = toast("商品隐藏无法操作！")
