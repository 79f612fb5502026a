/*
 * Shows the user's member cards in a list, loading them from SVipPresenter and passing results and
 * errors through a RefreshManager. initialize styles the status bar, builds the refresh manager
 * and list, subscribes to the presenter's memberList and failure streams, then starts the first
 * fetch. Tapping a card always logs a click. An expired card only shows a toast, while any other
 * card runs an auth check in lifecycleScope and opens the web shop for that card when the check
 * returns true. refreshManager is lateinit, so initView must run before any observer fires.
 */
package com.valvoza.student.ui.supermember.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.fitStatusBar
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.tools.ext.observeNonNull
import app.ext2.showToast
import com.valvoza.base.tools.ext.transparentStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.characterName
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import com.valvoza.student.ui.audio.api.AudioApi
import com.valvoza.student.ui.supermember.ResourceIds
import com.valvoza.student.ui.supermember.adapter.MemberBinder
import com.valvoza.student.ui.supermember.data.MemberCard
import com.valvoza.student.ui.supermember.presenter.SVipPresenter
import app.webshop.api.WebShopApi
import kotlinx.android.synthetic.main.activity_member_list.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

class MemberListActivity : BaseActivity() {

    /**
     * The presenter is obtained through ViewModelProvider, so it is kept across configuration
     * changes and shared with anything else asking this activity for the same class.
     */
    private val mPresenter: SVipPresenter by lazy {
        ViewModelProvider(this)[SVipPresenter::class.java]
    }

    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(
                MemberCard::class.java,
                MemberBinder().apply {
                    // The tapped MemberCard arrives as it, and its isExpired flag decides both the
                    // tracked cmm5 value and which branch runs.
                    setClickListener {
                        AnalyticsTracker.trackClick(
                            "mine#mine_svips_page",
                            "店铺超级会员卡片",
                            params = JsonParams.of("cmm5" to if (it.isExpired) "已过期" else "未过期")
                        )
                        if (it.isExpired) {//会员已过期,提示用户联系商家
                            "已过期,如需继续使用请联系商家".showToast()
                        } else {
                            val resource = it
                            // checkAuth is awaited inside lifecycleScope, so the work is cancelled
                            // when the activity is destroyed. Comparing with == true means a null
                            // router or a false or null result quietly skips opening the shop.
                            lifecycleScope.launch {
                                if (CommonUIApi.instance.router?.checkAuth(
                                        resource.id,//此处的resourceId 表示【商品】Id
                                        resource.productId,
                                        CharacterManager.userId,
                                        CharacterManager.characterName,
                                    ) == true
                                ) {
                                    AnalyticsTracker.trackPageView(
                                        "mine#mine_svips_page"
                                    )
                                    WebShopApi.open(
                                        page = resource.id, //传递商品Id
                                        resourceId = resource.goodsId//传递【资源】Id
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * This is assigned in initView, and the observers from initObserve write to it, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var refreshManager: RefreshManager

    private fun initObserve() {
        // Each non-null list from the presenter replaces what RefreshManager shows.
        mPresenter.memberList.observeNonNull(this) {
            refreshManager.showData(it, false, true)
        }
        mPresenter.failure.observeNonNull(this) {
            refreshManager.showError(it.code, it.content)
        }
    }

    private fun initView(){

        //初始化播放控件
        AudioApi.initMiniPlayer(this, cl, enableJump = true)

        refreshManager = RefreshManager().apply {
            setRefreshLayout(refreshLayout)
            setActivity(this@MemberListActivity)
            setAdapter(mAdapter)
            setMode(1)
            setPageSize(99)
            // The page-load callback refetches through the presenter and returns nothing, because
            // the new data reaches the list through the memberList observer.
            setOnLoadPage {
                mPresenter.fetchMemberList()
            }
            setOnPageChanged {

            }
        }
        refreshLayout.a0(false)

        // Both the RefreshManager and the RecyclerView get the same lazily built adapter, so items
        // passed to showData are the ones drawn here.
        rvStoreSVipList.apply {
            linear()
            adapter = this@MemberListActivity.mAdapter
        }

    }

    override fun getLayoutId(): Int {
        return ResourceIds.layout.activity_member_list
    }

    override fun initialize() {
        super.initialize()

        transparentStatusBar(this)
        fitStatusBar(
            targetActivity = this,
            customWhiteView = cl
        )

        // initView runs before initObserve so that refreshManager exists before any LiveData value
        // can be delivered.
        initView()
        initObserve()

        // The first fetch comes after the observers are attached, so its result or failure reaches
        // refreshManager.
        mPresenter.fetchMemberList()

        AnalyticsTracker.trackPageView("mine#mine_svips_page")

    }

    override fun stateViewEmpty() {
        // Swaps in the member-list empty layout, with no-op lambdas for both callbacks.
        stateViewEmpty(ResourceIds.layout.view_member_list_empty, 0, 0, {}, {})

    }

    override fun isStateViewDefaultLoading(): Boolean {
        return true
    }

}
