/*
 * Shows a list of recently visited shops in a RecyclerView and decides what a tap on each one
 * does. initData registers two row types on one MultiTypeAdapter: a shop row, and a string row
 * that serves as a trailing "view all" entry. It then binds the list view and subscribes to the
 * presenter's success and failure streams. Loads are triggered by onResume and by the shared
 * refresh event, and each one goes through refresh to the presenter, whose results replace the
 * adapter items. The adapter must exist before the observers deliver data, so it is created first
 * in initData.
 */
package com.valvoza.student.ui.shopmain.fragment

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.ShopUserInfo
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import app.ext2.gone
import app.ext2.observe
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.setVisible
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.account.ShopCommonDialog
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.student.ui.shopmain.R
import com.valvoza.student.ui.shopmain.ShopSelHomeActivity
import com.valvoza.student.ui.shopmain.adapter.MoreShopItemBinder
import com.valvoza.student.ui.shopmain.adapter.ShopItemBinder
import com.valvoza.student.ui.shopmain.controller.RefreshShopEvent
import com.valvoza.student.ui.shopmain.model.ShopItem
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ParticipateListFragment: BaseFragment() {
    override fun getLayoutId(): Int{
        return R.layout.fragment_participate_list
    }

    override fun initData() {
        super.initData()
        // Each shop click logs an APM event and an analytics label, then branches on the shop's
        // auth-required and joined flags.
        shopAdapter = MultiTypeAdapter().also { it ->
            it.register(ShopItem::class.java,
                ShopItemBinder().also { binder ->
                    binder.clickAction = {
                        XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP)
                        trackSearch("最近访问-店铺头像")

                        if (it.isAuthRequired() && !it.isJoined()) {
                            // A shop that requires authorization the user has not joined opens the
                            // ban screen. It is built from the shop's app id and user id plus the
                            // signed-in account's avatar, nickname and phone name.
                            CommonUIApi.showShopBan(ShopUserInfo(it.getAppId(), ConsumerAccountManager.getDisplayAvatar(), ConsumerAccountManager.getAccountInfo2().nickname, ConsumerAccountManager.getAccountInfo2().phone_name, it.getUserId()))
                        }else if(it.isJoined()){
                            // A joined shop shows the common dialog for code 3101 instead of
                            // opening the shop, so only unjoined shops without an auth requirement
                            // reach navigateToShop.
                            if (it.isJoined()) {
                                ShopCommonDialog.show(3101, "")
                            }
                        }else{
                            navigateToShop(it)
                        }
                    }
                })

            // The string row clicks the view-all button programmatically, so both paths run the
            // same handler and open the same screen.
            it.register(String::class.java, MoreShopItemBinder().also {
                it.clickAction = {
                    trackSearch("最近访问-查看全部（店铺）箭头标识")
                    requireView().findViewById<TextView>(R.id.tv_view_all).performClick()
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.rv_shop).also {
            it.setLinearLayout()
            it.adapter = shopAdapter
        }

        requireView().findViewById<TextView>(R.id.tv_view_all).also {
            it.setOnClickListener {
                XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP_LIST)
                // The analytics call and the activity start run in a coroutine on GlobalScope, so
                // they are not cancelled together with this fragment.
                GlobalScope.launch {
                    trackSearch("最近访问-店铺“查看全部（店铺）文字button”")
                    requireActivity().startActivity<ShopSelHomeActivity>()
                }
            }
        }

        // A refresh event posted anywhere reloads the list for as long as this fragment is an
        // active observer.
        RefreshShopEvent.getRefreshLiveData().observe(this){ _ ->
            Logger.log("监听店铺刷新店铺","mira")
            refresh()
        }
        observeViewModel()
    }

    private fun loadShopList() {
        presenter.loadShopList()
    }

    private fun observeViewModel() {
        presenter.shopListData().observe(this) {
            it.data.let {
                // second is a count. Null counts as 0, and the elvis operator binds before the
                // comparison, so a count of 12 appends the entry while 8 or null does not.
                val shopList = it.first
                // An extra empty string item is rendered as the "view all" entry
                if ((it.second as Int?) ?: 0 > 8) {
                    (shopList as MutableList<Any>).add("")
                }
                shopAdapter.items = shopList
                shopAdapter.notifyDataSetChanged()
                // The container is visible whenever any row exists, including a list that holds
                // only the appended entry.
                requireView().findViewById<ConstraintLayout>(R.id.container).also {
                    it.setVisible(shopList.isNotEmpty())
                }
            }
        }

        // On failure the rows are cleared and the container hidden, so earlier shops are not left
        // on screen.
        presenter.failureData().observe(this) {
            shopAdapter.items = listOf<Any>()
            shopAdapter.notifyDataSetChanged()
            requireView().findViewById<ConstraintLayout>(R.id.container).also { it.gone() }

        }
    }


    private fun navigateToShop(item: ShopItem) {
        ShopMainUIApi.jumpShopMainDetail(item.getAppId())
    }

    /**
     * Reloading on every resume refreshes the list each time the fragment comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh(){
        loadShopList()
    }

    private fun trackSearch(clickItem : String){
        AnalyticsTracker.trackClick(pageId = "study#my_study_page", elementName = clickItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Created lazily on first use and scoped to this fragment, so loads and observers share one
     * presenter instance.
     */
    private val presenter by lazy { ViewModelProvider(this).get(ShopPresenter::class.java) }
    /**
     * Assigned in initData; any access before that throws.
     */
    private lateinit var shopAdapter: MultiTypeAdapter
}
