/*
 * Keeps the learning-center course tabs for one origin by mapping numeric resource types to
 * display names, building one fragment per known name at construction, and choosing which of those
 * fragments are shown. requireTab fills tabFragments from the fetched tab list, or from a fallback
 * set if the fetch fails, and saves the tab names under a per-user cache key. loadCachedTabs later
 * rebuilds a name-to-fragment map from those saved names. generateTabs reorders the main tabs and
 * submits the new order, while getTypeNumber and isNeedUpdateTab read tabOriginList, so they
 * depend on requireTab having filled it first. The companion holds static name/code tables for the
 * type, live, class, study and sort filters.
 */
package com.valvoza.student.ui.learning.center.controller

import androidx.fragment.app.Fragment
import com.tencent.mm.opensdk.utils.Log
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseTabList
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.TypeNumber
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.base.log.Logger
import com.valvoza.base.net.cache.RxCache
import com.valvoza.base.net.cache.model.CacheResult
import app.ext2.toast
import app.shop.net.JsonBuilder
import com.valvoza.base.tools.json.addItem
import com.valvoza.base.tools.json.newJSONArray
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.shop.sdk.core.base.isShopBigType
import com.valvoza.shop.sdk.core.base.isShopNewType
import com.valvoza.student.ui.learning.center.model.TabItem
import com.valvoza.student.ui.learning.center.ui.frag.course.CourseBaseFragment
import com.valvoza.student.ui.learning.center.ui.frag.course.CourseBigClassFragment
import com.valvoza.student.ui.learning.center.ui.frag.course.CourseExtFragment
import com.valvoza.student.ui.learning.center.ui.frag.course.CourseLiveExtFragment
import com.valvoza.student.ui.learning.center.ui.frag.course.CourseLiveFragment
import com.valvoza.student.ui.learning.center.ui.frag.course.CourseOfflineFragment
import com.valvoza.student.ui.learning.center.ui.frag.course.CourseSortFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import org.jetbrains.anko.support.v4.withArguments

/**
 * 管理课程 Tab 数据、Fragment 缓存及刷新操作
 *
 * @param origin 来源 (1 表示 inShop)
 */
class ResourceTypeManager(private val origin: Int) {

    /** 是否来自商城（origin == 1 表示 inShop） */
    private val inShop = origin == 1


    /**
     * Built once during construction, and it relies on inShop being declared above it because
     * createFragment reads inShop and origin. Each key is looked up in descToType with !!, so
     * every name here must exist as a value in TYPE_MAP; all 21 do, while 表单 and 课堂互动 have no
     * fragment.
     */
    private val fragmentsByName: Map<String, CourseBaseFragment> = mapOf(
        "全部" to "全部".createFragment(),
        "专栏" to "专栏".createFragment(),
        "音频" to "音频".createFragment(),
        "视频" to "视频".createFragment(),
        "直播" to "直播".createFragment(),
        "打卡" to "打卡".createFragment(),
        "圈子" to "圈子".createFragment(),
        "作业" to "作业".createFragment(),
        "考试" to "考试".createFragment(),
        "练习" to "练习".createFragment(),
        "活动" to "活动".createFragment(),
        "班课" to "班课".createFragment(),
        "图文" to "图文".createFragment(),
        "训练营" to "训练营".createFragment(),
        "训练营pro" to "训练营pro".createFragment(),
        "AI互动课" to "AI互动课".createFragment(),
        "电子书" to "电子书".createFragment(),
        "会员" to "会员".createFragment(),
        "大专栏" to "大专栏".createFragment(),
        "线下课" to "线下课".createFragment(),
        "问答" to "问答".createFragment()
    )

