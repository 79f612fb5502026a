/*
 * Shows shop function cards in a RecyclerView through a MultiTypeAdapter. The first cards come
 * from the "list" intent extra and are followed by a String footer. Later presenter mainData
 * emissions hand a ShopMainItem's cardItems to the adapter, and failureData switches the screen to
 * the error state. A function click goes to ShopPresenter, and its pin callback updates the third
 * card and posts the pin state through ShopController. initRecycleView runs before the list is
 * used because adapter stays null until then.
 */
package com.valvoza.merchant.ui.shop.create

import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.addSpaceDecoration
import com.valvoza.base.tools.ext.addStatusBarPadding
import ui.dp2px
import com.valvoza.base.tools.ext.immersiveStatusBar
import com.valvoza.base.tools.ext.intentExtra
import com.valvoza.base.tools.ext.setupLinearLayout
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.binder.BottomViewBinder
import com.valvoza.merchant.ui.shop.binder.CardFunctionBinder
import com.valvoza.merchant.ui.shop.controller.ShopController
import com.valvoza.merchant.ui.shop.model.CardFunctionItem
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import com.valvoza.merchant.ui.shop.model.ShopMainItem
import me.drakeet.multitype.MultiTypeAdapter

class MoreFunctionsActivity : BaseActivity() {

    var adapter: MultiTypeAdapter? = null
    val mPresenter: ShopPresenter by lazy { createPresenter(ShopPresenter::class.java) as ShopPresenter }
    override fun getLayoutId(): Int = R.layout.activity_more_functions

    override fun initData() {
        immersiveStatusBar()
        addStatusBarPadding(findViewById<LinearLayout>(R.id.container))
        // A missing extra yields an empty list, which skips the adapter fill, the visibility flags
        // and the footer.
        val list = intentExtra("list") as List<Any>? ?: arrayListOf()
        initRecycleView()
        observeViewModel()
        if (list.isNotEmpty()) {
            adapter?.r(list)
            adapter?.notifyDataSetChanged()
            // Requires the first element to be a CardFunctionItem with at least three entries, the
            // second and third being ShopFuntionItems. Their visibility is copied into the
            // presenter.
            mPresenter.setSecondItemVisible(((list[0] as CardFunctionItem).items[1] as ShopFuntionItem).visible)
            mPresenter.setThirdItemVisible(((list[0] as CardFunctionItem).items[2] as ShopFuntionItem).visible)
            addFootItem()
        }
        stateViewContent()
        AnalyticsTracker.track("")
    }

    // Appends the footer entry that BottomViewBinder renders
    private fun addFootItem() {
        (adapter?.items as? ArrayList<Any>)?.add("foot")
        // The footer is appended last, so its position is size minus one. For example, three cards
        // plus the footer gives position 3.
        adapter?.notifyItemRangeInserted(adapter?.items!!.size - 1, 1)
    }

    private fun observeViewModel() {
        mPresenter.mainData().observe(this) {
            adapter?.r((it.data as ShopMainItem).cardItems)
            adapter?.notifyDataSetChanged()
            stateViewContent()

        }
        mPresenter.failureData().observe(this) {
            stateViewError(it.errorCode, it.content)
        }
    }

    private fun initRecycleView() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).M {
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        (findViewById<RecyclerView>(R.id.recycler_view).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        recyclerView.setupLinearLayout(0)
        recyclerView.addSpaceDecoration(0, recyclerView.dp2px(12f))
        adapter = MultiTypeAdapter().apply {
            m(CardFunctionItem::class.java, CardFunctionBinder {
                mPresenter.onFunctionClick(it, { pinned ->
                    ((adapter?.items as List<CardFunctionItem>)[2].items[0] as ShopFuntionItem).pinned = pinned
                    adapter?.notifyItemChanged(2)
                    ShopController.pinnedState.postValue(pinned)
                }, {

                }, false)
            })
            m(String::class.java, BottomViewBinder {
                mPresenter.onFootClick()
            })
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).f0(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).a0(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).i(false)

    }
}
