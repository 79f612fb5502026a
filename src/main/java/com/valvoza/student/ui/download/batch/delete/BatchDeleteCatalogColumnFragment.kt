/*
 * Shows a column's cached catalog as a sectioned, checkable list for batch deletion, and keeps
 * rows, section headers and the shared operation bar in step. A presenter taken from the
 * activity's ViewModel store loads the list, the section selector data and delete results, and
 * hands them back through three callbacks set on first access. Taps on rows or headers change
 * check states and report each changed non-header row to the presenter. Delete events from the
 * event bus remove finished rows and restyle the list ends. Sort and section changes set presenter
 * fields and then reload, with the sort loading flag raised until the new data arrives.
 */
package com.valvoza.student.ui.download.batch.delete

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.store.AccountManager
import app.ext2.Event
import app.ext2.argument as fragmentArgument
import app.ext2.fragmentString
import app.ext2.longToast
import app.ext2.onClick
import com.valvoza.base.tools.ext.postEvent
import app.ext2.postDelay
import app.ext2.show
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import app.download.manager.DownloadManagers
import com.valvoza.student.SortType
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.adapter.BatchCatalogAdapter
import com.valvoza.student.ui.download.batch.cache.SelectType
import com.valvoza.student.ui.download.batch.delete.presenter.BatchDeleteCatalogColumnPresenter
import com.valvoza.student.ui.download.batch.dialog.DetailModuleDialogManager
import app.cache.event.DeleteCachedEvent
import app.cache.event.UpdateOperationBarEvent
import com.valvoza.student.ui.download.batch.manage.CheckedListDataManager
import com.valvoza.student.ui.download.batch.model.CheckState
import app.cache.model.ColumnSelectItem
import com.valvoza.student.ui.download.batch.model.CornerType
import com.valvoza.student.ui.download.batch.model.SectionItem
import androidx.recyclerview.widget.LinearLayoutManager
import org.jetbrains.anko.support.v4.withArguments

/**
 * Expects the "goods_id" and "goods_type" arguments that createInstance packs; initData reads them
 * back with the same keys.
 */
class BatchDeleteCatalogColumnFragment : BaseDownloadBatchDeleteFragment() {

    private val listAdapter: BatchCatalogAdapter by lazy {
        BatchCatalogAdapter()
    }

    /**
     * If context is null on first access, lazy caches null for the rest of this instance, and
     * every dialog call below then does nothing.
     */
    private val moduleDialogManager: DetailModuleDialogManager? by lazy {
        context?.let { DetailModuleDialogManager(it, this) }
    }

    /**
     * The ViewModel is scoped to the activity, so the same presenter instance can outlive this
     * fragment. Each first access from a fragment instance rebinds its checked-list manager,
     * download manager and callbacks to that fragment.
     */
    private val presenter: BatchDeleteCatalogColumnPresenter by lazy {
        val columnPresenter = ViewModelProviders.of(requireActivity())
            .get(BatchDeleteCatalogColumnPresenter::class.java)
        columnPresenter.apply {
            checkedListDataManager = CheckedListDataManager(this@BatchDeleteCatalogColumnFragment)
            downloadManager = DownloadManagers.create(
                AccountManager.getAccountInfo().userId,
                this@BatchDeleteCatalogColumnFragment,
                columnPresenter,
                true
            )
            // All three callbacks route the presenter's results back into this fragment.
            setOnGetColumnListCallback { onGetColumnListData(it) }
            setOnSelectItemCallback { onGetColumnSelectListData(it) }
            setOnDeleteCallback { onUpdateOperationCheckState(it) }
        }
    }

