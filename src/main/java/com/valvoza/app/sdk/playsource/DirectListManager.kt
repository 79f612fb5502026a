/*
 * Keeps, per course id, a cached directory (RootResSource) and the item now playing, and moves
 * between items with paged loading. playItem records the item, then on an IO coroutine under
 * playMutex drops the old cache. It fetches course details through GoodsApi, seeds a new
 * RootResSource with that one item, and requests the next page. tryLoadNextPage and tryLoadPrePage
 * pass the cached items to DirectoryListLoader, merge the returned page into the cache, update the
 * paging state and notify the listeners bound to that course. playNextItem and playPreviousItem
 * pick a neighbour by index, preload near the edges, and hand off to handleNextItem, which runs
 * the callback directly or through NextTaskDialog.
 */
package com.valvoza.app.sdk.playsource

import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.playsource.loader.DirectoryListLoader
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.app.sdk.playsource.model.DirectoryListItemMapper
import com.valvoza.app.sdk.playsource.model.RootResSource
import com.valvoza.app.sdk.playsource.util.getLockTip
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.sdk.playsource.view.NextTaskDialog
import com.valvoza.base.tools.coroutine.launchIo
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.showToast
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Direct模式下的目录列表管理器
 *
 * 核心职责：
 * 1. 【数据缓存】维护目录列表的缓存，支持多课程同时缓存
 * 2. 【分页加载】自动决策何时加载下一页/上一页，维护分页状态
 * 3. 【列表更新通知】通过监听器通知列表更新事件
 * 4. 【下一任务处理】判断是否需要显示对话框，执行回调
 *
 * 使用流程：
 * ```
 * 1. 注册监听器：DirectListManager.addListener(listener)
 * 2. 开始播放：DirectListManager.playItem(item)  // 会自动加载目录
 * 3. 获取下一个：DirectListManager.playNextItem(courseId)
 * 4. 移除监听器：DirectListManager.removeListener(listener)
 * ```
 */
object DirectListManager {

    // 课程信息缓存，课程ID -> 课程数据
    private val rootResSourceMap: MutableMap<String, RootResSource> = ConcurrentHashMap()

    // 当前课程项缓存，课程ID -> 当前播放的课程项
    private val courseItemMap: MutableMap<String, DirectoryListItem> = ConcurrentHashMap()

    // Coroutine scope for loading operations
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Created on first use, which is the first getCourseInfo call made from playItem.
     */
    private val goodsApi by lazy { GoodsApi() }

    // 分页加载器
    private val directoryListLoader = DirectoryListLoader(scope)

    // 监听器列表，通过软引用持有
    private val listeners = mutableListOf<DirectListListener>()
    private val listenersRef = SoftReference<MutableList<DirectListListener>>(listeners)

    /**
     * 播放Mutex - 保证 playItem 的加载操作串行执行
     */
    val playMutex = Mutex()

    // ==================== 监听器管理 ====================

    /**
     * 通知对应课程的监听器列表更新
     *
     * @param rootResId 课程ID
     * @param list 任务列表
     * @param isPrevious 是否是上一页操作
     * @param hasPrevious 是否有上一页
     * @param hasNext 是否有下一页
     */
    private fun notifyListeners(
        rootResId: String,
        list: List<DirectoryListItem>,
        isPrevious: Boolean,
        hasPrevious: Boolean? = null,
        hasNext: Boolean? = null
    ) {
        // Iterates the same list that addListener and removeListener change, and delivers only to
        // listeners whose rootResId matches the course being loaded.
        listenersRef.get()?.forEach { listener ->
            if (listener.rootResId == rootResId) {
                listener.onListUpdated(
                    list,
                    isPrevious = isPrevious,
                    hasPrevious = hasPrevious,
                    hasNext = hasNext
                )
            }
        }
    }

    /**
     * 添加列表变化监听器
     */
    fun addListener(listener: DirectListListener) {
        // Listeners live in a SoftReference whose list is also held strongly, so it is never
        // cleared.
        listenersRef.get()?.add(listener)
    }

    /**
     * 移除列表变化监听器
     */
    fun removeListener(listener: DirectListListener) {
        // Removal goes by the list's equality, so the same instance that was added must be passed.
        listenersRef.get()?.remove(listener)
    }
    /**
     * 查找课程详情
     */
    fun findCourseItem(courseId: String): DirectoryListItem? {
        // Holds the newest item passed to playItem from the moment it is called, except while
        // playItem rebuilds the cache, when this briefly returns null.
        return courseItemMap[courseId]
    }
    /**
     * 查找课程信息
     */
    fun findRootResSource(rootResId: String): RootResSource? {
        return rootResSourceMap[rootResId]
    }

