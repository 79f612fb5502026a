/*
 * Base for the change-phone fragments, requiring each subclass to supply a title string.
 */
package com.valvoza.merchant.ui.account.phone.change.fragment

import com.valvoza.base.ui.base.BaseLazyFragment

/**
 * 更换手机号
 */
abstract class BaseTitleFragment : BaseLazyFragment() {

    abstract val title: String

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
