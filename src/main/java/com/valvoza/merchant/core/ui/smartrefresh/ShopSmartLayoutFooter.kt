package com.valvoza.merchant.core.ui.smartrefresh

import android.content.Context
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.internal.InternalAbstract

/**
 * A shop list's load-more footer: at the end of the list it offers the shop's WeChat page, and
 * [setGotcClick] hears the tap.
 */
class ShopSmartLayoutFooter(context: Context) :
    InternalAbstract(TextView(context).apply { text = "去微信店铺查看更多课程"; visibility = GONE }), RefreshFooter {

    fun setGotcClick(onClick: () -> Unit) = mWrappedView.setOnClickListener { onClick() }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        mWrappedView.visibility = if (noMoreData) VISIBLE else GONE
        return true
    }
}
