package com.valvoza.merchant.core.ui.appbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.flyco.tablayout.CommonTabLayout

class CommonTabLayoutCustomer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CommonTabLayout(context, attrs) {

    /**
     * A tap on the tab at [position] runs [listener] instead of selecting that tab.
     */
    fun setTabClickListener(position: Int, listener: View.OnClickListener) {
        (getChildAt(0) as ViewGroup).getChildAt(position)?.setOnClickListener(listener)
    }
}
