/*
 * Shows the downloaded catalog of one goods item as a checkable list for batch deletion. The
 * presenter is built lazily on first use. It gets a checked-list manager and a download manager,
 * sends loaded lists back through a listener, and sends period counts through LiveData. Taps
 * change a row's check state and report it to the presenter; select-all and operation-bar state
 * are worked out from the adapter's rows and posted to batchOperationManager. DeleteCachedEvent
 * messages from the event bus remove the matching row, restyle the end rows and clear its checked
 * record.
 */
package com.valvoza.student.ui.download.batch.delete

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ext2.Event
import app.ext2.click
import app.ext2.argument as fragmentArgument
import app.ext2.fragmentString
import app.ext2.hide
import app.ext2.postDelay
import com.valvoza.base.tools.ext.postEvent
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.show
import app.ext2.toastText
import app.account.store.AccountManager
import app.download.manager.DownloadManagers
import com.valvoza.student.SortType
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.adapter.BatchCatalogAdapter
import com.valvoza.student.ui.download.batch.delete.presenter.BatchDeleteCatalogSinglePresenter
import app.cache.event.DeleteCachedEvent
import app.cache.event.UpdateOperationBarEvent
import com.valvoza.student.ui.download.batch.manage.CheckedListDataManager
import com.valvoza.student.ui.download.batch.model.CheckState
import com.valvoza.student.ui.download.batch.model.CornerType
import com.valvoza.student.ui.download.batch.model.SectionItem
import kotlinx.android.synthetic.main.download_fragment_batch_catalog_delete.*
import org.jetbrains.anko.support.v4.withArguments

class BatchDeleteCatalogSingleFragment : BaseDownloadBatchDeleteFragment() {

    companion object {
        /**
         * The argument keys "goods_id" and "goods_type" are read back in initData, so both places
         * must use the same keys.
         */
        fun newInstance(goodsId: String, goodsType: Int): BatchDeleteCatalogSingleFragment {
            return BatchDeleteCatalogSingleFragment().withArguments(
                "goods_id" to goodsId, "goods_type" to goodsType
            )
        }
    }

    private val listAdapter: BatchCatalogAdapter by lazy {
        BatchCatalogAdapter()
    }

    /**
     * The lazy block runs on first access, which is initData. The ViewModel is scoped to this
     * fragment, and each new fragment instance re-runs the setters and re-registers the observers
     * on it.
     */
    private val presenter: BatchDeleteCatalogSinglePresenter by lazy {
        ViewModelProviders.of(this).get(BatchDeleteCatalogSinglePresenter::class.java).apply {
            setCheckedListDataManager(CheckedListDataManager(this@BatchDeleteCatalogSingleFragment))
            setDownloadManager(
                DownloadManagers.create(
                    AccountManager.getAccountInfo().userId,
                    this@BatchDeleteCatalogSingleFragment, this, true
                )
            )
            // The fragment is the lifecycle owner, so period updates stop arriving once it is
            // destroyed.
            updatePeriodsLiveData.observe(this@BatchDeleteCatalogSingleFragment, Observer {
                updatePeriods(it)
            })
            // Loaded lists come back through this listener into onGetSingleListData.
            setListCheckListener { onGetSingleListData(it) }
            setRpClickListener { stateViewContent() }
        }
    }

    override fun getLayoutId(): Int = R.layout.download_fragment_batch_catalog_delete

    override fun isRegisterEventBus(): Boolean = true

    override fun initData() {
        super.initData()
        // A missing argument falls back to "" or -1. Both values are set before loadData at the
        // end of this method starts the presenter's load.
        presenter.goodsId = fragmentArgument<String>("goods_id") ?: ""
        presenter.goodsType = fragmentArgument<Int>("goods_type") ?: -1
        initListView()
        initListener()
        loadData()
    }

    private fun initListView() {
        srl_all.hide()
        tv_update_periods.show()
        rv_list.setHasFixedSize(true)
        rv_list.setLinearLayoutManager()
        rv_list.adapter = listAdapter
        (rv_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_list.itemAnimator?.changeDuration = 0L
    }

    private fun initListener() {
        iv_sort.click {
            clickRp()
        }
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SectionItem
            clickItem(position, item)
        }
    }

