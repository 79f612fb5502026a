/*
 * Binds the footer row of the live list for String items, ignoring the bound string. A tap invokes
 * whatever footer listener the owner has set.
 */
package com.valvoza.app.ui.study.adapter

import com.valvoza.app.ui.study.R
import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder

/**
 * Description: 学习中直播列表底部的binder
 */
class LivingFooterBinder: MultiTypeBinder<String>() {

    // 点击事件
    var onFooterClickListener: (()->Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.learning_living_footer_binder
    }

    override fun AdapterHolder.onBindData(data: String, position: Int) {

        itemView.clearAnimation()
        itemView.onClick {
            // A null listener makes the tap a no-op.
            onFooterClickListener?.invoke()
        }
    }


}
