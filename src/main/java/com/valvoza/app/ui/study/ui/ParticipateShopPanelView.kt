/*
 * Inflates the shop panel layout into this frame and, on request, adds the shop main fragment into
 * that layout's container as a child of the given study fragment.
 */
package com.valvoza.app.ui.study.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.valvoza.app.ui.study.R
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi

class ParticipateShopPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.view_participate_shop_panel, this)
    }

    /**
     * Succeeds with null when no shop fragment is available, otherwise with
     * commitAllowingStateLoss's return value; any exception thrown becomes a failure result.
     */
    fun addShopPanel(fragment: MyStudyFragment): Result<Int?> {
        return kotlin.runCatching {
            val shopMainFragment = ShopMainUIApi.getShopMainFragment() ?: return@runCatching null
            fragment.childFragmentManager.beginTransaction()
                .add(R.id.shop_panel_container, shopMainFragment)
                .commitAllowingStateLoss()
        }
    }
}
