/*
 * Manages the Discover screen's tabs, one fragment per tab title, and loads item pages for each
 * tab through DiscoverWaterfallFlowApi. requireTab and isNeedUpdateTab fetch the tab list and
 * rebuild fragmentsByTitle and discoverTypes. Their collect step then saves the ordered titles to
 * RxCache under a per-user key and rebuilds tabKeys and tabMenuItems. If the tab request fails,
 * the catch step falls back to loadTabFragments, which rebuilds the menu and fragments from that
 * cached title list. getDiscoverItem and getDiscoverListItem convert one page of API data into
 * DiscoverItem values through DiscoverItemConverter.
 */
package com.valvoza.student.ui.discover.controller

import android.util.Log
import androidx.fragment.app.Fragment
import com.valvoza.app.sdk.core.service.consumer.discover.DiscoverWaterfallFlowApi
import com.valvoza.app.sdk.core.service.consumer.discover.model.DiscoverCourseTabResponse
import com.valvoza.app.sdk.core.service.consumer.discover.model.DiscoverWaterfallFlowResponse
import com.valvoza.base.log.Logger
import com.valvoza.base.net.cache.RxCache
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.student.ui.discover.fragment.BaseDiscoverTypeFragment
import com.valvoza.student.ui.discover.model.DiscoverItem
import com.valvoza.student.ui.discover.model.DiscoverTabItem
import com.valvoza.student.ui.discover.utils.DiscoverItemConverter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import org.jetbrains.anko.support.v4.withArguments

/**
 * 发现页面数据管理
 */
class DiscoverResourceTypeManager {

    companion object{
        /**
         * Shared by every instance and filled only by requireTab, which maps each non-empty title
         * to its discoverType, or to -1 when the type is null.
         */
        var typeByTitle= mutableMapOf<String, Int>()
    }

    private val TAG = "DiscoverResourceTypeMan"

    /**
     * mutableMapOf keeps insertion order, so the order of these keys is the tab order that gets
     * cached. A repeated title replaces the earlier fragment, which leaves one tab per title.
     */
    private val fragmentsByTitle = mutableMapOf<String, Fragment>()

    private val discoverTypes = mutableListOf<Int>()

    val tabMenuItems = mutableListOf<DiscoverTabItem>()

    var tabKeys = mutableListOf<String>()

    /**
     * The user id is concatenated onto the path, so each user gets a separate cached tab order.
     */
    private val tabOrderUrl = "/course/my.discovery.course.type.order/1.0.0" + BUserIdProvider.getInstance().getUserId()

    /**
     * discover tab数据
     */
    private var tabData = emptyList<DiscoverCourseTabResponse.Data>()

    val tabMenu: MutableList<DiscoverTabItem>
    get() = tabMenuItems
    /**
     * 创建一个BaseDiscoverTypeFragment
     * @param tab 标题名称
     */
    private fun createFragment(tab: String): BaseDiscoverTypeFragment {
        // The fragment receives its title as the "tab" argument.
        return BaseDiscoverTypeFragment().withArguments("tab" to tab)
    }

    /**
     * 获取发现页中商品列表的子项
     * @param page 当前加载的页数
     */
    suspend fun getDiscoverItem(page:Int,discoveryType:Int) :Pair<DiscoverItem? ,Throwable?>{
         // The result is a pair of item and error. For example, a page with an empty list gives
         // (null, null), and a failed request gives (null, error).
         var discoverItem:DiscoverItem?=null
        var throwable:Throwable?=null
        Log.i(TAG, "getDiscoverListItem: discoveryType->${discoveryType}")
         try {
            DiscoverWaterfallFlowApi.getDiscoverWaterfallFlowItemList(page, discoveryType)
                .map {

                    // Null data is converted from an empty Data() instead, so the converter always
                    // gets a value.
                    val discoverShopItems = it.data?.parse()
                    DiscoverItemConverter.toDiscoverItem(
                        discoverShopItems ?: DiscoverWaterfallFlowResponse.Data()
                    )
                }.catch {
                        discoverItem=null
                       throwable=it

                }.collect {
                        // An empty or null list leaves discoverItem null, so the caller sees
                        // neither an item nor an error.
                        if (!it.list.isNullOrEmpty()) {
                            discoverItem = it
                        }
                }

        }catch (e: Throwable){

            discoverItem=null
            throwable=e
        }
        return discoverItem to throwable
    }

    /**
     * 获取发现页中商品列表的子项
     * @param discoveryType 商品类型
     */
    suspend fun getDiscoverListItem(discoveryType: Int):List<DiscoverItem.DiscoverShopItem>{
        var discoverShopItems=emptyList<DiscoverItem.DiscoverShopItem>()
        Log.i(TAG, "getDiscoverListItem: discoveryType->${discoveryType}")

         // Always loads page 0. The empty catch swallows errors, so a failure returns an empty
         // list. The flow is cold, and the empty collect is what runs the map step.
         DiscoverWaterfallFlowApi.getDiscoverWaterfallFlowItemList(0, discoveryType)
                .map {

                    val discoverShops = it.data?.parse()
                    discoverShopItems = DiscoverItemConverter.toShopItems(discoverShops?.list)
                }.catch {

                }.collect {

                }

      return discoverShopItems
    }