    // 标签-状态映射
    companion object {
        // type 与 描述 映射表
        private val TYPE_MAP = mapOf(
            0 to "全部",
            1 to "图文",
            2 to "音频",
            3 to "视频",
            4 to "直播",
            5 to "会员",
            6 to "专栏",
            7 to "圈子",
            8 to "大专栏",
            9 to "活动",
            10 to "问答",
            11 to "作业",
            13 to "表单",
            16 to "打卡",
            20 to "电子书",
            25 to "训练营",
            27 to "考试",
            29 to "线下课",
            34 to "练习",
            45 to "AI互动课",
            35 to "班课",
            50 to "训练营pro",
            82 to "课堂互动"
        )

        /** 描述到type的映射表 - 通过反向映射生成 */
        private val descToType: Map<String, Int> by lazy {
            // Descriptions in TYPE_MAP are unique, so reversing the map loses no entries. It is
            // built lazily on the first createFragment call.
            getTypeIdToName().entries.associate { (type, desc) -> desc to type }
        }

        /**
         * 获取 type 对应的描述
         *
         * @param type TYPE_MAP key
         * @return 如果找到, 返回描述字符串; 如果找不到, 返回"其它"
         */
        fun getTypeName(type: Int): String = getTypeIdToName()[type] ?: "其它"

        /** 获取 类型转换表 */
        fun getTypeIdToName() = TYPE_MAP


        /** 是否为班课 */
        fun isClassType(type: Int?): Boolean = type != null && type == 35

        // 判断原生标签的特殊类型
        fun isMainTabType(type: Int) = type == 0 || type == 6 || type == 8 || type == 5




        /** 直播栏目所需相关信息 */
        // 直播状态映射表
        private val liveStateMap: Map<String, Int> = mapOf(
            "所有直播" to 0,
            "直播中" to 1,
            "未开始" to 2,
            "已结束" to 3
        )

        /**
         * 获取 直播状态列表
         * @return 直播状态列表
         */
        fun getLiveStateMap() = liveStateMap

        /**
         * 根据直播状态名称获取对应的状态码
         * @param state 直播状态名称
         * @return 直播状态码 (找不到时返回0)
         */
        fun getLiveStateCode(state: String) = liveStateMap[state] ?: 0

        /** 班课栏目所需相关信息 */
        // 班课状态映射表
        private val classStateMap: Map<String, Int> = mapOf(
            "所有班课" to 0,
            "上课中" to 3,
            "待开课" to 2,
            "已结束" to 1
        )

        /**
         * 获取 班课状态列表
         * @return 班课状态列表
         */
        fun getClassStateMap() = classStateMap

        /**
         * 根据班课状态名称获取对应的状态码
         * @param state 班课状态名称
         * @return 班课状态码 (找不到时返回0)
         */
        fun getClassStateCode(state: String) = classStateMap[state] ?: 0

        /** 学习状态所需相关信息 */
        // 学习状态映射表
        private val studyStateMap: Map<String, Int> = mapOf(
            "全部" to 0,
            "未开始" to 2,
            "进行中" to 1,
            "已结束" to 3
        )

        /**
         * 获取 学习状态列表
         * @return 学习状态类型列表
         */
        fun getStudyStateMap() = studyStateMap

        /**
         * 根据学习状态名称获取对应的学习状态码
         * @param state 学习状态名称
         * @return 学习状态码 (找不到返回0)
         */
        fun getStudyStateCode(state: String) = studyStateMap[state] ?: 0


        /** 排序方式 */
        // 更新时间排序映射表
        private val sortOrderMap: Map<String, Int> = mapOf(
            "最新获得" to 0,
            "最近更新" to 1
        )

        /**
         * 根据排序方式名称获取对应的排序方式码
         * @param state 排序方式名称
         * @return 排序方式码 (找不到返回0)
         */
        fun getSortOrderCode(state: String) = sortOrderMap[state] ?: 0
    }



    /** Tab集合 */
    private var tabFragments: MutableMap<String, Fragment> = mutableMapOf()
    /** 原始Tab集合 */
    private var tabOriginList : ArrayList<CourseTabList.Data.Tab> = arrayListOf()
    /** 静态缓存Key*/
    private val cacheKey =
        "/app/xe.get.course.type.order/2.0.0${BUserIdProvider.getInstance().getUserId()}$inShop" +
            if (inShop) {
                "${UserShopManager.currentAppIdOrEmpty}${UserShopManager.currentCUserIdOrEmpty}"
            } else {
                ""
            }
    /** 动态Tab集合 - 类型数字集合顺序 */
    private val typeNumbers: MutableList<Int> = mutableListOf()
    /** 动态Tab集合 - 类型数字集合 */
    private var tabItems: List<TypeNumber.Data.Item> = emptyList()
    /** 动态Tab集合 - Tab Ui List */
    private val tabModels: MutableList<TabItem> = mutableListOf()
    /** 缓存Tab记录 - 当前类型名称顺序 */
    private val selectedTabs: MutableList<String> = mutableListOf()