    private fun loadData() {
        stateViewLoading()
        presenter.loadData()
    }

    /**
     * Switches between DESC and ASC, swaps the icon to match, then reloads. The sort spinner
     * turned on here is cleared in onGetSingleListData.
     */
    private fun clickRp() {
        setSortLoading(true)
        when (presenter.sortType) {
            SortType.DESC -> {
                presenter.sortType = SortType.ASC
                iv_sort.setImageResource(R.mipmap.download_reverse_icon)
            }
            SortType.ASC -> {
                presenter.sortType = SortType.DESC
                iv_sort.setImageResource(R.mipmap.download_positive_icon)
            }
        }
        loadData()
    }

    private fun clickItem(position: Int, sectionItem: SectionItem) {
        // UN_ENABLED rows ignore taps. TMP_UN_ENABLED rows pass this guard but map to themselves,
        // so only UNCHECK and CHECKED actually flip; the row is still refreshed and reported to
        // the presenter.
        if (sectionItem.checkState == CheckState.UN_ENABLED) return
        val checkState = when (sectionItem.checkState) {
            CheckState.UNCHECK -> CheckState.CHECKED
            CheckState.CHECKED -> CheckState.UNCHECK
            CheckState.UN_ENABLED -> CheckState.UN_ENABLED
            CheckState.TMP_UN_ENABLED -> CheckState.TMP_UN_ENABLED
        }
        sectionItem.checkState = checkState
        listAdapter.refreshNotifyItemChanged(position)
        presenter.updateItem(sectionItem)
    }

    /**
     * Header rows are skipped. The result is UNCHECK if the list is empty or any item row is
     * UNCHECK, and CHECKED otherwise. For example, rows CHECKED and UN_ENABLED give CHECKED, and a
     * list holding only headers also gives CHECKED.
     */
    override fun getAllListCheckState(): CheckState {
        return listAdapter.data.takeIf { it.isNotEmpty() }?.let { list ->
            list.filter { !it.isHeader }.any { it.checkState == CheckState.UNCHECK }
        }?.let {
            if (it) {
                CheckState.UNCHECK
            } else {
                CheckState.CHECKED
            }
        } ?: CheckState.UNCHECK
    }

    /**
     * Returns true when at least one non-header row is CHECKED; an empty list gives false.
     */
    override fun getAllListOperationState(): Boolean {
        return listAdapter.data.takeIf { it.isNotEmpty() }?.let { list ->
            list.filter { !it.isHeader }.any { it.checkState == CheckState.CHECKED }
        } ?: false
    }

    /**
     * Unlike the two methods above, header rows are not filtered out here. A row changes only if
     * it differs from the target and is neither UN_ENABLED nor TMP_UN_ENABLED; each changed row is
     * refreshed and reported to the presenter.
     */
    override fun onUpdateListCheckState(isAllCheck: Boolean) {
        listAdapter.data.takeIf { it.isNotEmpty() }?.let { list ->
            list.forEachIndexed { index, data ->
                val aimCheckState = if (isAllCheck) {
                    CheckState.CHECKED
                } else {
                    CheckState.UNCHECK
                }
                if (data.checkState != aimCheckState && data.checkState != CheckState.UN_ENABLED
                    && data.checkState != CheckState.TMP_UN_ENABLED
                ) {
                    data.checkState = aimCheckState
                    listAdapter.refreshNotifyItemChanged(index)
                    presenter.updateItem(data)
                }
            }
        }
    }

    /**
     * When loadType is 5, an UpdateOperationBarEvent is posted instead of the hint and all-check
     * values. In each branch both arms of the inner when pick the same string, whatever
     * aimCheckState is.
     */
    override fun onUpdateOperationCheckState(hintText: String) {
        val aimCheckState = getAllListCheckState()
        val aimCheckText = when (presenter.loadType) {
            5 -> {
                postEvent(Event.create(0, UpdateOperationBarEvent(true)))
                when (aimCheckState) {
                    CheckState.UNCHECK -> fragmentString(R.string.download_all_check_single)
                    else -> fragmentString(R.string.download_all_check_single)
                }
            }
            else -> {
                batchOperationManager?.hintLiveData?.postValue(hintText)
                batchOperationManager?.allCheckLiveData?.postValue(getAllListOperationState())
                when (aimCheckState) {
                    CheckState.UNCHECK -> fragmentString(R.string.download_all_check)
                    else -> fragmentString(R.string.download_all_check)
                }
            }
        }
        // Both branches post the check state and text. postValue lets this run from threads other
        // than the main one.
        batchOperationManager?.checkStateLiveData?.postValue(aimCheckState)
        batchOperationManager?.textLiveData?.postValue(aimCheckText)
    }