    /**
     * Only DeleteCachedEvent payloads are handled here; every other event goes only to the base
     * class.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        (event?.data as? DeleteCachedEvent)?.let { onDeleteItem(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.download_fragment_batch_catalog_delete
    }

    override fun initData() {
        super.initData()
        // Missing arguments fall back to an empty id and type -1.
        presenter.goodsId = fragmentArgument<String>("goods_id") ?: ""
        presenter.goodsType = fragmentArgument<Int>("goods_type") ?: -1
        // initListView must run before loadData because it gives the presenter the dialog manager.
        initListView()
        initListener()
        loadData()
    }

    private fun initListView() {
        view!!.findViewById<ShapeRelativeLayout>(R.id.srl_all).show()
        presenter.dialogManager = moduleDialogManager
        view!!.findViewById<RecyclerView>(R.id.rv_list).apply {
            setHasFixedSize(true)
            val manager = LinearLayoutManager(activity)
            layoutManager = manager
            adapter = listAdapter
            // The cast assumes the default animator type. Turning off change animations lets each
            // refreshNotifyItemChanged redraw a toggled row in place.
            val itemAnimator = itemAnimator as SimpleItemAnimator
            itemAnimator.supportsChangeAnimations = false
            itemAnimator.changeDuration = 0L
        }
    }

    private fun initListener() {
        view!!.findViewById<ShapeRelativeLayout>(R.id.srl_all).onClick {
            // Both the show and dismiss handlers rotate the arrow by 180 degrees. It therefore
            // flips once per open and once per close, which keeps it in step only while those
            // calls pair up.
            moduleDialogManager?.show(
                target = view!!.findViewById<ShapeRelativeLayout>(R.id.srl_all),
                onDismissValue = {
                    view!!.findViewById<ImageView>(R.id.iv_arrows_open).animate().rotationBy(180F)
                        .setDuration(300L).start()
                },
                onShowValue = {
                    view!!.findViewById<ImageView>(R.id.iv_arrows_open).animate().rotationBy(180F)
                        .setDuration(300L).start()
                },
                onSelectItemCallback = { item ->
                    handleSelectItemClick(item)
                }
            )
        }

        view!!.findViewById<ImageView>(R.id.iv_sort).onClick {
            clickRp()
        }

        listAdapter.setOnItemClickListener { adapter, _, position ->
            clickItem(position, adapter.getItem(position) as SectionItem)
        }


    }

    override fun getCheckedList(): List<SectionItem> {
        return presenter.checkedList
    }

    override fun getAllListCheckState(): CheckState {
        // An empty list counts as UNCHECK. Headers are ignored, and disabled rows do not block
        // CHECKED. Example: a header, a CHECKED row and an UN_ENABLED row give CHECKED.
        val list = listAdapter.data.takeIf { it.isNotEmpty() } ?: return CheckState.UNCHECK
        val checkState = list.filter { it.isHeader.not() }.find { it.checkState == CheckState.UNCHECK }
        return if (checkState != null) CheckState.UNCHECK else CheckState.CHECKED
    }

    override fun getAllListOperationState(): Boolean {
        // This is true if any shown non-header row is CHECKED, or if the presenter's checked list
        // still holds entries.
        val isSelect =
            listAdapter.data.takeIf { it.isNotEmpty() }?.filter { it.isHeader.not() }?.find { it.checkState == CheckState.CHECKED }
        return isSelect != null || presenter.checkedList.isNotEmpty()
    }

    /**
     * Headers are restyled with the rest but only rows are reported to the presenter. UN_ENABLED
     * entries and entries already in the target state are skipped, so nothing is reported twice.
     */
    override fun onUpdateListCheckState(isAllCheck: Boolean) {
        val list = listAdapter.data.takeIf { it.isNotEmpty() } ?: return
        val checkState = if (isAllCheck) CheckState.CHECKED else CheckState.UNCHECK
        list.forEachIndexed { index, sectionItem ->
            if (sectionItem.checkState != checkState && sectionItem.checkState != CheckState.UN_ENABLED) {
                sectionItem.checkState = checkState
                listAdapter.refreshNotifyItemChanged(index)
                if (sectionItem.isHeader.not()) {
                    this.presenter.updateCheckedItem(sectionItem)
                }
            }
        }
    }