    //////////////////////// 核心数据处理逻辑 ////////////////////////////////
    private fun String.createFragment(): CourseBaseFragment {
        // Throws if the name is not a TYPE_MAP description; only the fixed keys of fragmentsByName
        // reach this call.
        val type = descToType[this]!!

        Log.d("devlog", "inShop=$inShop")

        // Branches are checked from top to bottom, so types 35, 29 and 4 win over the shop big/new
        // check. For example, type 29 in shop gives CourseExtFragment, and type 1 gives
        // CourseExtFragment in shop and CourseBaseFragment otherwise. Every fragment receives the
        // tab name, the numeric type and the origin as arguments.
        return when {

            // 班课
            type == 35 -> CourseBigClassFragment()
            // 线下课
            type == 29 -> if (!inShop) CourseOfflineFragment() else CourseExtFragment()
            // 直播
            type == 4 -> if (!inShop) CourseLiveFragment() else CourseLiveExtFragment()
            // Types matching either extension get CourseSortFragment whether or not the manager is
            // in shop.
            type.isShopBigType()  ||  type.isShopNewType() -> CourseSortFragment()

            inShop -> CourseExtFragment()
            else -> CourseBaseFragment()
        }.withArguments("tab" to this, "resourceType" to type, "origin" to origin)
    }

    /** 重置Tab集合 */
    fun setTabFragments(mutableMap: MutableMap<String, Fragment>) {
        // Stores the caller's map by reference, so later changes made on either side are visible
        // to both.
        tabFragments = mutableMap
    }
    /** 重置Tab原始集合 */
    fun setTabOriginList(mutableList: ArrayList<CourseTabList.Data.Tab>){
        // Stores the list by reference; generateTabs and release change it in place.
        tabOriginList = mutableList
    }
    /** 生成Tab数据 */
    suspend fun generateTabs(tabNames: List<String>): Map<String, Fragment> {
        // Any exception in this block, including a failed !! lookup or a failed modifyTab call, is
        // caught and shown as a toast. If the failure happens before setTabFragments, tabFragments
        // keeps its previous order.
        runCatching {
            // 找到每个 MainFlag==1 的 tab 的顺序，
            val map = mutableMapOf<String, CourseTabList.Data.Tab>()
            val indexMap = mutableMapOf<String, Int>()

            tabOriginList.forEach { tab ->
                if (tab.mainFlag == 1) {
                    // A main tab whose resourceType is missing from TYPE_MAP throws here, so
                    // nothing is reordered or sent.
                    val description = TYPE_MAP[tab.resourceType]!!
                    map[description] = tab
                    indexMap[description] = tabOriginList.indexOf(tab)
                }
            }
            // 重置 MainFlag==1 的 tab 的顺序，
            val newMainTabs = mutableListOf<CourseTabList.Data.Tab>()
            tabNames.forEach {
                // Every name in tabNames must be the description of a main tab; a name such as 全部
                // that is not a main tab throws and aborts the whole reorder.
                val tabObj = map[it]!!
                newMainTabs.add(tabObj)
            }
            // mutableMapOf keeps insertion order, so the original slots of the main tabs are
            // visited in ascending position and refilled in tabNames order. Example: for [A(main),
            // X, B(main)] with tabNames [B, A], slot 0 gets B and slot 2 gets A, giving [B, X, A].
            indexMap.forEach { (description, tabIndex) ->
                if (description in tabNames && newMainTabs.isNotEmpty()) {
                    val tabObj = newMainTabs.removeFirst()
                    tabOriginList[tabIndex] = tabObj
                }
            }
            // Each tab, main or not, is added as a resource_type/type_order pair in the new list
            // order.
            val modifyList = newJSONArray()
            // 重置顺序
            tabOriginList.forEachIndexed { index, item ->
                item.order = index
            }
            // 发送请求
            tabOriginList.forEach { item ->
                modifyList.addItem(
                    JsonBuilder.build(
                        "resource_type" to item.resourceType,
                        "type_order" to item.typeOrder,
                    )
                )
            }
            // 提交修改的排序
            val shouldSave = modifyList.length() > 0
            // The array has one entry per tab, so the request is skipped only when tabOriginList
            // is empty.
            if (shouldSave) {
                // Suspends until the request completes; an exception here skips the fragment
                // reorder below.
                MyStudyApi.modifyTab(
                    UserShopManager.currentAppIdOrEmpty,
                    modifyList,
                    inShop,
                    cUserId = UserShopManager.currentCUserIdOrEmpty,
                    needQuestion = inShop
                )
            }
            // 重置TabFragment,用新的排序
            val newTabFragments = mutableMapOf<String,Fragment>()
            // The new map is filled in tabNames order, which becomes the display order. Names
            // without an existing fragment are skipped, and existing tabs that are not in tabNames
            // are dropped.
            tabNames.forEach { name ->
                newTabFragments[name] = tabFragments[name] ?: return@forEach
            }
            setTabFragments(newTabFragments)

        }.onFailure {
            // The message is chosen in this order: a ValvozaException wrapped in a Failure, a direct
            // ValvozaException, the Failure content, the throwable message, then an empty string.
            val failure = it as? BaseViewModel.Failure
            val error = failure?.throwable as? ValvozaException ?: it as? ValvozaException

            val message = error?.errorMessage()
                ?: failure?.content
                ?: it.message
                ?: ""

            message.toast()

        }
        // Returns the reordered map on success and the unchanged map on failure.
        return tabFragments
    }

