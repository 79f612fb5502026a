/*
 * Shows the cached items of one goods in a sortable list and sends each tap to playback, live
 * review or an error dialog, depending on the item's rights status. initData copies the shop id,
 * goods id and goods type from the arguments into the presenter. It then sets up the list, wires
 * the listeners and asks the presenter for cached data. The presenter answers through the
 * onGetSingleListData callback and pushes update-period text through LiveData. Toggling the sort
 * order and receiving a successful DeleteCachedEvent both rerun loadData. Play-state callbacks
 * clear the playing flag on every row, then set it on the matching row.
 */
package com.valvoza.student.ui.download.detail

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.store.AccountManager
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.log.logDebug
import app.ext2.Event
import app.ext2.argument
import app.ext2.hide
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.onClick
import app.ext2.postDelay
import app.ext2.show
import app.ext2.string
import app.ext2.toastText
import app.download.manager.DownloadManagers
import com.valvoza.merchant.core.ui.share.XSSharekit
import com.valvoza.sdk.download.model.RightStatus
import com.valvoza.student.SortType
import com.valvoza.student.ui.download.R
import app.cache.event.DeleteCachedEvent
import app.cache.model.CachedGoodsInfo
import com.valvoza.student.ui.download.batch.model.SectionItem
import com.valvoza.student.ui.download.detail.adapter.DetailCatalogAdapter
import com.valvoza.student.ui.download.detail.presenter.DetailCatalogSinglePresenter
import com.valvoza.student.ui.download.livereview.DownloadLiveReviewActivity
import com.valvoza.student.ui.download.livereview.model.LiveCourseInfo
import kotlinx.android.synthetic.main.download_fragment_detail_catalog.*
import org.jetbrains.anko.support.v4.withArguments

class DetailCatalogSingleFragment : BaseDownloadDetailFragment() {

