/*
 * Shows a horizontal list of marketing items and reports analytics when a card page becomes
 * visible. newInstance splits its inputs in two: the item list, dialog helper and live context go
 * in as constructor properties, while appId, aliveId, roomId and goodType go into the argument
 * bundle. When initData runs, the arguments are read first. Then the list view and its one binder
 * are built from goodType, and goodList is handed to the RefreshManager.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.fragment

import app.galmenix.plugin.context.LiveContext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.getArgument
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType
import app.galmenix.marketing.model.MarketingItem
import app.galmenix.marketing.binder.factory.MarketingBinderFactory
import app.galmenix.marketing.dialog.MarketingDialogHelper
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.support.v4.withArguments

class GalmenixMarketingGoodListFragment<T : MarketingItem>(val goodList:List<T> = emptyList(),
                                                            val normalMarketingViewHelper: MarketingDialogHelper? = null,
                                                            val liveContext: LiveContext? = null) : BaseLazyFragment() {
    companion object {
        const val GOOD_TYPE_KEY = "pliveGoodType"
        const val APP_ID_KEY = "pliveAppId"
        const val ALIVE_ID_KEY = "pliveAliveId"
        const val ROOM_ID_KEY = "pliveRoomId"
        /**
         * All four keys must be put here, because initArguments reads each one with !! and throws
         * if any is missing.
         */
        fun <T : MarketingItem> newInstance(appId : String,
                                                aliveId : String,
                                                roomId : String,
                                                goodType: MarketingCouseType,
                                                goodList:List<T>,
                                                normalMarketingViewHelper: MarketingDialogHelper,
                                                liveContext: LiveContext): GalmenixMarketingGoodListFragment<T> {
            return GalmenixMarketingGoodListFragment(goodList,normalMarketingViewHelper,liveContext).withArguments(
                APP_ID_KEY to appId,
                ALIVE_ID_KEY to aliveId,
                ROOM_ID_KEY to roomId,
                GOOD_TYPE_KEY to goodType)
        }
    }

    /**
     * Starts as a no-op lambda, so the binder always receives a callable value even if no listener
     * was ever set.
     */
    private var callFromDialogListener : (marketingItem: MarketingItem)-> Unit = {}
    private var  listAdapter : MultiTypeAdapter? = null
    private var refreshManager: RefreshManager? = null
    /**
     * This RECOMMEND default holds only until initArguments overwrites it from the bundle.
     */
    private var goodType:MarketingCouseType = MarketingCouseType.RECOMMEND
    private var appId = ""
    private var aliveId = ""
    private var roomId = ""
    override fun getLayoutId(): Int {
        return R.layout.galmenix_fragment_good_list
    }

    /**
     * The order matters. goodType must be read before initView picks a binder from it, and
     * refreshManager must exist before setData. If initView returns early, refreshManager stays
     * null, the ?. call skips setData, and the list stays empty.
     */
    override fun initData() {
        initArguments()
        initView()
        refreshManager?.setData(goodList,false,true)
    }

    protected fun initArguments() {
        // Each read throws NullPointerException if the key is absent, and ClassCastException if
        // the stored value has a different type.
        appId = getArgument<Any>(APP_ID_KEY)!! as String
        aliveId = getArgument<Any>(ALIVE_ID_KEY)!! as String
        roomId = getArgument<Any>(ROOM_ID_KEY)!! as String
        goodType = getArgument<Any>(GOOD_TYPE_KEY)!! as MarketingCouseType
    }


    protected fun initView() {
        // The list scrolls horizontally and is not reversed.
        requireView().findViewById<RecyclerView>(R.id.galmenix_good_lv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        listAdapter = MultiTypeAdapter()
        // The callback's current value is handed to the binder here, so setItemListener must be
        // called before this view is built; later calls do not reach the binder.
        // A page the system re-creates (its room restored) has no helper or context and stays empty.
        listAdapter?.register(MarketingItem::class.java,
            MarketingBinderFactory.createBinder(goodType,normalMarketingViewHelper ?: return,liveContext ?: return,callFromDialogListener))
        requireView().findViewById<RecyclerView>(R.id.galmenix_good_lv).adapter = listAdapter
        // 刷新管理器初始化
        refreshManager = RefreshManager().apply {
            withRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.topLayout))
            withAdapter(listAdapter)
            withStateView(this@GalmenixMarketingGoodListFragment)
            // Pages start at 1 with five items each. The load listener does nothing, so the rows
            // shown come only from goodList.
            withStartPage(1)
            withPageSize(5)
            withLoadListener {}
        }
    }

    fun setItemListener(call: (marketingItem: MarketingItem)-> Unit) {
        callFromDialogListener = call
    }

    /**
     * This can run before initData has read the arguments. In that case goodType still holds the
     * RECOMMEND default, so no event is sent even for a card page. Pages of any type other than
     * CARD never send an event.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            when (goodType) {
                MarketingCouseType.CARD -> {
                    GalmeNixAnalytics.trackTab("推荐卡片tab")
                }
                else ->{

                }
            }
        }

    }

}