    /**
     * In the pageType 5 branch the bar is refreshed by event, and the hint and all-check flag are
     * not posted.
     */
    override fun onUpdateOperationCheckState(hintText: String) {
        val checkState = getAllListCheckState()
        val allCheckText: String
        if (presenter.pageType == 5) {
            postEvent(Event.create(0, UpdateOperationBarEvent(true)))
            allCheckText = if (checkState == CheckState.UNCHECK) {
                this.fragmentString(R.string.download_all_check_column)
            } else {
                this.fragmentString(R.string.download_all_check_column)
            }
        } else {
            batchOperationManager?.hintLiveData?.postValue(hintText)
            allCheckText = if (checkState == CheckState.UNCHECK) {
                this.fragmentString(R.string.download_all_check)
            } else {
                this.fragmentString(R.string.download_all_check)
            }
            batchOperationManager?.allCheckLiveData?.postValue(getAllListOperationState())
        }
        batchOperationManager?.checkStateLiveData?.postValue(checkState)
        batchOperationManager?.textLiveData?.postValue(allCheckText)
    }

    /**
     * A disabled row ignores taps. Otherwise CHECKED and UNCHECK swap.
     */
    private fun clickItem(position: Int, item: SectionItem) {
        if (item.checkState == CheckState.UN_ENABLED) {
            return
        }
        val checkState: CheckState = when (item.checkState) {
            CheckState.UNCHECK -> {
                CheckState.CHECKED
            }
            CheckState.CHECKED -> {
                CheckState.UNCHECK
            }
            else -> {
                CheckState.UN_ENABLED
            }
        }
        item.checkState = checkState
        listAdapter.refreshNotifyItemChanged(position)
        // A header tap pushes its new state to every enabled row of the same sectionId that
        // differs from it, and reports each such row. The header itself is never reported.
        if (item.isHeader) {
            listAdapter.data.forEachIndexed { index, sectionItem ->
                if (!sectionItem.isHeader && sectionItem.sectionId == item.sectionId && sectionItem.checkState != item.checkState && sectionItem.checkState != CheckState.UN_ENABLED) {
                    sectionItem.checkState = item.checkState
                    listAdapter.refreshNotifyItemChanged(index)
                    presenter.updateCheckedItem(sectionItem)
                }
            }
        } else {
            // In all-sections mode the header is recomputed after a row changes, before the row is
            // reported.
            if (presenter.selectType == SelectType.SELECT_TYPE_ALL) {
                updateSectionItemHeader(listAdapter.data, item.sectionId)
            }
            presenter.updateCheckedItem(item)
        }
    }

    /**
     * This toggles between the two sort orders and swaps the icon to match. setSortLoading(true)
     * is undone in onGetColumnListData once the reloaded list arrives.
     */
    private fun clickRp() {
        setSortLoading(true)
        when (presenter.sortType) {
            SortType.ASC -> {
                presenter.sortType = SortType.DESC
                view!!.findViewById<ImageView>(R.id.iv_sort).setImageResource(R.mipmap.download_positive_icon)
            }
            SortType.DESC -> {
                presenter.sortType = SortType.ASC
                view!!.findViewById<ImageView>(R.id.iv_sort).setImageResource(R.mipmap.download_reverse_icon)
            }
        }
        loadData()
    }

    /**
     * The section title is shown at once. The presenter gets the resource id and mode before
     * reload, because reload reads them.
     */
    private fun handleSelectItemClick(item: ColumnSelectItem) {
        setSortLoading(true)
        updateFloatLayoutLayout(item)
        presenter.currentResourceId = item.resourceId
        presenter.selectType =
            if (item.isAllSelectType) SelectType.SELECT_TYPE_ALL else SelectType.SELECT_TYPE_SINGLE
        stateViewLoading()
        presenter.reload()
    }

    private fun loadData() {
        stateViewLoading()
        presenter.loadList()
    }

