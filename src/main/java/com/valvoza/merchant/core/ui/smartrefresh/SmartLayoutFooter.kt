package com.valvoza.merchant.core.ui.smartrefresh

import android.content.Context
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.internal.InternalAbstract

/**
 * Default load-more footer: a spinner, hidden once there is no more data.
 */
class SmartLayoutFooter(context: Context) : InternalAbstract(ProgressBar(context)), RefreshFooter {

    var isNoMoreData = false
        private set

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        isNoMoreData = noMoreData
        mWrappedView.visibility = if (noMoreData) GONE else VISIBLE
        return true
    }
}
