/*
 * Answers keyword searches for courses, shops and discover-module courses. Each network variant
 * first checks connectivity, then launches a coroutine that hands the request to a package-level
 * function with the arguments and callbacks. Each Test variant builds randomized results from
 * hardcoded values and reports them through the same callback shapes. The only state kept is the
 * fixed item threshold. buildSearchInfo compares that threshold against the generated item count
 * to set a group's hasMore flag.
 */
package com.valvoza.student.ui.search.presenter

import android.os.SystemClock

import app.storage.AppContextHolder
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.CourseSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.bean.SearchInfo
import com.valvoza.student.ui.search.bean.SearchItemInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfoItem
import com.blankj.utilcode.util.NetworkUtils

import github.library.utils.Error

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchPresenter: BasePresenter() {

    /**
     * Item count threshold: a generated group reports hasMore only when it holds more than this
     * many items.
     */
    private val fixedCount = 4

    /**
     * Read-only view of the threshold for the rest of the module; there is no setter, so it is
     * always 4.
     */
    internal val maxDisplayCount get() = fixedCount

    /**
     * Builds one SearchInfo group for a content type. The random size is 1..15, and the inclusive
     * 0..size loop adds size+1 items, so a group holds 2..16 items.
     */
    private fun buildSearchInfo(searchContent: String, contentType: Int): SearchInfo {
        val size = (1..15).random()
        val searchItemList = ArrayList<SearchItemInfo>()
        for (i in 0..size) {
            // The app id is read again for every item rather than once per group.
            val appId = UserShopManager.currentAppIdOrEmpty
            // Maps the numeric content type to a label. Codes not listed (for example 12) fall to
            // the empty string, so the title becomes the prefix plus the index.
            var typeName = when(contentType) {
                1 -> "图文"
                2 -> "音频"
                3 -> "视频"
                4 -> "直播"
                5 -> "会员"
                6 -> "专栏"
                7 -> "圈子"
                8 -> "大专栏"
                9 -> "活动"
                10 -> "问答"
                11, 15 -> "作业"
                13 -> "表单"
                14 -> "测试互动"
                16 -> "打卡"
                34 -> "练习"
                35 -> "班课"
                50 -> "课程"
                51 -> "文档"
                20 -> "电子书"
                25 -> "训练营"
                45 -> "AI互动课"
                82 -> "课堂互动"
                27 -> "考试"
                29 -> "线下课"
                else -> ""
            }
            // The prefix is added only to the title; the subtitle below builds its label from the
            // bare mapping.
            typeName = "测试$typeName"
            val title = "$typeName$i"
            // Repeats the same mapping without the prefix, so contentType 3 with i = 2 gives that
            // type's label followed by "2".
            val subTitle = "${when(contentType) {
                1 -> "图文"
                2 -> "音频"
                3 -> "视频"
                4 -> "直播"
                5 -> "会员"
                6 -> "专栏"
                7 -> "圈子"
                8 -> "大专栏"
                9 -> "活动"
                10 -> "问答"
                11,15 -> "作业"
                13 -> "表单"
                14 -> "测试互动"
                16 -> "打卡"
                34 -> "练习"
                35 -> "班课"
                50 -> "课程"
                51 -> "文档"
                20 -> "电子书"
                25 -> "训练营"
                45 -> "AI互动课"
                82 -> "课堂互动"
                27 -> "考试"
                29 -> "线下课"
                else -> ""
            }}$i"
            val itemCoverBig = "http://cdn.example/your_other_app_id/image/kifrodn80u4yfgytn7i.jpeg"
            val price = "9527"
            val buyTopicId = ""
            val url = "www.baidu.com"
            // Items in one group differ only in title and subtitle; cover, price, empty
            // buyTopicId, url and the trailing false are identical for each.
            val searchItemInfo = SearchItemInfo(appId, contentType, title, subTitle, itemCoverBig, price, buyTopicId, url, searchContent, false)
            searchItemList.add(searchItemInfo)
        }
        // hasMore comes from the generated count, not from paging. Size 3 gives 4 items and false;
        // size 4 gives 5 items and true.
        val hasMore = searchItemList.size > fixedCount
        val totalSize = searchItemList.size
        // Third copy of the code-to-label table, used as the group's type name; all three must be
        // changed together when a code is added.
        val typeName = when(contentType) {
            1 -> "图文"
            2 -> "音频"
            3 -> "视频"
            4 -> "直播"
            5 -> "会员"
            6 -> "专栏"
            7 -> "圈子"
            8 -> "大专栏"
            9 -> "活动"
            10 -> "问答"
            11, 15 -> "作业"
            13 -> "表单"
            14 -> "测试互动"
            16 -> "打卡"
            34 -> "练习"
            35 -> "班课"
            50 -> "课程"
            51 -> "文档"
            20 -> "电子书"
            25 -> "训练营"
            45 -> "AI互动课"
            82 -> "课堂互动"
            27 -> "考试"
            29 -> "线下课"
            else -> ""
        }
        return SearchInfo(hasMore, totalSize, contentType, typeName, searchItemList, searchContent)
    }

    /**
     * 查询所有内容
     *
     * @param searchContent 搜索的关键字
     * @param startIndex 搜索起始位置
     * @param pageNo 当前页
     * @param pageSize 单页数量
     * @param hasMore 是否有下一页
     * @param onLoaded 数据加载成功
     */
    fun searchAllByContentTest(searchContent: String, startIndex: Int = 0, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), hasMore: Boolean = false, onLoaded: (MutableList<SearchInfo>, hasMore: Boolean) -> Unit) {
        // Ignores startIndex, pageNo and pageSize. Builds 15 groups in a fixed order (codes 3, 4,
        // 2, 1 first, then ascending), skipping codes 14, 15 and those above 25. The hasMore
        // argument is passed back unchanged.
        val resultList = mutableListOf<SearchInfo>(
            buildSearchInfo(searchContent, 3),
            buildSearchInfo(searchContent, 4),
            buildSearchInfo(searchContent, 2),
            buildSearchInfo(searchContent, 1),
            buildSearchInfo(searchContent, 5),
            buildSearchInfo(searchContent, 6),
            buildSearchInfo(searchContent, 7),
            buildSearchInfo(searchContent, 8),
            buildSearchInfo(searchContent, 9),
            buildSearchInfo(searchContent, 10),
            buildSearchInfo(searchContent, 11),
            buildSearchInfo(searchContent, 13),
            buildSearchInfo(searchContent, 16),
            buildSearchInfo(searchContent, 20),
            buildSearchInfo(searchContent, 25),
        )
        // Called synchronously on the caller's thread; no failure path exists here.
        onLoaded(resultList, hasMore)
    }

    /**
     * 根据关键字查询课程
     */
    fun searchCourseByContent(searchContent: String, startIndex: Int = 0, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), forceRefresh: Boolean = false, onLoadSuc: (MutableList<SearchInfo>, hasMore: Boolean) -> Unit, onFailure: ((Failure) -> Unit)? = null) {
        // When offline, the failure is reported synchronously on the caller's thread and no
        // request starts; with a null onFailure the offline case produces no callback at all.
        if (!NetworkUtils.isConnected()) {
            onFailure?.invoke(Failure(Error.NetWork, Throwable(), "似乎已断开与互联网的连接"))
            return
        }
        // GlobalScope is not bound to any lifecycle scope, so the work runs independently of the
        // presenter on the Default dispatcher.
        GlobalScope.launch(Dispatchers.Default) {
            // Inside launch, plain this is the CoroutineScope, so the presenter is passed
            // explicitly as this@SearchPresenter. The call has a different parameter order from
            // this member.
            searchCourseByContent(searchContent, startIndex, pageNo, pageSize, this@SearchPresenter, onLoadSuc, forceRefresh, onFailure)
        }
    }

    /**
     * 根据关键字查询店铺课程
     */
    fun searchValvozaCourseByContent(searchContent: String, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), forceRefresh: Boolean = false, onLoadSuc: (CourseSearchInfo?, forceRefresh: Boolean) -> Unit, onFailure: ((Failure) -> Unit)? = null) {
        if (!NetworkUtils.isConnected()) {
            onFailure?.invoke(Failure(Error.NetWork, Throwable(), "似乎已断开与互联网的连接"))
            return
        }
        GlobalScope.launch(Dispatchers.Default) {
            // The fully qualified name selects the package-level function instead of recursing
            // into this member of the same name.
            com.valvoza.student.ui.search.presenter.searchValvozaCourseByContent(searchContent, pageNo, pageSize, onLoadSuc, forceRefresh, onFailure)
        }
    }
    /**
     * 根据关键字查询店铺课程(同上，生成假数据)
     */
    fun searchValvozaCourseByContentTest(searchContent: String, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), forceRefresh: Boolean = false, onLoadSuc: (CourseSearchInfo?, forceRefresh: Boolean) -> Unit, onFailure: ((Failure) -> Unit)? = null) {
        // Seeded from the thread's CPU time. num is 1..19, and the inclusive loop adds num+1
        // items, so 2..20.
        val random = Random(SystemClock.currentThreadTimeMillis())
        val num = random.nextInt(19) + 1
        val valvozaCourseList = ArrayList<CourseSearchInfoItem>()
        for (index in 0..num) {
            // Only the shop name, sort value, title suffix and the per-item random boolean vary
            // with the index.
            valvozaCourseList.add(
                CourseSearchInfoItem("your_app_id", "测试店铺数据${index}", "https://cdn.example/your_app_id/image/kr329l4907xw.jpg", index,
                    "关键词为：${searchContent}, 测试课程数据${index}", 0, 0, "http://cdn.example/your_app_id/image/knbsohlf0secs8cl3w5f.png",
                    false, "i_6137615e60b21cc26e75205e", "",
                    "https://shop.example/v1/course/text/i_6137615e60b21cc26e75205e?type=2", random.nextBoolean(), searchContent, "u_test_user"
                )
            )
        }
        // Example: num = 10 gives 11 items and true; num = 15 is a coin flip; num 16..19 gives
        // false. pageNo and pageSize play no part.
        val hasMore = when {
            num < 15 -> true
            num == 15 -> random.nextBoolean()
            else -> false
        }
        // Delivered synchronously on the caller's thread; onFailure is never invoked in this
        // variant.
        onLoadSuc(CourseSearchInfo(hasMore, valvozaCourseList, searchContent), forceRefresh)
    }

    /**
     * 根据关键字搜索课程（发现模块）
     */
    fun searchDiscoverCourseByContent(searchContent: String, startIndex: Int, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), forceRefresh: Boolean = false, onLoadSuc: (DiscoverCourseSearchInfo?, forceRefresh: Boolean) -> Unit, onFailure: ((Failure) -> Unit)? = null) {
        // Same offline short-circuit as the other network searches, using the same error type and
        // message.
        if (!NetworkUtils.isConnected()) {
            onFailure?.invoke(Failure(Error.NetWork, Throwable(), "似乎已断开与互联网的连接"))
            return
        }

        GlobalScope.launch(Dispatchers.Default) {
            // startIndex is forwarded here; the Test variant below has no such parameter.
            searchDiscoverCourseByContentBlock(searchContent, startIndex, pageNo, pageSize, onLoadSuc, forceRefresh, onFailure)
        }
    }


    /**
     * 根据关键字搜索课程（发现模块）(同上，请求假数据)
     */
    fun searchDiscoverCourseByContentTest(searchContent: String, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), forceRefresh: Boolean = false, onLoadSuc: (DiscoverCourseSearchInfo?, forceRefresh: Boolean) -> Unit, onFailure: ((Failure) -> Unit)? = null) {
        // No connectivity check is made. onFailure is handed to the task. onLoadSuc runs on the
        // Main dispatcher, with a null payload, only when run() returns true.
        GlobalScope.launch(Dispatchers.Default) {
            if (SearchDiscoverCourseByContentTestTask(searchContent, pageNo, pageSize, onFailure).run()) {
                withContext(Dispatchers.Main) { onLoadSuc(null, forceRefresh) }
            }
        }
    }

    /**
     * 根据关键字查询店铺
     */
    fun searchShopByContent(searchContent: String, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), forceRefresh: Boolean = false, onLoadSuc: (ShopSearchInfo?, forceRefresh: Boolean) -> Unit, onFailure: ((Failure) -> Unit)? = null) {
        // Offline requests fail immediately through the optional callback, before any coroutine is
        // created.
        if (!NetworkUtils.isConnected()) {
            onFailure?.invoke(Failure(Error.NetWork, Throwable(), "似乎已断开与互联网的连接"))
            return
        }

        GlobalScope.launch(Dispatchers.Default) {
            // Paging and forceRefresh are passed through; the called function owns both the
            // success and failure reporting.
            searchShopByContentLambda(searchContent, pageNo, pageSize, onLoadSuc, forceRefresh, onFailure)
        }
    }

    /**
     * 根据关键字查询店铺(同上，生成假数据)
     */
    fun searchShopByContentTest(searchContent: String, pageNo: Int = SearchPresenterDefaults.defaultPageNo(), pageSize: Int = SearchPresenterDefaults.defaultPageSize(), forceRefresh: Boolean = false, onLoadSuc: (ShopSearchInfo?, forceRefresh: Boolean) -> Unit, onFailure: ((Failure) -> Unit)? = null) {
        // num is 0..4 and drives both the list size and hasMore.
        val random = Random(SystemClock.currentThreadTimeMillis())
        val num = random.nextInt(5)
        val shopSearchList = ArrayList<ShopSearchInfoItem>()
        // A pageSize of exactly 3 always yields 3 items; any other pageSize yields num+3, so 3..7
        // items.
        val shopSearchSize = if(pageSize == 3) pageSize else num+3
        for (index in 0 until shopSearchSize) {
            shopSearchList.add(
                ShopSearchInfoItem("your_app_id", "关键词为：${searchContent}, 测试店铺数据${index}", "https://cdn.example/your_app_id/image/kr329l4907xw.jpg",
                    random.nextInt(20), searchContent, true)
            )
        }

        // True only when pageSize is 3 and num is 4, about one call in five; any other pageSize
        // always gives false.
        val hasMore = if (num > 3 && pageSize == 3) {
            true
        } else {
            false
        }
        // Synchronous delivery on the caller's thread; onFailure is unused here.
        onLoadSuc(ShopSearchInfo(hasMore, shopSearchList, searchContent), forceRefresh)
    }





}