    override fun getCheckedList(): List<SectionItem> = presenter.checkedList

    /**
     * Beyond the base handling, only DeleteCachedEvent data is acted on.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        if (event?.data is DeleteCachedEvent) {
            onDeleteItem(event.data as DeleteCachedEvent)
        }
    }

    /**
     * The empty view is inflated once and then reused. Operation state is updated only when rows
     * exist. The sort spinner is cleared on every path, after a delay only when scrolling to the
     * top.
     */
    private fun onGetSingleListData(result: List<SectionItem>) {
        stateViewContent()
        if (listAdapter.emptyView == null)
            listAdapter.emptyView = View.inflate(context, R.layout.download_list_nomore_data, null)
        listAdapter.setNewData(result)
        if (listAdapter.data.isNotEmpty()) {
            presenter.updateOperationState()
            if (isScrollToTopOnLoad()) {
                // The scroll and the clearing of the sort spinner wait 500 ms; without a scroll,
                // or for an empty result, the spinner is cleared at once.
                activity?.postDelay(500) {
                    rv_list?.scrollToPosition(0)
                    this.setSortLoading(false)
                }
            } else {
                setSortLoading(false)
            }
        } else {
            setSortLoading(false)
        }
    }

    /**
     * The lock is this fragment instance, so two delete events cannot walk and change the list at
     * the same time.
     */
    @Synchronized
    private fun onDeleteItem(deleteCachedEvent: DeleteCachedEvent) {
        listAdapter.data.takeIf { it.isNotEmpty() }?.let { list ->
            var removedItem: SectionItem? = null
            var removedPosition = -1
            // Scans every row. On failure, a toast is shown for each matching row. On success, the
            // last matching row is kept, so if several rows match, only the last one is removed.
            list.forEachIndexed { index, item ->
                if (!item.isHeader
                    && item.parentId == deleteCachedEvent.parentId
                    && item.t.resId == deleteCachedEvent.resId
                ) {
                    if (deleteCachedEvent.isSuccess) {
                        item.checkState = CheckState.UNCHECK
                        removedPosition = index
                        removedItem = item
                    } else {
                        toastText("删除失败：${item.t.title}")
                    }
                }
            }
            // The row is already set to UNCHECK before removal, so the presenter's updateItem sees
            // it unchecked.
            if (removedItem != null && removedPosition != -1 && deleteCachedEvent.isSuccess) {
                listAdapter.remove(removedPosition)
                presenter.updateItem(removedItem!!)
            }
            // 删除后重新设置首尾条目的圆角和分割线
            if (list.size == 1) {
                list.firstOrNull()?.run {
                    cornerType = CornerType.ALL_ROUNDED
                    isShowDivider = false
                    isShowMargin = true
                    listAdapter.refreshNotifyItemChanged(0)
                }
            } else {
                list.firstOrNull()?.run {
                    cornerType = CornerType.TOP_ROUNDED
                    listAdapter.refreshNotifyItemChanged(0)
                }
                list.lastOrNull()?.run {
                    cornerType = CornerType.BOTTOM_ROUNDED
                    isShowDivider = false
                    isShowMargin = true
                    listAdapter.refreshNotifyItemChanged(list.size - 1)
                }
            }
        }
        // This sits outside the list block, so on success the checked record is cleared even when
        // the list was empty or no row matched.
        if (deleteCachedEvent.isSuccess) {
            presenter.checkedListDataManager.removeCheckedForResource(
                deleteCachedEvent.parentId,
                deleteCachedEvent.resId
            )
        }
    }

    /**
     * A blank count is ignored, which keeps the text shown before.
     */
    private fun updatePeriods(count: String) {
        if (count.isNotBlank()) tv_update_periods.text = count
    }

}