    /**
     * 获取指定位置的任务项
     */
    fun getItemAt(index: Int, rootResId: String): DirectoryListItem? {
        // Returns null when the course has no cached directory.
        return rootResSourceMap[rootResId]?.items?.get(index)
    }

    /**
     * 播放下一个任务项，用于自动播放下一节课程时候的调用
     *
     * @param rootResId 根课程ID
     * @param handleDialog 是否处理对话框
     * @param hasPermission 是否有权限
     * @param onShowDialog 切换到下一项时的回调
     */
    fun playNextItem(
        rootResId: String,
        handleDialog: Boolean = true,
        hasPermission: Boolean?,
        onShowDialog: ((DirectoryListItem) -> Unit)? = null
    ): DirectoryListItem? {
        // Both caches are keyed by course id, so rootResId here is expected to be a course id;
        // with nothing playing or nothing cached there is no next item.
        val currentItem = courseItemMap[rootResId] ?: return null
        val rootResSource = rootResSourceMap[rootResId]
        val items = rootResSource?.items ?: return null
        //最后一个，尝试加载下一页
        val nextIndex = DirectoryListItemMapper.indexOfItem(items, currentItem) + 1

        // Example: 10 cached items with the current one at index 9 gives nextIndex 10, so the next
        // page is requested and nothing is played yet.
        if (nextIndex == items.size) {
            tryLoadNextPage(rootResId)
            return null
        }
        // Preloads two slots before the end: with 10 items and the current one at index 7,
        // nextIndex is 8 and the next page is requested while items[8] is still returned.
        if (nextIndex == items.size -2) {
            tryLoadNextPage(rootResId)
        }
        val nextItem = items[nextIndex]
        //判断是否已解锁
        val lockTip = getLockTip(nextItem.lock, nextItem.unlockMode, nextItem.unLockDate, hasPermission)
        // A non-null tip means the next item is locked for this user; the tip is shown as a toast
        // and playback stays on the current item.
        if (lockTip != null) {
            showToast(lockTip)
            return null
        }
        // 处理播放逻辑
        return handleNextItem(nextItem, handleDialog, onShowDialog)
    }

    /**
     * 播放上一个任务项
     * @param handleDialog 是否需要弹窗
     * @param onNext 切换到上一项时的回调
     * @return 上一个任务项，没有时返回 null
     */
    fun playPreviousItem(
        rootResId: String,
        handleDialog: Boolean = true,
        onNext: ((DirectoryListItem) -> Unit)? = null
    ): DirectoryListItem? {
        val currentItem = courseItemMap[rootResId] ?: return null
        val rootResSource = rootResSourceMap[rootResId]
        val items = rootResSource?.items ?: return null
        val previousIndex = DirectoryListItemMapper.indexOfItem(items, currentItem) - 1
        // The current item is first in the cache, so there is nothing earlier to play.
        if (previousIndex == -1) {
            return null
        }
        // Preloads the previous page when stepping onto the second slot, for example from index 2
        // to index 1, so earlier items are there before the start is reached.
        if (previousIndex == 1) {
            tryLoadPrePage(rootResId)
        }
        val previousItem = items[previousIndex]
        // 处理播放逻辑
        return handleNextItem(
            previousItem,
            handleDialog,
            onNext
        )
    }

    /**
     * 处理下一个资源项
     *
     * @param nextItem 下一个资源项
     * @param handleDialog 是否处理对话框
     * @param onNext 切换回调，为空时直接返回该资源项
     * @return 切换到的资源项，资源类型与当前不同时返回 null
     */
    private fun handleNextItem(
        nextItem: DirectoryListItem,
        handleDialog: Boolean = true,
        onNext: ((DirectoryListItem) -> Unit)? = null,
    ): DirectoryListItem? {
        // Without dialog handling, the callback runs immediately and the item is always returned.
        if (!handleDialog) {
            onNext?.invoke(nextItem)
            return nextItem
        }
        // No callback means there is nothing to confirm, so the item is returned without a dialog.
        if (onNext == null) {
            return nextItem
        }
        // With the dialog off, the callback always runs; the result is nextItem only when the
        // cached current item has the same resType, otherwise null.
        if (!nextTaskDialogEnabled) {
            val oldItem = courseItemMap[nextItem.courseId]
            if (oldItem != null && oldItem.resType == nextItem.resType) {
                onNext.invoke(nextItem)
                return nextItem
            }
            onNext.invoke(nextItem)
            return null
        }
        //显示对话框
        val activity = ActivityUtils.getTopActivity()
        // The dialog cannot be closed by tapping outside, and onNext runs only from the dialog's
        // confirm lambda.
        com.lxj.xpopup.XPopup.Builder(activity).dismissOnTouchOutside(false)
            .asCustom(NextTaskDialog(activity, nextItem){
                onNext.invoke(nextItem)
            }).show()

        // Returned as soon as the dialog is shown, before the user confirms.
        return nextItem
    }


