/*
 * Builds the batch-delete list for a single course and keeps the shared checked list in step with
 * the rows. Setters supply the checked-list manager, the download manager and the load and failure
 * listeners, and loadData needs these before it runs. loadData reads in a launched task and
 * returns its result on the main thread. Row toggles go through updateItem, which reports the new
 * hint through onOperationStateChanged.
 */
package com.valvoza.student.ui.download.batch.delete.presenter

import androidx.lifecycle.MutableLiveData
import app.core.size.formatBytes
import app.download2.DownloadInfoCallback
import app.ext2.string
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.SortType
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.manage.CheckedListDataManager
import com.valvoza.student.ui.download.batch.model.CheckState
import com.valvoza.student.ui.download.batch.model.CornerType
import com.valvoza.student.ui.download.batch.model.SectionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 批量删除：一个单课商品下已缓存的课时（无分组），选中集合与排序状态。
 */
class BatchDeleteCatalogSinglePresenter : BasePresenter(), DownloadInfoCallback {

    lateinit var checkedListDataManager: CheckedListDataManager
        private set
    private lateinit var downloadManager: DownloadManagerApi

    var goodsId: String = ""
    var goodsType: Int = -1
    var loadType: Int = 0
    var sortType: SortType = SortType.DESC
    val updatePeriodsLiveData = MutableLiveData<String>()
    /** Gets the hint (count and size of the checked lessons) each time the checked set changes. */
    var onOperationStateChanged: ((String) -> Unit)? = null
    private var onListLoaded: ((List<SectionItem>) -> Unit)? = null
    private var onLoadFailed: (() -> Unit)? = null

    val checkedList: List<SectionItem> get() = checkedListDataManager.checkedList

    fun setCheckedListDataManager(manager: CheckedListDataManager) { checkedListDataManager = manager }
    fun setDownloadManager(manager: DownloadManagerApi) { downloadManager = manager }
    fun setListCheckListener(listener: (List<SectionItem>) -> Unit) { onListLoaded = listener }
    /** A failed load leaves the loading state through this. */
    fun setRpClickListener(listener: () -> Unit) { onLoadFailed = listener }

    fun loadData() = launchTask {
        val list = try {
            // Only lessons directly under the course, meaning those whose parentId equals goodsId,
            // are kept.
            val cached = downloadManager.getDownloadInfoList(null, goodsId).filter { it.parentId == it.goodsId }
            (if (sortType == SortType.ASC) cached.reversed() else cached).map { info ->
                val checked = checkedList.any { it.sectionId == info.parentId && it.resource?.resId == info.resId }
                // A row stays checked when the checked list already holds its section and resource
                // id, so a re-sort keeps the selection.
                SectionItem(SectionItem.Content(info), info.parentId, if (checked) CheckState.CHECKED else CheckState.UNCHECK)
            }
        } catch (e: Exception) {
            // Any exception while reading becomes a call to onLoadFailed on the main thread, and
            // no list is delivered.
            withContext(Dispatchers.Main) { onLoadFailed?.invoke() }
            return@launchTask
        }
        // One row is ALL_ROUNDED; otherwise the first row is TOP_ROUNDED and the last is
        // BOTTOM_ROUNDED. For example, three rows give TOP, NORMAL, BOTTOM.
        list.firstOrNull()?.cornerType = if (list.size == 1) CornerType.ALL_ROUNDED else CornerType.TOP_ROUNDED
        if (list.size > 1) list.last().cornerType = CornerType.BOTTOM_ROUNDED
        list.lastOrNull()?.isShowDivider = false
        // postValue can be called off the main thread. The text carries the row count, or is empty
        // when there are no rows.
        updatePeriodsLiveData.postValue(if (list.isEmpty()) "" else String.format(string(R.string.download_cached_text), list.size))
        withContext(Dispatchers.Main) { onListLoaded?.invoke(list) }
    }

    /** Keeps the checked set in step with a row's new check state. */
    fun updateItem(item: SectionItem) {
        val resId = item.resource?.resId ?: return
        // Removing and then adding keeps at most one entry per lesson in the checked list.
        checkedListDataManager.removeCheckedForList(item.sectionId, resId)
        if (item.checkState == CheckState.CHECKED) checkedListDataManager.addCheckedToList(item)
        updateOperationState()
    }

    fun updateOperationState() {
        val size = checkedList.sumOf { it.resource?.mediaSize ?: 0L }
        onOperationStateChanged?.invoke(
            if (checkedList.isEmpty()) "" else
                String.format(string(R.string.download_selected_lesson_count_and_lesson_size), checkedList.size, size.formatBytes(2))
        )
    }

    override fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        // A completed download of this course reloads the list, while other courses and other
        // states are ignored.
        if (downloadInfo.goodsId == goodsId && downloadInfo.state == DownloadInfo.State.COMPLETE) loadData()
    }
}
