/*
 * Builds the batch-delete list for a column course from its stored downloads and tracks which
 * lessons are checked. The host supplies the CheckedListDataManager and the DownloadManagerApi
 * before any load. refreshView reads downloads in a launched task, turns them into headers and
 * rows, and hands the list back on the main thread. A row toggle goes through updateCheckedItem,
 * which rewrites the shared checked list and reports the new hint text. A completed download of
 * this course triggers a fresh load.
 */
package com.valvoza.student.ui.download.batch.delete.presenter

import app.cache.model.ColumnSelectItem
import app.core.size.formatBytes
import app.download2.DownloadInfoCallback
import app.ext2.string
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.SortType
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.cache.SelectType
import com.valvoza.student.ui.download.batch.manage.CheckedListDataManager
import com.valvoza.student.ui.download.batch.model.CheckState
import com.valvoza.student.ui.download.batch.model.CornerType
import com.valvoza.student.ui.download.batch.model.SectionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 批量删除：一个专栏商品下已缓存的课时（按子专栏分组），选中集合与排序/筛选状态。
 */
class BatchDeleteCatalogColumnPresenter : BasePresenter(), DownloadInfoCallback {

    lateinit var checkedListDataManager: CheckedListDataManager
    lateinit var downloadManager: DownloadManagerApi
    val downloadManagerApi: DownloadManagerApi get() = downloadManager

    var mGoodsId: String = ""
    /**
     * Delegates to mGoodsId, so both names read and write one value.
     */
    var goodsId: String by this::mGoodsId
    var goodsType: Int = -1
    var pageType: Int = 0
    var dialogManager: Any? = null
    var selectType: SelectType = SelectType.SELECT_TYPE_ALL
    var sortType: SortType = SortType.DESC
    var currentResourceId: String = ""
    var allSelected: Boolean = false

    val mSelectList: MutableList<ColumnSelectItem> = mutableListOf()
    var onSelectListLoaded: ((List<ColumnSelectItem>) -> Unit)? = null
    private var onColumnListLoaded: ((List<SectionItem>) -> Unit)? = null
    private var onCheckedChanged: ((String) -> Unit)? = null

    val checkedList: List<SectionItem> get() = checkedListDataManager.checkedList

    fun setOnGetColumnListCallback(callback: (List<SectionItem>) -> Unit) { onColumnListLoaded = callback }
    fun setOnSelectItemCallback(callback: (List<ColumnSelectItem>) -> Unit) { onSelectListLoaded = callback }
    fun setOnDeleteCallback(callback: (String) -> Unit) { onCheckedChanged = callback }

    /** Selector and list together (first load, sort change). */
    fun loadList() = launchTask { getCachedSelectListData(true) }

    /** The list only (another sub-column chosen). */
    fun reload() = refreshView()

    fun refreshView() = launchTask {
        // SINGLE limits the query to the chosen sub-column, while ALL passes a null parent and so
        // asks for every sub-column.
        val parentId = if (selectType == SelectType.SELECT_TYPE_SINGLE) currentResourceId else null
        val cached = downloadManagerApi.queryDownloadList(parentId, mGoodsId)
        val list = mutableListOf<SectionItem>()
        (if (sortType == SortType.ASC) cached.reversed() else cached).forEach { info ->
            if (selectType == SelectType.SELECT_TYPE_ALL && list.lastOrNull()?.sectionId != info.parentId) {
                // The item before a new header closes the previous card.
                list.lastOrNull()?.cornerType = CornerType.BOTTOM_ROUNDED
                // The header is checked only when every lesson of that parent is in the checked
                // list.
                val allRowsChecked = cached.filter { it.parentId == info.parentId }.all { checkState(it.parentId, it.resId) == CheckState.CHECKED }
                list.add(SectionItem(true, info.parentTitle, info.parentId, if (allRowsChecked) CheckState.CHECKED else CheckState.UNCHECK))
            }
            list.add(SectionItem(SectionItem.Content(info), info.parentId, checkState(info.parentId, info.resId)))
        }
        // A lone item is drawn as a full card; otherwise the final item closes the last card.
        list.lastOrNull()?.cornerType = if (list.size == 1) CornerType.ALL_ROUNDED else CornerType.BOTTOM_ROUNDED
        withContext(Dispatchers.Main) { onColumnListLoaded?.invoke(list) }
    }

    /** A row stays checked across reloads while it is in the checked list; a header when all its rows are. */
    private fun checkState(sectionId: String, resId: String?): CheckState {
        // A row matches by section and resource id, while a null resId matches any checked row of
        // the section.
        val checked = checkedList.any { it.sectionId == sectionId && (resId == null || it.resource?.resId == resId) }
        return if (checked) CheckState.CHECKED else CheckState.UNCHECK
    }

    fun updateCheckedItem(item: SectionItem) {
        val resId = item.resource?.resId ?: return
        // Because the entry is removed first and added back only when checked, repeated toggles
        // never leave a duplicate entry.
        checkedListDataManager.removeCheckedForList(item.sectionId, resId)
        if (item.checkState == CheckState.CHECKED) checkedListDataManager.addCheckedToList(item)
        updateAllState()
    }

    fun updateAllState() {
        allSelected = checkedList.isNotEmpty()
        // This is the total bytes of the checked lessons, with a row lacking a resource counting
        // as 0. For example, 1,000,000 and 500,000 bytes sum to 1,500,000, which is then formatted
        // to two decimals.
        val size = checkedList.sumOf { it.resource?.mediaSize ?: 0L }
        onCheckedChanged?.invoke(
            if (checkedList.isEmpty()) "" else
                String.format(string(R.string.download_selected_lesson_count_and_lesson_size), checkedList.size, size.formatBytes(2))
        )
    }

    override fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        if (downloadInfo.goodsId == mGoodsId && downloadInfo.state == DownloadInfo.State.COMPLETE) loadList()
    }
}