    companion object {
        /**
         * The argument keys must match the ones initData reads back. A missing key falls back to
         * an empty string or -1 there.
         */
        fun newInstance(shopId: String, goodsId: String, goodsType: Int): DetailCatalogSingleFragment {
            return DetailCatalogSingleFragment().withArguments("shop_id" to shopId, "goods_id" to goodsId, "goods_type" to goodsType)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.download_fragment_detail_catalog
    }

    private val listAdapter by lazy { DetailCatalogAdapter() }

    /**
     * Created on first access, which happens in initData. Creating it also binds the period
     * observer to this fragment's lifecycle and sets the callback that receives list results.
     */
    private val presenter: DetailCatalogSinglePresenter by lazy {
        ViewModelProviders.of(this)[DetailCatalogSinglePresenter::class.java].apply {
            downloadApi = DownloadManagers.create(
                AccountManager.getAccountInfo().userId,
                this@DetailCatalogSingleFragment,
                this, true)

            onUpdatePeriods.observe(this@DetailCatalogSingleFragment, Observer {
                updatePeriods(it)
            })
            onGetSingleListData = this@DetailCatalogSingleFragment::onGetSingleListData
        }
    }

    /**
     * Loading is set here and cleared only in the delayed block of onGetSingleListData. ASC
     * switches to DESC and DESC switches to ASC. Any other state keeps its order but still
     * reloads.
     */
    private fun clickRp() {
        setLoading(true)

        when (presenter.currentRangeState) {
            SortType.ASC -> {
                presenter.currentRangeState = SortType.DESC
                iv_sort.setImageResource(R.mipmap.download_positive_icon)
            }
            SortType.DESC -> {
                presenter.currentRangeState = SortType.ASC
                iv_sort.setImageResource(R.mipmap.download_reverse_icon)
            }
            else -> {
            }
        }

        loadData()
    }

    /**
     * position indexes straight into the adapter data, and each entry is cast to SectionItem.
     * isJumpPage is passed on to presenter playback only.
     */
    private fun clickItem(position: Int, isJumpPage: Boolean) {
        if (listAdapter.data.isNotEmpty()) {
            val item = listAdapter.data[position] as SectionItem
            val rightsStatus = item.t.resRightStatus
            logDebug("rightsStatus: $rightsStatus, item title: ${item.t.title}")

            when (rightsStatus) {
                //权限正常
                RightStatus.NORMAL.value -> {
                    // Items with contentType 4 open DownloadLiveReviewActivity with the item's
                    // live fields instead of presenter playback.
                    if (item.t.contentType != 4) {
                        presenter.playItem(item, isJumpPage)
                    } else {
                        DownloadLiveReviewActivity.start(
                            requireActivity(),
                            LiveCourseInfo(item.t.courseId, item.t.shopId, item.t.resourceId,
                                item.t.liveRoomId,item.t.liveCourseUrl,item.t.title,
                                item.t.coverUrl, item.t.isReviewable,item.t.isDownloadable, item.t.canSeek))
                    }
                }
                //权限风控
                RightStatus.RISK_CONTROL.value -> {
                    XEDialog.showDialog(
                        title = string(R.string.download_rights_play_error),
                        content = string(R.string.download_rights_lesson_error),
                        isShowCancel = false, confirmString = string(R.string.download_confirm_know))
                }
                //权限失效
                RightStatus.RIGHTS_INVALIDATION.value -> {
                    // An invalid right offers purchase through the share dialog, built from the
                    // currentCachedGoodsInfo the base class holds.
                    XEDialog.showDialog(
                        title = string(R.string.download_rights_play_error),
                        content = string(R.string.download_rights_invalid),
                        isShowCancel = false, confirmString = string(R.string.download_go_to_buy),
                        onConfirm = {
                            onShowProfitDialog(currentCachedGoodsInfo)
                        })
                }
                //课程已被删除
                RightStatus.COURSE_DELETED.value -> {
                    XEDialog.showDialog(
                        title = string(R.string.download_rights_play_error),
                        content = string(R.string.download_rights_course_deleted),
                        isShowCancel = false, confirmString = string(R.string.download_confirm_know))
                }
                //当前章节已被删除
                RightStatus.COURSE_REMOVED.value -> {
                    XEDialog.showDialog(
                        title = string(R.string.download_rights_play_error),
                        content = string(R.string.download_rights_lesson_remove),
                        isShowCancel = false, confirmString = string(R.string.download_confirm_know))
                }
                // 未知情况
                else -> {
                    // Any status not matched above gets only a toast, with no dialog.
                    toastText(string(R.string.download_rights_lesson_error))
                }
            }
        }
    }

    private fun updatePeriods(periods: String) {
        // Blank text is ignored, so the previously shown periods stay on screen.
        if (periods.isNotBlank()) {
            tv_update_periods.text = periods
        }
    }

    private fun initListView() {
        // Hides srl_all and shows the update-periods label above the list.
        srl_all.hide()
        tv_update_periods.show()

        rv_list.apply {
            setHasFixedSize(true)
            setLinearLayoutManager()
            adapter = listAdapter

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator?.changeDuration = 0
        }
    }

    private fun initListener() {
        iv_sort.onClick { clickRp() }

        // Tapping a row always passes isJumpPage true. Tapping a child view passes false only for
        // the play button, so that button plays without the jump.
        listAdapter.run {
            //点击条目
            setOnItemClickListener { adapter, view, position -> clickItem(position, true) }

            //点击条目内部的控件
            setOnItemChildClickListener { adapter, view, position -> clickItem(position, view.id != R.id.btn_item_play) }
        }
    }

    /**
     * Shows the loading state. The result arrives later through onGetSingleListData rather than as
     * a return value.
     */
    private fun loadData() {
        stateViewLoading()
        presenter.getCachedListData()
    }

    private fun onGetSingleListData(list: List<SectionItem>) {
        stateViewContent()

        // The empty view is inflated once and reused on later reloads.
        if (listAdapter.emptyView == null) {
            listAdapter.emptyView = View.inflate(context, R.layout.download_list_nomore_data, null)
        }

        listAdapter.setNewData(list)

        // The scroll to the first row and setLoading(false) run 500 ms later, and only if
        // isFragmentReady() is true. After a sort toggle, this lands the reordered list at the
        // top.
        if (isFragmentReady()) {
            activity?.postDelay(500) {
                rv_list.scrollToPosition(0)
                setLoading(false)
            }
        }
    }

    override fun initData() {
        super.initData()

        // Missing arguments default to an empty string for the ids and -1 for the goods type
        // before the first load.
        presenter.mShopId = argument<String>("shop_id") ?: ""
        presenter.mGoodsId = argument<String>("goods_id") ?: ""
        presenter.mGoodsType = argument<Int>("goods_type") ?: -1
        initListView()
        initListener()
        loadData()
    }

    /**
     * Runs in two passes so that only one row shows as playing. For example, switching from
     * resource A to resource B first clears and refreshes A's row. It then sets B's flag wherever
     * both resourceId and sectionId equal parentId match.
     */
    override fun onUpdateItemPlayState(resourceId: String, isPlaying: Boolean, parentId: String) {
        listAdapter.data.takeIf { it.isNotEmpty() }?.let {
            //清除老数据
            it.forEachIndexed { index, multiEntity ->
                if ((multiEntity.t as SectionItem.Content).isPlaying) {
                    (multiEntity.t as SectionItem.Content).isPlaying = false
                    listAdapter.refreshNotifyItemChanged(index)
                }
            }

            //设置新的正在播放标志位
            it.forEachIndexed { index, multiEntity ->
                if (multiEntity.t.resourceId == resourceId && multiEntity.sectionId == parentId) {
                    multiEntity.t.isPlaying = isPlaying
                    listAdapter.refreshNotifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Only a DeleteCachedEvent with isSuccess true reloads the list. Failed deletions and other
     * event types change nothing here.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        if (event.data is DeleteCachedEvent) {
            val e = event.data as DeleteCachedEvent
            if (e.isSuccess) {
                loadData()
            }
        }
    }

    /**
     * Returning true is what lets onEvent receive DeleteCachedEvent.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Passes the goods id, icon, title, price, line price and link straight to the share dialog.
     */
    private fun onShowProfitDialog(courseInfo: CachedGoodsInfo) {
        XSSharekit.showShareDialog(courseInfo.goodsId, courseInfo.shopIcon,
            courseInfo.goodsTitle, courseInfo.goodsPrice, courseInfo.goodsLinePrice, courseInfo.goodsResLink)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