    //////////////////////// 核心辅助逻辑 ////////////////////////////////

    /** 获得Fragment */
    suspend fun requireTab(refresh: Boolean = false): Map<String, Fragment> {
        // Cleared on every call but refilled only when the list is fetched, so an early return
        // from the non-empty branch leaves typeNumbers empty.
        typeNumbers.clear()
        // Emptying the map forces a new fetch below.
        if (refresh) {
            tabFragments.clear()
        }
        // Existing tabs are returned without fetching, but their names are still written to the
        // cache.
        if (tabFragments.isNotEmpty()) {
            RxCache.save(cacheKey, tabFragments.keys.toList())
            return tabFragments
        }
        // 全部 is inserted before the fetch so it stays the first key even when the server does not
        // mark it as a main tab.
        tabFragments["全部"] = fragmentsByName["全部"]!!
        // 获取原始数据
        MyStudyApi.fetchCourseTabList(
            UserShopManager.currentAppIdOrEmpty,
            inShop,
            inShop,
            UserShopManager.currentCUserIdOrEmpty
        )
            .map { res: CacheResult<CourseTabList?> ->

                val data = res.data?.parse()

                // 过滤掉类型 82
                setTabOriginList(
                    (data?.tabs?.filter { tab -> tab.resourceType != 82 } ?: arrayListOf())
                        as ArrayList<CourseTabList.Data.Tab>
                )

                // 记录 mainFlag==1 的类型并填充 tabFragments
                tabOriginList.forEach { tab ->
                    if (tab.mainFlag == 1) {
                        // Records every main type, including types with no name or fragment, such
                        // as 13, which are then skipped by the two lookups below.
                        typeNumbers.add(tab.resourceType)
                        val tabName = TYPE_MAP[tab.resourceType] ?: return@forEach
                        val fragment = fragmentsByName[tabName] ?: return@forEach
                        tabFragments[tabName] = fragment
                    }
                }
            }
            .catch {
                // Fallback: Add all tabs if origin list is unavailable
                tabFragments = when {
                    // A flow error replaces the whole map, including the 全部 entry added above,
                    // with every fragment in shop, or with all but 问答 and 圈子 otherwise;
                    // tabOriginList keeps whatever value it had.
                    inShop -> fragmentsByName.toMutableMap()
                    else -> fragmentsByName.filterKeys { it != "问答" && it != "圈子" }.toMutableMap()
                }

            }
            .collect()
        // 保存动态数据
        RxCache.save(cacheKey, tabFragments.keys.toList())
        // The returned map's key order is the order in which tabs were inserted, which callers
        // receive as the tab order.
        return tabFragments
    }

    /** 获得Map */
    fun loadCachedTabs(): Map<String, Fragment>? {
        // Initialize the result map
        val cachedTabs = mutableMapOf<String, Fragment>()

        // Load cached tab names from RxCache
        val cache = RxCache.load(cacheKey, arrayListOf<String>()::class.java)

        // If cache is empty, add default "全部" tab
        if (cache.isNullOrEmpty()) {
            // A missing or empty cache yields only the 全部 tab.
            fragmentsByName["全部"]?.let { fragment ->
                cachedTabs["全部"] = fragment
            }
            return cachedTabs
        }

        // Populate result map with cached tab names
        cache.forEach { cacheName ->
            fragmentsByName[cacheName]?.let { fragment ->
                cachedTabs[cacheName] = fragment
            }
        }
        // Cached names with no entry in fragmentsByName are dropped, and the order follows the
        // cached list. The fragments are the same instances that requireTab uses.
        return cachedTabs
    }

    //////////////////////// 基础的get set ////////////////////////////////

    /** 获得Tab状态 */
    fun getTabModels(): List<TabItem>{
        // Returns the live list that TabListCollector rebuilds, not a copy.
        return tabModels
    }
    fun isInShop(): Boolean {
        return inShop
    }

