/*
 * Shows the list of unfinished downloads with per-row start or pause, a bulk start/pause button,
 * an edit mode for selecting and deleting tasks, and guards on free storage and network type. The
 * presenter, a ViewModel, pushes the whole task list through downloadingInfoList, which rebuilds
 * downloadingItemList and both key maps. Single-task updates come back through
 * onDownloadStateChanged and patch one row, found by position in curDownloadingSizeMap.
 * downloadingMap decides the bulk button's label, and selection totals are kept as running sums
 * that every select, deselect or removal adjusts.
 */
package com.valvoza.student.ui.download.center

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.center.binder.DownloadingItemBinder
import app.download.model2.DownloadingItem
import com.valvoza.student.ui.download.center.presenter.DownloadingCourseListPresenter
import app.account.store.AccountManager
import app.core.size.formatBytes
import app.download.manager.DownloadManagers
import app.ext2.onClick
import app.ext2.observe
import app.ext2.postDelay
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.string
import app.ext2.toastText
import app.log.logDebugTagged
import app.monitor.addNetObserver
import com.blankj.utilcode.util.SDCardUtils
import kotlinx.android.synthetic.main.download_fragment_downloading_list.*
import me.drakeet.multitype.MultiTypeAdapter

class DownloadingListFragment : BaseLazyFragment() {
    /**
     * Built on first access. The apply block wires the state callback and the download API before
     * any caller can use the presenter, passing the fragment and the presenter itself to
     * DownloadManagers.create.
     */
    private val presenter: DownloadingCourseListPresenter by lazy {
        ViewModelProviders.of(this)
            .get(DownloadingCourseListPresenter::class.java)
            .apply {
                onDownloadStateChanged = {
                    onDownloadStateChangeListener(it)
                }

                downloadApi = (
                    DownloadManagers.create(
                        AccountManager.getAccountInfo().userId,
                        this@DownloadingListFragment,
                        this,
                        false
                    )
                )
            }
    }
    /**
     * Nullable until initData assigns it, so calls made earlier through ?. do nothing.
     */
    private var downloadingAdapter: MultiTypeAdapter? = null
    /**
     * Running totals changed only by deltas in onItemEdit, and zeroed by selectAll and
     * resetDownloadCountTv.
     */
    private var selectedLessonCount: Int = 0
    private var selectedLessonSize: Long = 0
    /**
     * True while rows show selection controls. Set by editItem, and cleared by cancelEditItem or
     * when the list empties.
     */
    var isEditing: Boolean = false
    private var downloadingItemList = mutableListOf<DownloadingItem>()
    /**
     * Keys of tasks last seen in PREPARE or DOWNLOADING, mapped to their totalSize. When it is
     * empty the bulk button reads start, otherwise pause.
     */
    private var downloadingMap = mutableMapOf<String, Long>()
    /**
     * Maps each task key to its current row index. It must be rebuilt after every removal: with
     * keys A, B, C at 0, 1, 2, removing B moves C to index 1.
     */
    private var curDownloadingSizeMap = mutableMapOf<String, Int>()

    override fun getLayoutId(): Int {
        return R.layout.download_fragment_downloading_list
    }

