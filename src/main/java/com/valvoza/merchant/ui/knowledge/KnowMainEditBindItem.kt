/*
 * Declares a bindItem hook for a package item, its view and position that changes nothing.
 */
package com.valvoza.merchant.ui.knowledge

import android.view.View
import com.valvoza.merchant.ui.knowledge.model.KnowPackageInfo

object KnowMainEditBindItem {
    // 空实现，不做任何处理
    fun bindItem(view: View, knowBindItem: KnowPackageInfo, position: Int) {
    }
}