    /**
     * 获取tab的数据
     *
     */
    fun loadTabFragments(): Map<String, Fragment> {
        val fragmentTabLinkMap = mutableMapOf<String, Fragment>()
        // Returns null when nothing is cached. The result is then an empty map and a cleared menu.
        val keys:List<String>? =RxCache.load(tabOrderUrl, ArrayList<String>()::class.java)
        Log.i(TAG, "getTabListCache: keys->${keys}")
       // The menu is cleared before it is refilled, so repeated calls do not duplicate tabs.
       tabMenuItems.clear()
        keys?.forEach{ key ->
            tabMenuItems.add(DiscoverTabItem(key))
        }
        keys?.forEach { key ->
            val fragment = createFragment(key)
            fragmentTabLinkMap[key] = fragment
        }
        return fragmentTabLinkMap
    }

    /**
     * The returned map has one entry. Its key tells whether the fetched tab list differs from
     * tabData, and its value is the current fragmentsByTitle. Unlike requireTab, this method never
     * updates typeByTitle.
     */
    suspend fun isNeedUpdateTab(): Map<Boolean, Map<String, Fragment>> {
        var res = false
        DiscoverWaterfallFlowApi.getDiscoverTabList().map{
            Logger.i("requireTab: it->${it}")
            val response=it.data?.parse() ?: emptyList()
            // Compared by list equality. For example, if tabData is still empty and the server
            // returns two tabs, res becomes true and both fragments are rebuilt.
            res = response != tabData
            Logger.i("isNeedUpdateTab: res--->$res")
            if (res) {
                tabData = response
                discoverTypes.clear()
                if (tabData.isNotEmpty()) {
                    discoverTypes.clear()
                    fragmentsByTitle.clear()
                    tabData.forEach {
                        discoverTypes.add(it.discoverType ?: -1)
                        fragmentsByTitle[it.title ?: ""] = createFragment(it.title ?: "")
                    }
                    Logger.i("requireTab: tabData->${fragmentsByTitle}")
                }
            }
        }.catch { throwable: Throwable? ->
            Logger.e("isNeedUpdateTab Throwable : $throwable")
            //如果有缓存,走缓存逻辑
            fragmentsByTitle.putAll(loadTabFragments())
        }.collect() {
            // The cache and menu are rewritten only when the tabs changed. When they are
            // unchanged, tabMenuItems keeps its previous contents.
            if (res) {
                val keys = fragmentsByTitle.keys.toList()
                if (keys.isNotEmpty()) {
                    tabKeys.clear()
                    tabMenuItems.clear()
                    RxCache.remove(tabOrderUrl)
                    RxCache.save(tabOrderUrl, keys)
                    tabKeys.addAll(keys)
                }
                keys.forEach {
                    tabMenuItems.add(DiscoverTabItem(it))
                }
            }
        }

        return mutableMapOf<Boolean, Map<String, Fragment>>().apply {
            put(res, fragmentsByTitle)
        }
    }

    /**
     * If the title is unknown, this does nothing and returns success. If the stored fragment is
     * not a BaseDiscoverTypeFragment, the cast throws and the exception is returned as a failure.
     */
    fun refreshFragment(currentFragment: String): Result<Unit> {

        return runCatching {
            if (fragmentsByTitle.containsKey(currentFragment)) {
                (fragmentsByTitle[currentFragment] as BaseDiscoverTypeFragment).onRefresh()
            }
        }

    }

    /**
     * 获取发现页中的tab
     *
     */
     suspend fun requireTab(): Map<String, Fragment> {

         // This rebuilds the tabs on every call without comparing against the old list. If the
         // parsed list is empty, the previous fragments and types are kept.
         DiscoverWaterfallFlowApi.getDiscoverTabList().map {
             Log.i(TAG, "requireTab: it->${it}")
             tabData =
                 it.data?.parse() ?: emptyList()
             Log.i(TAG, "requireTab: typeByMenuItemCount->${tabData}")
             if (tabData.isNotEmpty()) {
                 discoverTypes.clear()
                 fragmentsByTitle.clear()
                 typeByTitle.clear()
                 it.data?.parse()?.forEach {
                     // Tabs with a null or empty title are skipped entirely, so they get no type,
                     // map entry or fragment.
                     if (!it.title.isNullOrEmpty()) {
                         discoverTypes.add(it.discoverType ?: -1)
                         typeByTitle[it.title ?: ""] = it.discoverType ?: -1
                         fragmentsByTitle[it.title ?: ""] = createFragment(it.title ?: "")
                     }
                     Log.i(TAG, "requireTab: tabData->${fragmentsByTitle}")

                 }

             }
         }.catch { throwable: Throwable? ->
                 Logger.e("requireTab Throwable : $throwable")
                 //如果有缓存,走缓存逻辑
                 fragmentsByTitle.putAll(loadTabFragments())
         }.collect {

             // The saved order comes from the insertion order of fragmentsByTitle. When there are
             // no keys, the cache and tabKeys are left unchanged.
             val keys = fragmentsByTitle.keys.toList()
             if (keys.isNotEmpty()) {
                 tabKeys.clear()
                 tabMenuItems.clear()
                 // The old entry is removed first, so the saved list replaces the previous order
                 // rather than being mixed with it.
                 RxCache.remove(tabOrderUrl)
                 RxCache.save(tabOrderUrl, keys)
                 tabKeys.addAll(keys)
             }
             Log.i(
                 TAG,
                 "requireTab: keys.size->${keys.size}    typeByMenuItemCount.size--->${tabData.size}"
             )
             keys.forEach {
                 tabMenuItems.add(DiscoverTabItem(it))
             }
             Log.i(TAG, "requireTab:discoverTabMenuList->${tabMenuItems} ")


         }

        // This returns the manager's own map, so later calls that clear or refill it change what
        // the caller holds.
        return fragmentsByTitle

    }




}