    override fun initData() {
        //初始化离线缓存列表
        val adapter = MultiTypeAdapter()

        val downloadingItemBinder = DownloadingItemBinder().apply {
            onItemEdit = { lessonCount, lessonSize -> onItemEdit(lessonCount, lessonSize) }
            onItemLongClick = { changeToEditingState() }
            onItemClick = {
                onItemClickChangeState(it)
            }
        }
        adapter.register(DownloadingItem::class.java, downloadingItemBinder)
        // The adapter holds this same list instance, so the code clears and refills it in place
        // and then calls notify. Reassigning the field would leave the adapter showing the old
        // list.
        adapter.items = downloadingItemList
        downloadingListRv.apply {
            setLinearLayoutManager()
            this.adapter = adapter
        }
        this.downloadingAdapter = adapter

        //加载⬇️缓存数据
        presenter.downloadingInfoList.observe(this) { downloadInfoList ->
            downloadingItemList.clear()
            // Rebuilt by the changeControlDownloadBtnState call for each incoming task, so the
            // button label matches the fresh states.
            downloadingMap.clear()
            curDownloadingSizeMap.clear()
            downloadInfoList.forEach { inFo ->
                logDebugTagged("downloadInfo downloadState: ${inFo.state}", TAG)
                downloadingItemList.add(DownloadingItem(false, false, inFo))
                //列表数据更新，判断开始下载按钮不是否显示暂停
                changeControlDownloadBtnState(inFo)
            }
            updateDownloadingMapIndex()
            refreshDownloadRv()
            // May stop all tasks if free space has dropped to 500 MB or less.
            listenerStorageChange()
        }

        //点击事件，选择全部、取消全部
        selectAllTv.onClick {
            if (selectAllTv.isSelected) {
                cancelSelectAll()
                selectAllTv.isSelected = false
            } else {
                selectAll()
                selectAllTv.isSelected = true
            }

        }

        //删除离线缓存
        deleteDownloadingTaskTv.onClick {
            // isSelected works as an enabled flag here. It is true only while at least one row is
            // selected, so the confirm dialog never opens on an empty selection.
            if (deleteDownloadingTaskTv.isSelected) {
                XEDialog.showDialog(
                    content = string(R.string.download_confirm_delete_tips),
                    confirmString = string(R.string.download_confirm_delete),
                    onConfirm = { confirmDelete() }
                )
            }
        }

        downloadControlTv.onClick {
            // The label alone picks the action, and it reads start only when downloadingMap is
            // empty.
            if (downloadControlTv.text == string(R.string.download_control_start)) {
                // Starting is blocked on low storage or no network, while pausing below is never
                // blocked.
                if (!checkDownloadConditionPass()) return@onClick
                //原来是暂停操作，现在要变成开始下载
                if (NetworkUtils.isMobileData()) {
                    showUseMobileDownloadDialog(true, null)
                } else {
                    presenter.resumeAllDownloadTask()
                    showLoading(false)
                    // The spinner always closes after three seconds, whether or not the tasks have
                    // changed state by then.
                    postDelay(3000L) { dismissLoading() }
                }

                logDebugTagged(" add Download: ", TAG)
            } else {
                //直接停止下载即可，并不用删除。
                presenter.stopAllDownloadTask()
                logDebugTagged(" stop Download: ", TAG)
                showLoading(false)
                postDelay(3000L) { dismissLoading() }
            }
        }

        // Reconnecting on mobile data pauses everything and asks again before spending data.
        // Losing the network with rows present shows the error banner and stops all tasks.
        addNetObserver { isConnect, _ ->
            logDebugTagged(" isConnect $isConnect NetworkUtils.isMobileData() ${NetworkUtils.isMobileData()}:", TAG)
            if (isConnect) {
                networkErrorTv.visibility = View.GONE
                if (NetworkUtils.isMobileData() && downloadingItemList.isNotEmpty()) {
                    presenter.stopAllDownloadTask()
                    showUseMobileDownloadDialog(true, null)
                }
            } else {
                if (downloadingItemList.isNotEmpty()) {
                    networkErrorTv.visibility = View.VISIBLE
                    toastText(string(R.string.download_error_network))
                    presenter.stopAllDownloadTask()
                }
            }
        }
    }

    /**
     * Leaves edit mode first so selection totals don't outlive the rows. The new list arrives
     * later through the downloadingInfoList observer.
     */
    fun getDownloadingList() {
        if (isEditing) {
            cancelEditItem()
        }
        presenter.getDownloadingList()
    }

    private fun onDownloadStateChangeListener(downloadInfo: DownloadInfo) {
        logDebugTagged(
            " change listener  downloadInfo Title " + downloadInfo.title
                    + " State: " + downloadInfo.state + " downloadProgress " + downloadInfo.downloadPercent,
            "Listener"
        )
        // Null when the task has no row in the current list, and such updates then only touch the
        // button state.
        val curPosition = curDownloadingSizeMap[generateKey(downloadInfo)]
        // A completed task leaves the list at once. Removal also subtracts it from the selection
        // totals and rebuilds the index.
        if (downloadInfo.state == DownloadInfo.State.COMPLETE) {
            //完成的直接移除
            curPosition?.let { removeItemWithPosition(it) }
            listenerStorageChange()

        } else {
            changeControlDownloadBtnState(downloadInfo)
            logDebugTagged(" change position: $curPosition", "Listener")
            curPosition?.let {
                // Guards against an index left stale between a removal and the next rebuild.
                if (it != -1 && it < downloadingItemList.size) {
                    logDebugTagged(" notify item change $curPosition ", "Listener")
                    downloadingItemList[it].downloadingInfo = downloadInfo
                    // Passing the item as payload lets the binder refresh the row in place.
                    downloadingAdapter?.notifyItemChanged(it, downloadingItemList[it])
                }
            }
        }
    }