    /**
     * 获取课程完整信息
     * @param item 目录列表项
     * @return 课程完整信息
     */
    private suspend fun getCourseInfo(item: DirectoryListItem): DirectoryListItem {
        val appId = item.appId
        val courseId = item.courseId
        val userId = item.cUserId
        val subCourseId = item.subCourseId

        // The three requests run one after another inside the calling coroutine.
        val resp = goodsApi.getTrainingCampProConfig(appId, courseId, userId)//获取训练营配置
        val trainingCampProSortNum = goodsApi.isShowTrainingCampProSortNum(appId, courseId, userId)//是否显示训练营序号
        // Sub-course details are fetched only when a sub-course id is set and differs from the
        // course id.
        val trainingCampProSubCourseInfoItem =
            if (subCourseId.isNotEmpty() && subCourseId != courseId) {
                goodsApi.getTrainingCampProSubCourseInfo(appId, courseId, userId, subCourseId)
            } else {
                null
            }
        // Missing responses fall back to unlockMode 0, showSortNum false, and the item's own
        // title, image and count.
        return item.copy(
            unlockMode = resp?.unlock_mode ?: 0,
            showSortNum = trainingCampProSortNum ?: false,
            subCourseTitle = trainingCampProSubCourseInfoItem?.chapter_title
                ?: item.subCourseTitle,
            subCourseImg = trainingCampProSubCourseInfoItem?.sub_course_img
                ?: item.subCourseImg,
            totalCount = trainingCampProSubCourseInfoItem?.task_count ?: item.totalCount,
        )
    }

    //---------下一个任务相关的状态---------
    private var nextTaskDialogEnabled = false

    /**
     * 设置下一任务弹窗是否启用
     * @param enabled 是否启用
     */
    fun setNextTaskDialogEnabled(enabled: Boolean) {
        nextTaskDialogEnabled = enabled
    }

    /**
     * 获取下一任务弹窗是否启用
     * @return 是否启用
     */
    fun getNextTaskDialogEnabled(): Boolean {
        return nextTaskDialogEnabled
    }

    /**
     * 发起加载目录的请求
     * @param item 目录项
     */
    fun playItem(item: DirectoryListItem) {
        // A repeat request for the resource already playing is ignored, so no reload or cache
        // reset happens.
        if (courseItemMap[item.courseId]?.resId == item.resId) {//一样的资源，不处理
            return
        }
        // Stored before the coroutine starts so that lookups and navigation see the new item at
        // once.
        courseItemMap[item.courseId] = item
        launchIo {
            // Serializes rebuilds so two quick playItem calls cannot interleave clearing the cache
            // and rebuilding it.
            playMutex.withLock {
                // The old directory is discarded, so the new cache is built around the newly
                // chosen item instead of the old pages.
                if(rootResSourceMap[item.courseId] != null) {
                    //释放旧缓存
                    rootResSourceMap[item.courseId]?.clear()
                    //移除旧数据
                    rootResSourceMap.remove(item.courseId)
                    courseItemMap.remove(item.courseId)
                }
                val itemWithCourseInfo = getCourseInfo(item)
                // Seeds the cache with exactly one item; that is the items.size == 1 case in which
                // the page loaders locate the item on the page they receive.
                rootResSourceMap[itemWithCourseInfo.courseId] = RootResSource().apply {
                    setSubCourseImg(itemWithCourseInfo.subCourseImg)
                    setSubCourseTitle(itemWithCourseInfo.subCourseTitle)
                    setSubCourseId(itemWithCourseInfo.subCourseId)
                    setUnlockMode(itemWithCourseInfo.unlockMode)
                    setTotalCount(itemWithCourseInfo.totalCount)
                    prependItems(listOf(itemWithCourseInfo))
                }
                // Replaces the raw item with the copy enriched by getCourseInfo.
                courseItemMap[item.courseId] = itemWithCourseInfo
                //加载目录项
                tryLoadNextPage(itemWithCourseInfo.courseId)
            }

        }
    }