    /**
     * This method is synchronized on the fragment. The scan matches non-header rows whose section
     * equals parentId and whose resource equals resId; with several matches, the last one wins. A
     * failed delete shows a toast per match with the row title. A successful one is marked UNCHECK
     * before it is reported, so the presenter sees it as unchecked.
     */
    @Synchronized
    private fun onDeleteItem(cachedEvent: DeleteCachedEvent) {
        val list = listAdapter.data.takeIf { it.isNotEmpty() }
        if (list != null) {
            var selectItem: SectionItem? = null
            var selectPosition = -1
            list.forEachIndexed { index, sectionItem ->
                if (sectionItem.isHeader.not() && sectionItem.sectionId == cachedEvent.parentId && sectionItem.t.resourceId == cachedEvent.resId) {
                    if (cachedEvent.isSuccess) {
                        selectItem = sectionItem
                        selectPosition = index
                        sectionItem.checkState = CheckState.UNCHECK
                    } else {
                        longToast("删除失败：" + sectionItem.t.title)
                    }

                }
            }
            if (selectItem != null && selectPosition != -1 && cachedEvent.isSuccess) {
                listAdapter.remove(selectPosition)
                presenter.updateCheckedItem(selectItem!!)
                // When the removed row ended its section, the row just above it is now the
                // section's last row. That row takes the bottom rounding and the margin. The -1
                // guard covers a removed row at index 0.
                if (selectItem!!.isLastInSection) {
                    val lastIndex = selectPosition - 1
                    if (lastIndex != -1) {
                        val sectionItem = listAdapter.data[lastIndex]
                        sectionItem.cornerType = CornerType.BOTTOM_ROUNDED
                        sectionItem.isShowDivider = false
                        sectionItem.isShowMargin = true
                        listAdapter.refreshNotifyItemChanged(lastIndex)
                    }
                }
            }

            // The header cleanup runs only on success, only in all-sections mode, and only when
            // the parent differs from the top parent.
            if (cachedEvent.isSuccess && cachedEvent.parentId != cachedEvent.topParentId && presenter.selectType == SelectType.SELECT_TYPE_ALL) {
                removeSectionItemHeader(list, cachedEvent.parentId)
            }

            // list is the very object returned by listAdapter.data, not a copy, so the ends styled
            // here are read after the removals above. All-sections mode restyles only the last
            // row. Otherwise a single remaining row is fully rounded, and a longer list gets a
            // rounded top and a rounded bottom.
            if (presenter.selectType == SelectType.SELECT_TYPE_ALL) {
                if (list.lastOrNull() != null) {
                    list.lastOrNull()!!.cornerType = CornerType.BOTTOM_ROUNDED
                    list.lastOrNull()!!.isShowDivider = false
                    list.lastOrNull()!!.isShowMargin = true
                    listAdapter.refreshNotifyItemChanged(list.size - 1)
                }
            } else {
                if (list.size == 1) {
                    if (list.firstOrNull() != null) {
                        list.firstOrNull()!!.cornerType = CornerType.ALL_ROUNDED
                        list.firstOrNull()!!.isShowDivider = false
                        list.firstOrNull()!!.isShowMargin = true
                        listAdapter.refreshNotifyItemChanged(0)
                    }
                } else {
                    if (list.firstOrNull() != null) {
                        list.firstOrNull()!!.cornerType = CornerType.TOP_ROUNDED
                        listAdapter.refreshNotifyItemChanged(0)
                    }
                    if (list.lastOrNull() != null) {
                        list.lastOrNull()!!.cornerType = CornerType.BOTTOM_ROUNDED
                        list.lastOrNull()!!.isShowDivider = false
                        list.lastOrNull()!!.isShowMargin = true
                        listAdapter.refreshNotifyItemChanged(list.size - 1)
                    }
                }

            }

        }
        // The checked-list manager drops the resource on any successful delete, even when no shown
        // row matched.
        if (cachedEvent.isSuccess) {
            presenter.checkedListDataManager.removeCheckedForResource(
                cachedEvent.parentId,
                cachedEvent.resId
            )
        }
    }