    /**
     * Joins the three ids into one string, so "r1", "p2", "t3" give "r1p2t3". confirmDelete and
     * removeItemWithPosition build the same key inline, so all three must stay in step.
     */
    private fun generateKey(downloadInfo: DownloadInfo?): String {
        return if (downloadInfo == null) {
            ""
        } else {
            downloadInfo.resId + downloadInfo.parentId + downloadInfo.topParentId
        }
    }

    // 单击条目：下载中则暂停，未开始/暂停/出错则开始下载
    private fun onItemClickChangeState(downloadingItem: DownloadingItem) {
        val downloadInfo = downloadingItem.downloadingInfo
        logDebugTagged("downloading task: $downloadInfo", TAG)
        // Only a start goes through storage and network checks, and pausing a PREPARE or
        // DOWNLOADING task always proceeds.
        if (downloadInfo.state != DownloadInfo.State.PREPARE
            && downloadInfo.state != DownloadInfo.State.DOWNLOADING
            && !checkDownloadConditionPass()
        ) {
            return
        }
        // States not listed, COMPLETE among them, ignore the click.
        when (downloadInfo.state) {
            DownloadInfo.State.PREPARE, DownloadInfo.State.DOWNLOADING -> {
                presenter.stopDownloadTask(downloadInfo)
            }
            DownloadInfo.State.NOT_START, DownloadInfo.State.PAUSE, DownloadInfo.State.ERROR -> {
                if (NetworkUtils.isMobileData()) {
                    showUseMobileDownloadDialog(false, downloadingItem)
                } else {
                    presenter.addDownloadTask(downloadInfo)
                }

            }

            else -> {
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast.
     */
    private fun checkDownloadConditionPass(): Boolean {
        if (!isStorageSufficient()) {
            toastText(string(R.string.download_storage_insufficient_tip))
            return false
        }
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_UNKNOWN
            || NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO
        ) {
            toastText(string(R.string.download_error_network))
            return false
        }
        return true
    }

    /**
     * Used for bulk resume (isDownloadAll) or for one row, where singleItem must be non-null.
     */
    private fun showUseMobileDownloadDialog(isDownloadAll: Boolean, singleItem: DownloadingItem?) {
        var total = 0L
        if (isDownloadAll) {
            // The bulk estimate adds totalSize of every row whatever its state: rows of 100 MB and
            // 50 MB give 150 MB.
            downloadingItemList.forEach {
                total += it.downloadingInfo.totalSize
            }
        } else if (singleItem != null) {
            singleItem.downloadingInfo?.let {
                total = it.totalSize
            }
        }
        // A zero or unknown size falls back to the message with no cost figure.
        val message = if (total > 0) {
            String.format(
                string(R.string.download_mobile_data_title_with_cost),
                total.formatBytes(2)
            )
        } else {
            string(R.string.download_use_mobile_data_title)
        }
        XEDialog.showDialog(content = message,
            confirmString = string(R.string.download_begin_cache),
            onConfirm = {
                if (isDownloadAll) {
                    presenter.resumeAllDownloadTask()
                } else {
                    singleItem?.let {
                        singleItem.downloadingInfo?.let { presenter.addDownloadTask(it) }
                    }
                }
            })
    }

    //处于编辑状态，单击选择状态
    private fun onItemEdit(lessonCount: Int, lessonSize: Long) {
        // The arguments are deltas: +1 and size when a row is selected, -1 and minus size on
        // removal, and 0, 0 just to refresh the views without changing the totals.
        selectedLessonCount += lessonCount
        selectedLessonSize += lessonSize
        logDebugTagged(
            "selectedLessonCount: $selectedLessonCount selectedLessonSize: $selectedLessonSize",
            TAG
        )

        if (selectedLessonCount > 0) {
            downloadCountStatisticsTv.visibility = View.VISIBLE
            downloadCountStatisticsTv.text = String.format(
                string(R.string.download_selected_lesson_count_and_lesson_size),
                selectedLessonCount,
                selectedLessonSize.formatBytes(2)
            )
            // Turns on the delete button, which opens the confirm dialog only while this flag is
            // set.
            deleteDownloadingTaskTv.isSelected = true
        } else {
            downloadCountStatisticsTv.visibility = View.GONE
            deleteDownloadingTaskTv.isSelected = false
        }

        // Each row counts as one lesson, so three rows with three selected turns select-all on.
        if (selectedLessonCount == downloadingItemList.size) {
            selectAllTv.isSelected = true
        } else {
            selectAllTv.isSelected = false
        }
    }

    private fun updateDownloadingMapIndex() {
        // Clearing first drops keys of removed rows. If two rows share a key, the later index
        // wins.
        curDownloadingSizeMap.clear()

        for (i in 0..downloadingItemList.lastIndex) {
            val downloadingItem = downloadingItemList[i]
            curDownloadingSizeMap[generateKey(downloadingItem.downloadingInfo)] = i
        }

        logDebugTagged("map size: " + curDownloadingSizeMap.size, TAG)
    }

    private fun refreshDownloadRv() {
        // An empty list hides every control, leaves edit mode and has the host activity update its
        // manage label.
        if (downloadingItemList.isEmpty()) {
            emptyTipTv.visibility = View.VISIBLE
            editBottomCl.visibility = View.GONE
            storageInsufficientTv.visibility = View.GONE
            controlDownloadingLl.visibility = View.GONE
            this.isEditing = false
            if (activity is DownloadCenterActivity) {
                (activity as DownloadCenterActivity).changeManageText(this)
            }
        } else {
            emptyTipTv.visibility = View.GONE
            controlDownloadingLl.visibility = View.VISIBLE
        }
        downloadingAdapter?.notifyDataSetChanged()
    }

    fun editItem() {
        // Edit mode is never entered on an empty list.
        if (downloadingItemList.isEmpty()) {
            return
        }
        this.isEditing = true
        downloadingItemList.run {
            this.forEach { download -> download.editing = true }
        }
        editBottomCl.visibility = View.VISIBLE
        controlDownloadingLl.visibility = View.GONE
        // Zero deltas only refresh the counter, delete button and select-all state for the current
        // totals.
        onItemEdit(0, 0)
        downloadingAdapter?.notifyDataSetChanged()
    }

    private fun selectAll() {
        // Totals are zeroed before each row is added back, so rows already selected aren't counted
        // twice. Rows of 100 and 200 bytes give a count of 2 and a size of 300.
        selectedLessonCount = 0
        selectedLessonSize = 0L
        deleteDownloadingTaskTv.isSelected = true
        downloadingItemList.forEach {
            //这里并不用调暂停，直接修改状态即可。
            it.selected = true
            onItemEdit(1, it.downloadingInfo.totalSize)
        }
        downloadingAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears the selection but stays in edit mode.
     */
    private fun cancelSelectAll() {
        resetDownloadCountTv()
        downloadingItemList.forEach { it.selected = false }
        downloadingAdapter?.notifyDataSetChanged()
    }

    /**
     * Public so the host can leave edit mode, and also called by getDownloadingList.
     */
    fun cancelEditItem() {
        isEditing = false
        downloadingItemList.forEach {
            it.editing = false
            it.selected = false
        }
        resetDownloadCountTv()
        controlDownloadingLl.visibility = View.VISIBLE
        editBottomCl.visibility = View.GONE
        downloadCountStatisticsTv.visibility = View.GONE
        downloadingAdapter?.notifyDataSetChanged()
    }

    private fun resetDownloadCountTv() {
        selectedLessonCount = 0
        selectedLessonSize = 0L
        downloadCountStatisticsTv.visibility = View.GONE
        deleteDownloadingTaskTv.isSelected = false
    }

    /**
     * Deletes only the selected rows, and the callback receives a task's ids.
     */
    private fun confirmDelete() {
        val deleteList = ArrayList<DownloadInfo>()
        downloadingItemList.forEach {
            if (it.selected) {
                deleteList.add(it.downloadingInfo)
            }
        }

        presenter.deleteDownloadTaskList(deleteList) { isSuccess, resId, parentId, topParentId ->

            if (isSuccess) {
                logDebugTagged("del success: ", TAG)
                // Finds the row's current position by key on each success. Since every removal
                // rebuilds the index, later callbacks still land on the right row even after
                // earlier rows shift.
                curDownloadingSizeMap[resId + parentId + topParentId]?.let {
                    removeItemWithPosition(
                        it
                    )
                }
            }
        }

    }

    /**
     * Long-pressing a row enters edit mode and has the host activity update its manage label.
     */
    private fun changeToEditingState() {
        editItem()
        if (activity is DownloadCenterActivity) {
            (activity as DownloadCenterActivity).changeManageText(this)
        }
    }

    //删除
    private fun removeItemWithPosition(position: Int) {
        if (position != -1 && position < downloadingItemList.size) {
            val downloadingItem = downloadingItemList[position]
            val downloadInfo = downloadingItem.downloadingInfo
            // A selected item's count and size are taken out of the totals after it leaves the
            // list.
            downloadingItemList.removeAt(position)
            if (downloadingItem.selected) {
                logDebugTagged("removeItem : $position", TAG)
                // Negative deltas lower the totals and may disable delete or clear select-all.
                onItemEdit(-1, -downloadInfo.totalSize)
            }
            // Dropping the key may flip the bulk button back to start in the next call.
            downloadingMap.remove(downloadInfo.resId + downloadInfo.parentId + downloadInfo.topParentId)

            changeDownloadControlTv()
            //这里需要更新索引
            updateDownloadingMapIndex()
            refreshDownloadRv()
        }
    }

    /**
     * Keeps downloadingMap in step with a task's state. Other states leave the map and label as
     * they are.
     */
    private fun changeControlDownloadBtnState(downloadInfo: DownloadInfo) {
        when (downloadInfo.state) {
            DownloadInfo.State.PREPARE, DownloadInfo.State.DOWNLOADING -> {
                val info = downloadInfo
                // The label is refreshed only when a key is added, so a stream of progress updates
                // doesn't reset it each time.
                if (!downloadingMap.containsKey(generateKey(info))) {
                    downloadingMap[generateKey(info)] = info.totalSize
                    changeDownloadControlTv()
                }

            }

            DownloadInfo.State.COMPLETE, DownloadInfo.State.PAUSE, DownloadInfo.State.NOT_START, DownloadInfo.State.ERROR -> {
                val info = downloadInfo
                downloadingMap.remove(generateKey(info))
                changeDownloadControlTv()
            }
            else -> {
            }
        }
    }

    private fun changeDownloadControlTv() {
        if (downloadingMap.isEmpty()) {
            downloadControlTv.text = string(R.string.download_control_start)
        } else {
            downloadControlTv.text = string(R.string.download_control_pause)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs after each list load and each completed task, and stops all tasks when space is short
     * and rows remain.
     */
    private fun listenerStorageChange() {
        logDebugTagged("isStorage sufficient: ${isStorageSufficient()}", TAG)
        if (isStorageSufficient()) {
            storageInsufficientTv.visibility = View.GONE
        } else {
            if (downloadingItemList.isNotEmpty()) {
                storageInsufficientTv.visibility = View.VISIBLE
                toastText(string(R.string.download_storage_insufficient_tip))
                presenter.stopAllDownloadTask()
            }
        }
    }

    // 可用空间需大于 500MB
    private fun isStorageSufficient(): Boolean {
        logDebugTagged("sd size: ${SDCardUtils.getExternalAvailableSize().formatBytes(2)}", TAG)
        // The limit is 524,288,000 bytes, and exactly that much free space still counts as
        // insufficient.
        return SDCardUtils.getExternalAvailableSize() > 500L * 1024 * 1024
    }

    companion object {
        /**
         * Log tag used by most of the logging calls here.
         */
        const val TAG = "DownloadingListFragment"
        fun newInstance(): DownloadingListFragment {
            return DownloadingListFragment()
        }

    }
}
