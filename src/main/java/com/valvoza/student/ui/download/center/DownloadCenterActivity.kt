/*
 * Shows two tabs: finished downloads, listed here through a MultiTypeAdapter, and running
 * downloads, shown in a DownloadingListFragment. The presenter publishes the finished list as
 * observable data, which replaces the adapter's list, and onResume reloads both tabs. One manage
 * button serves both tabs: on the running tab it toggles the fragment's editing, and on the
 * finished tab it toggles local editing, where selected items are deleted by course or by single
 * lesson. A tapped single lesson plays its local file according to its type.
 */
package com.valvoza.student.ui.download.center

import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.account.store.AccountManager
import app.audio.ui.api.AudioLauncher
import app.download.config2.DownloadNavigator
import app.download.manager.DownloadManagers
import app.download.model2.DownloadedItem
import app.ext2.observe
import app.ext2.onClick
import app.ext2.string
import app.ext2.toastText
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.center.binder.DownloadedItemBinder
import com.valvoza.student.ui.download.center.presenter.DownloadedCourseListPresenter
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import kotlinx.android.synthetic.main.download_activity_center.*
import me.drakeet.multitype.MultiTypeAdapter

/** 下载中心: the finished downloads (a column opens its detail) and, on the second tab, the running ones. */
class DownloadCenterActivity : BaseActivity() {

    private val presenter: DownloadedCourseListPresenter by lazy {
        ViewModelProviders.of(this)[DownloadedCourseListPresenter::class.java].apply {
            downloadApi = DownloadManagers.create(AccountManager.getAccountInfo().userId, this@DownloadCenterActivity, this, true)
            // Each download that completes reloads the finished list, and other state changes do
            // nothing here.
            onDownloadChangeListener = { if (it.state == DownloadInfo.State.COMPLETE) getDownloadedList() }
        }
    }
    private val downloadingFragment: DownloadingListFragment by lazy {
        // Reuses the fragment the manager already holds, for example after recreation, instead of
        // adding a second one.
        supportFragmentManager.findFragmentById(R.id.downloadingContainer) as? DownloadingListFragment
            ?: DownloadingListFragment.newInstance()
    }
    private val downloadedItems = mutableListOf<DownloadedItem>()
    private val downloadedAdapter = MultiTypeAdapter()
    /**
     * This is only true while the finished list has items; setDownloadedEditing enforces that.
     */
    private var downloadedEditing = false

    override fun getLayoutId() = R.layout.download_activity_center

    override fun initData() {
        backIv.onClick { finish() }
        downloadedAdapter.register(DownloadedItem::class.java, DownloadedItemBinder().apply {
            onItemClickToJump = { DownloadNavigator.openDetail(it.shopId, it.topParentId, it.topParentType) }
            onItemClickToPlay = { item -> item.singleDownloadInfo?.let { playSingle(it) } }
            onItemClickError = { toastText(string(R.string.download_center_forbidden)) }
            // A long press enters editing mode on the finished tab.
            onItemLongClick = { setDownloadedEditing(true) }
        })
        downloadedAdapter.items = downloadedItems
        downloadedListRv.setLinearLayoutManager()
        downloadedListRv.adapter = downloadedAdapter
        // The list instance stays the adapter's items, so clearing and refilling it plus
        // notifyDataSetChanged redraws the rows.
        presenter.downloadedList.observe(this) {
            downloadedItems.clear()
            downloadedItems.addAll(it)
            downloadedEmptyTv.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            downloadedAdapter.notifyDataSetChanged()
        }
        // The fragment is added only on a fresh start, since a restored fragment is already in the
        // container.
        if (supportFragmentManager.findFragmentById(R.id.downloadingContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.downloadingContainer, downloadingFragment).commitNow()
        }
        downloadedTabTv.onClick { showTab(false) }
        downloadingTabTv.onClick { showTab(true) }
        manageTv.onClick {
            // The visible container tells which tab the button acts on.
            if (downloadingContainer.visibility == View.VISIBLE) {
                if (downloadingFragment.isEditing) downloadingFragment.cancelEditItem() else downloadingFragment.editItem()
                changeManageText(downloadingFragment)
            } else {
                setDownloadedEditing(!downloadedEditing)
            }
        }
        deleteDownloadedTv.onClick { deleteSelected() }
        // The page opens on the finished tab.
        showTab(false)
    }

