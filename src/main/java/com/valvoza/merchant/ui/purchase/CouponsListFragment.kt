/*
 * Shows a paged list of coupons and, in choose mode, lets the user pick one to return to the
 * calling activity. Arguments are read first into the status and mode fields. In choose mode the
 * passed packages become a JSON array that is sent with every list request. A RefreshManager
 * drives paging by calling the presenter, and the presenter's success and error LiveData feed
 * results back into it. initData runs initArgument before initView and the first request, because
 * those requests read the fields it sets.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import androidx.lifecycle.Observer
import app.analytics.trackGlobalEvent
import com.valvoza.base.router.ext.finishWithResultMap
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.fragmentDimenPx
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.merchant.core.shop.ShopInfoManager
import app.purchase.ui.bought.CouponAdapter
import app.checkout.model.LayoutConfig as CouponItem
import com.valvoza.merchant.ui.purchase.presenter.CouponPresenter
import kotlinx.android.synthetic.main.pch_fragment_coupon_list.*
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.jetbrains.anko.topPadding
import ui.dp2px

class CouponsListFragment : BaseLazyFragment() {

    companion object {
        const val PACKAGES_KEY = "packages"
        const val COUPONS_KEY = "coupons"
        /**
         * Argument key that turns on choose mode; PACKAGES_KEY and COUPONS_KEY are read only when
         * it is true.
         */
        const val CHOOSE_COUPONS_KEY = "ischoosecoupons"
    }

    private var userListAdapter: MultiTypeAdapter? = null
    private var refreshManager: RefreshManager? = null
    private val presenter by lazy {
        getViewModel(CouponPresenter::class.java)
    }
    var statusType = 0
    var ChooseCoupons = false
    var packagesList :ArrayList<PackageItem>? = null
    var packagesArray :JSONArray? = null

    private fun initArgument(){
        // A missing couponStatus argument falls back to status 0.
        statusType = arguments?.getInt("couponStatus")?:0
        ChooseCoupons = arguments?.getBoolean(CHOOSE_COUPONS_KEY) ?: false
        if(ChooseCoupons){
            // The takeIf guards leave packagesList null, and the presenter's couponsList
            // untouched, when an entry is absent.
            arguments?.takeIf { it.getSerializable(PACKAGES_KEY)!=null }?.let {
                packagesList = it.getSerializable(PACKAGES_KEY) as ArrayList<PackageItem>
            }
            arguments?.takeIf { it.getSerializable(COUPONS_KEY)!=null }?.let {
                presenter.couponsList =  it.getSerializable(COUPONS_KEY) as ArrayList<CouponEntry>
            }
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            // Each package becomes one object holding package_id and package_month, so two
            // packages give a two-element array. With no packages the array is empty rather than
            // null.
            packagesList?.forEach {
                val map = JSONObject()
                map.put("package_id", it.packageId)
                map.put("package_month", it.packageMonth)
                jsonArray.put(map)
            }
            // Outside choose mode packagesArray stays null for every request.
            packagesArray = jsonArray
        }
    }

    private fun initView() {
        couponListView.setLinearLayoutManager()
        couponListView.overScrollMode = View.OVER_SCROLL_NEVER
        if(ChooseCoupons){
            couponListView.topPadding = dp2px(6f)
        }else if(!ChooseCoupons){
            couponListView.topPadding = dp2px(25f)
        }
        userListAdapter = MultiTypeAdapter().apply {
            // item width: screen width minus the horizontal margins
            val p = context!!.resources.displayMetrics.widthPixels - dp2px(56f)
            // Bound reference, so taps on any coupon cell go to btnClick with that item.
            val cellClick = ::btnClick
            register(CouponItem::class.java, CouponAdapter(p,cellClick).apply {
                  expandState = fragmentDimenPx(R.dimen.pch_coupon_list_top_space)
            })

        }
        couponListView.adapter = userListAdapter
        refreshManager = RefreshManager().apply {
            withRefreshLayout(refreshLayout)
            withAdapter(userListAdapter)
            withStateView(this@CouponsListFragment)
            // Paging starts at page 1 with 10 items per page. Refresh and load-more differ only in
            // the isLoadMore flag passed to the presenter.
            withStartPage(1)
            withPageSize(10)
            onRefresh { page ->
                presenter.getCouponsList(page, statusType = statusType, isChooseCoupons = ChooseCoupons, packagesArray = packagesArray)
            }
            onLoadMore { page ->
                presenter.getCouponsList(page, isLoadMore = true, statusType = statusType, isChooseCoupons = ChooseCoupons, packagesArray = packagesArray)
            }
        }
        presenter.couponListSuccess.observe(this@CouponsListFragment, Observer {
            // The isLoadMore flag echoed back with each result tells the manager which kind of
            // request the data answers.
            refreshManager?.handleData(it.data, it.isLoadMore)
        })
        presenter.userListError.observe(this@CouponsListFragment, Observer {
            refreshManager?.showError(it.isLoadMore, it.error)
        })
    }

    fun btnClick(item : CouponItem){
        trackGlobalEvent("sticklist-usenow")
        if(ChooseCoupons){
            // Returns the item's badge, caption and color under the couponId, activityId and money
            // keys.
            activity?.finishWithResultMap(mapOf("couponId" to item.badge ,"activityId" to item.caption,"money" to item.color))
            activity?.finish()
        }else{
            // Outside choose mode, tapping a coupon opens the service market instead.
            ShopInfoManager.jumpServiceMarket(true)
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry repeats the initial request without a page number, so the presenter's default page
        // applies.
        presenter.getCouponsList(statusType = statusType, isChooseCoupons = ChooseCoupons, packagesArray = packagesArray)
    }

    override fun stateViewEmpty() {
        // Supplies the empty-page image and message for this list.
        super.stateViewEmpty(R.mipmap.pch_coupon_emptypage,"暂无可用的优惠券")
    }
    override fun getLayoutId(): Int {
        return R.layout.pch_fragment_coupon_list
    }

    override fun initData() {
        initArgument()
        initView()
        // First load, issued after the arguments and views are ready.
        presenter.getCouponsList(statusType = statusType, isChooseCoupons = ChooseCoupons, packagesArray = packagesArray)
    }

}
