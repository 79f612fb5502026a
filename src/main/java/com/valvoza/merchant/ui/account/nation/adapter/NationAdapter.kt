/*
 * Binds each Nation row in a multi-type list. It shows the name and code, marks the row whose code
 * matches the one given at construction, and passes taps to an optional callback.
 */
package com.valvoza.merchant.ui.account.nation.adapter

import android.annotation.SuppressLint
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.nation.Nation
import kotlinx.android.synthetic.main.item_nation.view.*

/**
 * @Description: 选择国籍区号适配器
 */
class NationAdapter(private val currentNationCode: String) : MultiTypeBinder<Nation>() {

    override fun getLayoutId(): Int = AccountResources.layout.item_nation

    @SuppressLint("SetTextI18n")
    override fun AdapterHolder.onBindData(data: Nation, position: Int) {
        containerView.nation_name_code_tv.text = "${data.name} ${data.code}"
        // The marker shows only when the row's code exactly equals the constructor's code string.
        containerView.current.setVisible(currentNationCode == data.code)
        // Only the code is passed on, and a tap does nothing while listener is null.
        containerView.item.setOnClick { listener?.invoke(data.code) }
    }

    // The owner sets this after construction. It is read at tap time, so a later assignment also
    // reaches rows already bound.
    var listener: ((code: String) -> Unit)? = null
}
