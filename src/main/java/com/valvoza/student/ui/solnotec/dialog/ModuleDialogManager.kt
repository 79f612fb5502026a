/*
 * Builds and keeps the module list that ModuleDialog shows, loading it through
 * SolnoTecCatalogPresenter. getSolnoTecSelectListData stores resourceId and sends a ListQuery. The
 * callback registered in init then rebuilds selectGroupList behind a leading 全部 entry, flags the
 * last entry via loading and fires onDataLoadCompleteListener. changeSelectListSortState reverses
 * the entries after the head in place, and updateSelectList clears refreshing on the others.
 * getModuleDialog passes this same list object to the dialog.
 */
package com.valvoza.student.ui.solnotec.dialog

import com.valvoza.shop.sdk.core.service.shopdetail.SolnoTecSelectList
import app.book.detail.ListQuery
import com.valvoza.student.ColumnSortManager
import com.valvoza.student.ui.solnotec.model.SolnoTecListItemData
import com.valvoza.student.ui.solnotec.presenter.SolnoTecCatalogPresenter

import org.json.JSONArray

class ModuleDialogManager(
        private var columnCatalogPresenter: SolnoTecCatalogPresenter) {

    private lateinit var resourceId: String
    var onDataLoadCompleteListener: (() -> Unit)? = null


    val selectGroupList = ArrayList<SolnoTecListItemData>()
    /**
     * Holds the sort order last requested or applied; changeSelectListSortState compares against
     * it, so a repeated state does not reverse the list twice.
     */
    private var currentRangeState = "desc"
    var currentSelected: SolnoTecListItemData? = null


    init {
        columnCatalogPresenter.setSelectListCallback(this::onGetSolnoTecSelectListData)
    }

    /**
     * 大专栏目录模块列表回调
     */
    private fun onGetSolnoTecSelectListData(result: SolnoTecSelectList) {
        // A non-zero code or a null list leaves selectGroupList and currentSelected untouched and
        // the listener uncalled.
        if (result.code == 0)
        {
            val list = result.data?.list

            if (list != null)
            {
                // Clearing in place keeps the object shared with any ModuleDialog the same.
                selectGroupList.clear()

                val moduleItem = SolnoTecListItemData()
                moduleItem.pageId = "全部"
                moduleItem.title = resourceId
                moduleItem.pageIndex = 8
                moduleItem.refreshing = true
                moduleItem.loading = false
                moduleItem.empty = true

                selectGroupList.add(moduleItem)
                currentSelected = moduleItem

                list.forEach { module ->

                    SolnoTecListItemData().apply {
                        pageId = module.title
                        title = module.resourceId
                        pageIndex = module.resourceType
                        refreshing = false
                        loading = false

                        selectGroupList.add(this)
                    }
                }

                // 标记最后一项
                selectGroupList[this@ModuleDialogManager.selectGroupList.size - 1].loading = true

                currentSelected = moduleItem
                onDataLoadCompleteListener?.invoke()
            }
        }


    }

    fun changeSelectListSortState(sortState: String) {
        if (currentRangeState == sortState) return

        if (selectGroupList.size <= 0) return

        currentRangeState = sortState

        val count = selectGroupList.size
        // Example: [全部, A, B, C] with C flagged becomes [全部, C, B, A] with A flagged, and the head
        // never moves.
        selectGroupList[count - 1].loading = false
        val lastItem = selectGroupList.removeAt(0)

        selectGroupList.reverse()
        selectGroupList.add(0, lastItem)

        // 标记最后一项
        selectGroupList[this@ModuleDialogManager.selectGroupList.size - 1].loading = true
    }


    /**
     * 获取大专栏目录模块列表
     */
    fun getSolnoTecSelectListData(resourceId: String, lastId: String = "") {
        this.resourceId = resourceId

        columnCatalogPresenter.requestSelectList(ListQuery().apply {
            this.keyword = resourceId
            filters = JSONArray().put(6)
            text = lastId
            pageSize = PAGE_SIZE
            // Reading the stored sort state also overwrites currentRangeState, keeping it equal to
            // what this request asks for.
            sortOrder = getRequestRangeState(resourceId)
        })
    }

    private fun getRequestRangeState(resourceId: String): String {
        currentRangeState = ColumnSortManager.getSortState(resourceId)

        return currentRangeState
    }

    /**
     * 获取目录对话框
     */
    fun getModuleDialog(clickCallback: ((item: SolnoTecListItemData) -> Unit)?): ModuleDialog {

        // resourceId must already be set by getSolnoTecSelectListData, or reading this lateinit
        // throws.
        if (selectGroupList.isEmpty())
        {
            // This only starts a request; the dialog below is built at once with the list as it
            // stands.
            getSolnoTecSelectListData(resourceId)
        }

        return ModuleDialog(selectGroupList) {

            clickCallback?.invoke(it)
        }
    }

    /**
     * 更新目录模块列表选中状态
     */
    fun updateSelectList(selected: SolnoTecListItemData) {
        if (!selected.refreshing)
        {
            selected.refreshing = true
        }

        selectGroupList.forEach {

            // Any other entry with refreshing set is cleared, leaving selected, and any entry
            // equal to it, flagged.
            if (it.refreshing && it != selected)
            {
                it.refreshing = false
            }
        }

        currentSelected = selected
    }

    companion object
    {
        const val PAGE_SIZE = 100
    }

}