    /**
     * 尝试加载下一页
     *
     * @param rootResId 课程ID
     */
    fun tryLoadNextPage(rootResId: String) {
        // Without a cached directory for this course, no load is started.
        val rootResSource = rootResSourceMap[rootResId] ?: return
        val items = rootResSource.items
        directoryListLoader.loadNextPage(
            items,
            onLoaded = { newItems, noMore, nextPage, total, previousPage ->
                // The loader reports whether the page was the last (an empty page).
                val hasMore = !noMore
                if (items.size == 1) {

                    // With only the seed item cached, its place on the loaded page decides where
                    // the rest of the page goes.
                    val first = DirectoryListItemMapper.indexOfItem(newItems, items[0])

                    // The seed is the last entry on the page, so nothing follows it yet and
                    // another next page is requested.
                    if (first == newItems.size - 1) {
                        tryLoadNextPage(rootResId)
                    }

                    // The seed is not on this page, so the whole page is appended after it.
                    if (first == -1) {
                        rootResSource.appendItems(
                            newItems
                        )
                        rootResSource.setHasNext(
                            hasMore
                        )
                        notifyListeners(
                            rootResId, newItems, isPrevious = false, hasPrevious = null, hasNext = hasMore
                        )
                    } else{
                        // Example: page [a, b, c, d] with the seed at c gives first = 2, before =
                        // [a, b] (prepended, sent as a previous-side update) and middle = [d]
                        // (appended).
                        val before = newItems.subList(0, first)
                        val middle = newItems.subList(first + 1, newItems.size)
                        if (before.isNotEmpty()){
                            rootResSource.prependItems(before)
                            notifyListeners(rootResId, before, isPrevious = true, hasPrevious = null, hasNext = hasMore)
                        }
                        if (middle.isNotEmpty()){
                            rootResSource.appendItems(middle)
                            notifyListeners(rootResId, middle, isPrevious = false, hasPrevious = null, hasNext = hasMore)
                        }
                        rootResSource.setHasNext(
                            hasMore
                        )
                        // The page's own copy of the seed becomes the current item.
                        rootResSource.setCurrentItem(newItems[first])
                    }
                } else {
                    // With more than the seed cached, a next page is always appended at the end.
                    rootResSource.appendItems(newItems)
                    rootResSource.setHasNext(
                        hasMore
                    )

                    notifyListeners(
                        rootResId, newItems, isPrevious = false, hasPrevious = null, hasNext = hasMore
                    )
                }
                rootResSource.setNextPage(
                    nextPage
                )
                rootResSource.setPreviousPage(
                    previousPage
                )
                rootResSource.setTotal(
                    total
                )
            },
            page = rootResSource.getNextPage(),
            total = rootResSource.getTotal()
        )
    }

    /**
     * 尝试加载上一页
     *
     * @param rootResId 课程ID
     */
    fun tryLoadPrePage(rootResId: String) {
        val rootResSource = rootResSourceMap[rootResId]
        val items = rootResSource?.items
        if (rootResSource == null || items == null) {
            ErrorToaster.throwError("目录列表为空")
        }
        // Same merge as tryLoadNextPage, except that this load updates hasPrevious and leaves
        // hasNext as null in notifications.
        directoryListLoader.loadPreviousPage(
            items,
            onLoadedFail = {},
            onLoaded = { newItems, noMore, nextPage, total, previousPage ->
                // The loader reports whether the page was the last (an empty page).
                val hasMore = !noMore
                if (items.size == 1) {
                    // With only the seed cached, the seed's place on the loaded page splits it, as
                    // in the next-page load.
                    val first = DirectoryListItemMapper.indexOfItem(newItems, items[0])
                    // The seed is not on this page, so the whole page goes before it.
                    if (first == -1) {
                        rootResSource.prependItems(newItems)

                        rootResSource.setHasPrevious(
                            hasMore
                        )

                        notifyListeners(
                            rootResId, newItems, isPrevious = true, hasPrevious = hasMore, hasNext = null
                        )
                    } else {
                        // Entries before the seed are prepended and those after it are appended;
                        // for example, the page [x, seed, y] gives before = [x] and middle = [y].
                        val before = newItems.subList(0, first)
                        val middle = newItems.subList(first + 1, newItems.size)
                        if (before.isNotEmpty()) {
                            rootResSource.prependItems(before)
                            notifyListeners(rootResId, before, isPrevious = true, hasPrevious = hasMore, hasNext = null)
                        }
                        if (middle.isNotEmpty()) {
                            rootResSource.appendItems(middle)
                            notifyListeners(rootResId, middle, isPrevious = false, hasPrevious = hasMore, hasNext = null)
                        }
                        rootResSource.setHasPrevious(
                            hasMore
                        )
                        // The page's own copy of the seed becomes the current item.
                        rootResSource.setCurrentItem(newItems[first])
                    }
                } else {
                    // With more than the seed cached, a previous page is always prepended at the
                    // front.
                    rootResSource.prependItems(newItems)

                    rootResSource.setHasPrevious(
                        hasMore
                    )

                    notifyListeners(
                        rootResId, newItems, isPrevious = true, hasPrevious = hasMore, hasNext = null
                    )
                }


                rootResSource.setNextPage(
                    nextPage
                )
                rootResSource.setPreviousPage(
                    previousPage
                )
                rootResSource.setTotal(
                    total
                )
            },
            page = rootResSource.getPreviousPage(),
            total = rootResSource.getTotal()
        )
    }
}