    override fun onResume() {
        super.onResume()
        // Both lists are queried again on every resume, not only on the first start.
        presenter.getDownloadedList()
        downloadingFragment.getDownloadingList()
    }

    private fun showTab(downloading: Boolean) {
        downloadedTabTv.isSelected = !downloading
        downloadingTabTv.isSelected = downloading
        downloadedLayout.visibility = if (downloading) View.GONE else View.VISIBLE
        downloadingContainer.visibility = if (downloading) View.VISIBLE else View.GONE
        // Switching tabs reapplies the finished tab's editing state, which also resets the manage
        // label for that tab.
        if (downloading) changeManageText(downloadingFragment) else setDownloadedEditing(downloadedEditing)
    }

    private fun setDownloadedEditing(editing: Boolean) {
        // An empty list cannot enter editing, and leaving editing clears every selection.
        downloadedEditing = editing && downloadedItems.isNotEmpty()
        downloadedItems.forEach {
            it.isEditing = downloadedEditing
            if (!downloadedEditing) it.isSelected = false
        }
        deleteDownloadedTv.visibility = if (downloadedEditing) View.VISIBLE else View.GONE
        manageTv.text = string(if (downloadedEditing) R.string.download_center_done else R.string.download_center_manage)
        downloadedAdapter.notifyDataSetChanged()
    }

    private fun deleteSelected() {
        val selected = downloadedItems.filter { it.isSelected }
        if (selected.isEmpty()) return
        // A column item, meaning topParentType above 0, is keyed by its topParentId and deletes
        // its whole downloaded list. A single item is keyed by its own resId and deletes just that
        // record.
        val delMap = selected.associate { item ->
            (if (item.topParentType > 0) item.topParentId else item.singleDownloadInfo!!.resId) to
                (item.columnDownloadedList ?: listOfNotNull(item.singleDownloadInfo)).toMutableList()
        }
        // Each deletion result reloads the finished list.
        presenter.deleteDownloadTaskList(delMap) { _, _ -> presenter.getDownloadedList() }
        // Editing ends straight away, without waiting for the deletions to finish.
        setDownloadedEditing(false)
    }

    /** A single lesson plays from its file through the program's own audio/video play calls (2 audio, 3 video). */
    private fun playSingle(info: DownloadInfo) {
        // Resource types other than 2 and 3 do nothing when tapped here.
        when (info.resType) {
            // Builds a one-item play list that starts at this lesson and reads the local file
            // path.
            2 -> AudioLauncher.playResourceList(
                info.resId,
                listOf(AudioItem(AudioIdentifier(info.appId, info.contentAppId, info.resId, info.parentId, info.topParentId, info.topParentType),
                    info.resTitle, parentTitle = info.parentTitle, coverUrl = info.resImgUrl, audioUrl = info.filePath.orEmpty())),
                activity = this, isFromCache = true
            )
            // The video plays from filePath with fromCache set.
            3 -> VideoApi.play(ResourceInfo(appId = info.appId, contentAppId = info.contentAppId, resourceId = info.resId,
                parentId = info.parentId, topParentId = info.topParentId, topParentType = info.topParentType,
                videoUrl = info.filePath, fromCache = true))
        }
    }

    /** The manage label follows the downloading list's editing state. */
    fun changeManageText(fragment: DownloadingListFragment) {
        manageTv.text = string(if (fragment.isEditing) R.string.download_center_done else R.string.download_center_manage)
    }
}