    /** 获得Tab的Map<Name,Fragment> */
    fun getTabFragments(): Map<String, Fragment> {
        // Returns the live map, which requireTab, generateTabs and release replace or clear.
        return tabFragments
    }
    /** 获得当前Tab名称列表 */
    fun getSelectedTabs(): List<String> {
        return selectedTabs
    }
    /** 获得类型数字列表 */
    fun getTypeNumbers(): List<Int> {
        // Empty unless the last requireTab call actually fetched the tab list.
        return typeNumbers
    }

    /**
     * Returns the same ArrayList that generateTabs rewrites in place, so callers see, and can
     * change, the manager's state.
     */
    fun getTabOriginList(): ArrayList<CourseTabList.Data.Tab>{
        return tabOriginList
    }

    //////////////////////// 核心事件逻辑-数据加载 ////////////////////////////////
    /** 获得TypeNumber */
    suspend fun getTypeNumber(){
        // 获取原始类型数字列表
        val typeNum = newJSONArray().apply {
            // Only main tabs are sent, in tabOriginList order.
            tabOriginList.forEach {
                if (it.mainFlag == 1) addItem(it.resourceType)
            }
        }
        // The empty catch swallows errors, so on failure the collector is never called and
        // tabModels keeps its previous contents.
        MyStudyApi.fetchTypeNumber(
            appId = UserShopManager.currentAppIdOrEmpty,
            inShop = inShop,
            needQuestion = inShop,
            cUserId = UserShopManager.currentCUserIdOrEmpty,
            array = typeNum
        )
            .map { res: CacheResult<TypeNumber?> -> res.data?.parse() }
            .catch {}
            .collect(TabListCollector())
    }

    /**
     * Pairs tab names with counts purely by position. Example: for names [全部, 音频] and two items,
     * 全部 gets items[0].sort and 音频 gets items[1].sort.
     */
    private inner class TabListCollector : FlowCollector<TypeNumber.Data?> {
        override suspend fun emit(value: TypeNumber.Data?) {
            // A null response is treated as an empty item list.
            tabItems = value?.items ?: emptyList()

            // 获得更新的数据,清理原始数据
            selectedTabs.clear()
            // Both lists are cleared first so that repeated emits do not accumulate entries.
            tabModels.clear()

            // 获得tab名称集合
            val tabNames = tabFragments.keys.toList()
            // 当前tab名称集合备份
            selectedTabs.addAll(tabNames)
            // 数据核验
            if (tabItems.size == tabNames.size) {
                // 获取所有类型的标签
                tabNames.forEachIndexed { index,tabName ->
                    // 获取TabOrder
                    val num = tabItems[index].sort
                    tabModels.add(
                        TabItem(
                            name = tabName,
                            num = num
                        )
                    )
                }
            }
        }
    }
    //////////////////////// 核心事件逻辑-刷新事件 ////////////////////////////////
    /** 是否需要更新Tab集合 */
    suspend fun isNeedUpdateTab(): Boolean{
        // Stays false if the request fails, because the empty catch emits nothing.
        var isNeed = false
        MyStudyApi.fetchCourseTabList(
            UserShopManager.currentAppIdOrEmpty,
            inShop,
            inShop,
            UserShopManager.currentCUserIdOrEmpty
        )
            .map { res: CacheResult<CourseTabList?> ->
                // 获得新tab数据
                val data = res.data?.parse()
                // Type 82 is removed exactly as in requireTab, so it cannot by itself cause a
                // difference.
                val newTabList = data?.tabs?.filter { tab -> tab.resourceType != 82 } ?: arrayListOf()
                // 是否有变化
                isNeed = tabOriginList != newTabList
            }
            .catch {}
            .collect(UpdateTabCollector())
        return isNeed
    }

    /**
     * Discards every value; it exists only to run the flow so that the map step executes.
     */
    private class UpdateTabCollector : FlowCollector<Unit>{
        override suspend fun emit(value: Unit) {

        }
    }

    /** 刷新Tab */
    fun refreshTab(currentTabViewString: String) : Result<Unit>{
            // Exceptions thrown by onRefresh are returned as a failed Result instead of
            // propagating.
            return runCatching {
            // Only names found in fragmentsByName can be refreshed; any other string does nothing
            // and succeeds.
            if (fragmentsByName.containsKey(currentTabViewString)) {
                fragmentsByName[currentTabViewString]?.onRefresh()
            }
        }
    }

    /**
     * Clearing tabFragments makes the next requireTab call fetch again. The fragments in
     * fragmentsByName are kept, and because tabOriginList is shared by reference, any list passed
     * to setTabOriginList is emptied as well.
     */
    fun release() {
        tabFragments.clear()
        tabOriginList.clear()
        Logger.d("release","ResourceTypeManager")
    }
}
