/*
 * Column detail page that fixes the resource type to 6 and, when the catalog is requested,
 * configures an activity-scoped AlsaRaCatalogPresenter before returning the catalog fragment.
 */
package com.valvoza.shop.ui.alsara

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.shop.ui.alsara.presenter.AlsaRaCatalogPresenter
import com.valvoza.shop.ui.alsara.widget.ICatalogContainer
import com.valvoza.student.ui.ixdelia.ColumnDetailActivity
import kotlinx.android.synthetic.main.mc_activity_column_detail.*
import kotlinx.coroutines.launch

/** 专栏 (goods type 6) opened by alsara-ui: the column detail page, its catalog after the introduction. */
class AlsaRaActivity : ColumnDetailActivity(), ICatalogContainer {
    override val defaultResourceType = 6

    override val lastStudyFloatLayout: View get() = findViewById(R.id.lastStudyFloatLayout)

    /** The catalog plays an item only when the student holds the column. */
    override fun catalogFragment(resourceId: String): Fragment {
        // Scoped to this activity, so repeated calls reuse one presenter instance.
        ViewModelProviders.of(this)[AlsaRaCatalogPresenter::class.java].apply {
            setMShopId(shopId)
            setLittleContentAppId(contentAppId)
            // The checkGoodsProfit result arrives after the fragment is returned, so shade and
            // permission are set later.
            lifecycleScope.launch {
                // shopId must be set here; a null value throws.
                val held = GoodsApi().checkGoodsProfit(shopId!!, contentAppId, resourceId, defaultResourceType)
                setHasShade(held)
                setHasPermission(held)
            }
        }
        return AlsaRaCatalogFragment.newInstance(resourceId, null, null)
    }

    /**
     * Both hooks expand the app bar with animation.
     */
    override fun unfoldHeand() = mAppbarLayout.setExpanded(true, true)

    override fun openAppbar() = mAppbarLayout.setExpanded(true, true)
}