    /**
     * The header becomes CHECKED unless some row of the section is UNCHECK; disabled rows do not
     * count. Example: rows CHECKED and UNCHECK give UNCHECK, while rows CHECKED and UN_ENABLED
     * give CHECKED. If several headers share the id, the last one is updated.
     */
    private fun updateSectionItemHeader(list: List<SectionItem>, sectionId: String) {
        var checkState = CheckState.CHECKED
        var sectionItem: SectionItem? = null
        var selectPosition = -1
        list.forEachIndexed { index, item ->
            if (item.sectionId == sectionId) {
                if (item.isHeader) {
                    sectionItem = item
                    selectPosition = index
                } else {
                    if (item.checkState == CheckState.UNCHECK) {
                        checkState = CheckState.UNCHECK
                    }
                }
            }
        }

        if (sectionItem != null && sectionItem!!.isHeader && sectionItem!!.sectionId == sectionId) {
            sectionItem!!.checkState = checkState
            listAdapter.refreshNotifyItemChanged(selectPosition)
        }


    }

    /**
     * allSize counts the header together with its rows. A count of 1 with a header found means
     * that only the header is left.
     */
    private fun removeSectionItemHeader(list: List<SectionItem>, sectionId: String) {
        var sectionItem: SectionItem? = null
        var allSize: Int = 0
        var selectPosition = -1
        list.forEachIndexed { index, item ->
            if (item.sectionId == sectionId) {
                allSize++
                if (item.isHeader) {
                    sectionItem = item
                    selectPosition = index
                }
            }
        }

        // Removing the orphan header also clears the presenter's all-selected flag and recomputes
        // the overall state.
        if (sectionItem != null && allSize == 1 && sectionItem!!.isHeader) {
            listAdapter.remove(selectPosition)
            presenter.allSelected = false
            presenter.updateAllState()
        }
    }

    /**
     * The empty view is inflated only once per adapter. Every path through this method clears the
     * sort loading flag. updateAllState runs only when rows exist.
     */
    private fun onGetColumnListData(list: List<SectionItem>) {
        stateViewContent()
        if (listAdapter.emptyView == null) {
            listAdapter.emptyView =
                View.inflate(context, R.layout.download_list_nomore_data, null)
        }
        listAdapter.setNewData(list)
        if (listAdapter.data.isNotEmpty()) {
            presenter.updateAllState()
            if (isScrollToTopOnLoad()) {
                // The loading state set by sort or section changes is cleared here, after the
                // delayed scroll to the top, or at once when no scroll is done.
                activity?.postDelay(500L) {
                    // The safe view lookup skips the scroll if the view is gone when the 500 ms
                    // delay ends.
                    view?.findViewById<RecyclerView>(R.id.rv_list)?.scrollToPosition(0)
                    setSortLoading(false)
                }
            } else {
                setSortLoading(false)
            }
        } else {
            setSortLoading(false)
        }

    }

    /**
     * The section list is dropped when the dialog manager is null.
     */
    private fun onGetColumnSelectListData(list: List<ColumnSelectItem>) {
        moduleDialogManager?.updateData(list)
    }

    private fun updateFloatLayoutLayout(item: ColumnSelectItem) {
        val title = item.resourceTitle
        view!!.findViewById<TextView>(R.id.tv_all).text = title
    }

    companion object {
        /**
         * The argument keys here must match the ones initData reads.
         */
        fun createInstance(
            goodsId: String,
            goodsType: Int
        ): BatchDeleteCatalogColumnFragment {
            return BatchDeleteCatalogColumnFragment().withArguments(
                "goods_id" to goodsId,
                "goods_type" to goodsType
            )
        }
    }

    /**
     * This opts the fragment into the base class's event bus registration, which onEvent needs to
     * get DeleteCachedEvent.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
