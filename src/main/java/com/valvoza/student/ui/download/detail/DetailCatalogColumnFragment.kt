/*
 * Shows the cached download catalog of one column as a sectioned list, with a module picker dialog
 * and a sort toggle. The presenter, a ViewModel scoped to this fragment, does the loading and
 * reports back through two function references set when it is first used. initData copies the
 * launch arguments into the presenter and then triggers the first load. Picking a module or
 * flipping the sort order sets presenter state and reloads. Taps on lessons either play them, open
 * the live review screen, or explain why the user's rights do not allow playback.
 */
package com.valvoza.student.ui.download.detail

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.core.ui.share.XSSharekit
import com.valvoza.sdk.download.model.RightStatus
import com.valvoza.student.SortType
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.cache.SelectType
import com.valvoza.student.ui.download.batch.dialog.DetailModuleDialogManager
import com.valvoza.student.ui.download.batch.model.SectionItem
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.student.ui.download.detail.adapter.DetailCatalogAdapter
import com.valvoza.student.ui.download.detail.presenter.DetailCatalogColumnPresenter
import com.valvoza.student.ui.download.livereview.DownloadLiveReviewActivity
import com.valvoza.student.ui.download.livereview.model.LiveCourseInfo
import app.ext2.Event
import app.ext2.argument
import app.ext2.onClick
import app.ext2.postDelay
import app.ext2.string
import app.ext2.toastText
import app.ext2.visible
import app.log.logDebug
import app.account.store.AccountManager
import app.download.manager.DownloadManagers
import app.cache.event.DeleteCachedEvent
import app.cache.model.CachedGoodsInfo
import app.cache.model.ColumnSelectItem
import kotlinx.android.synthetic.main.download_fragment_detail_catalog.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 专栏详情目录
 */
class DetailCatalogColumnFragment : BaseDownloadDetailFragment() {
    companion object {
        private const val ARG_SHOP_ID = "shop_id"
        private const val ARG_GOOD_ID = "goods_id"
        private const val ARG_GOODS_TYPE = "goods_type"

        /**
         * The three values are read back in initData; a missing shop or goods id becomes an empty
         * string, and a missing goods type becomes -1.
         */
        fun newInstance(shopId: String, goodsId: String, goodsType: Int): DetailCatalogColumnFragment {
            return DetailCatalogColumnFragment().withArguments(
                ARG_SHOP_ID to shopId,
                ARG_GOOD_ID to goodsId,
                ARG_GOODS_TYPE to goodsType
            )
        }
    }

    private val listAdapter by lazy { DetailCatalogAdapter() }

    /**
     * The first access builds the ViewModel, gives it a download API for the current user, and
     * connects its two data callbacks to this fragment. Any later read gets this same configured
     * instance.
     */
    private val presenter by lazy {
        // 属性代理懒加载
        val presenter = { ViewModelProviders.of(this).get(DetailCatalogColumnPresenter::class.java) }()
        presenter.downloadApi =
            DownloadManagers.create(AccountManager.getAccountInfo().userId, this, presenter, true)
        presenter.onGetColumnSelectListData = ::onGetColumnSelectListData

        // The list callback feeds the main catalog list, while the select-list callback at the
        // line above feeds the module dialog.
        presenter.onGetSolnoTecListData = ::onGetColumnListData

        presenter
    }

    /**
     * If there is no context on first access, this stays null for good, because lazy caches the
     * result, and the header clicks then do nothing.
     */
    private val moduleDialogManager by lazy {
        context?.let {
            DetailModuleDialogManager(it, this)
        }
    }

    override fun getLayoutId() = R.layout.download_fragment_detail_catalog

    override fun isRegisterEventBus() = true

    override fun initData() {
        super.initData()

        // This is the first presenter access, so it also runs the lazy setup before the ids are
        // stored.
        presenter.mShopId = argument<String>(ARG_SHOP_ID) ?: ""
        presenter.mGoodsId = argument<String>(ARG_GOOD_ID) ?: ""
        presenter.mGoodsType = argument<Int>(ARG_GOODS_TYPE) ?: -1

        // The view and listeners are set up before loadData, so the adapter exists before the
        // presenter delivers any rows.
        initListView()
        initListener()
        loadData()
    }

    private fun initListView() {
        srl_all.visible()
        rv_list.setHasFixedSize(true)
        rv_list.setLinearLayoutManager()
        rv_list.adapter = listAdapter
        (rv_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Turning off change animations and setting the duration to zero lets play-state updates
        // through refreshNotifyItemChanged redraw a row without a fade.
        rv_list.itemAnimator?.changeDuration = 0
    }

    private fun initListener() {
        // The open and close callbacks each rotate the arrow by 180 degrees. After one open and
        // one close it is back where it started.
        srl_all.onClick {
            moduleDialogManager?.show(
                srl_all,
                {
                    iv_arrows_open.animate().rotationBy(180f).setDuration(300).start()
                },
                {
                    iv_arrows_open.animate().rotationBy(180f).setDuration(300).start()
                },
                ::handleSelectItemClick
            )
        }

        iv_sort.onClick { clickRp() }

        // A tap on the row always opens the page. A tap on a child view opens the page unless that
        // child is the play button, which only starts playback.
        listAdapter.setOnItemClickListener { _, _, position ->
            clickItem(position, true)
        }
        listAdapter.setOnItemChildClickListener { _, view, position ->
            clickItem(position, view.id != R.id.btn_item_play)
        }
    }

    /**
     * Header rows are ignored. For lesson rows, resRightStatus picks the action: NORMAL plays the
     * lesson, and each known problem status shows its own dialog. Any other value falls back to a
     * toast.
     */
    private fun clickItem(position: Int, isJumpPage: Boolean) {
        if (listAdapter.data.isNotEmpty()) {
            val item = listAdapter.data[position] as SectionItem
            if (!item.isHeader) {
                val rightsStatus = item.t.resRightStatus
                logDebug("rightsStatus: $rightsStatus, item title: ${item.t.title}")

                when {
                    // 权益正常
                    rightsStatus == RightStatus.NORMAL.value -> {
                        // Content type 4 opens the live review screen instead of going through
                        // presenter.playItem.
                        if (item.t.contentType != 4) {
                            presenter.playItem(item, isJumpPage)
                        } else {
                            DownloadLiveReviewActivity.start(
                                requireActivity(), LiveCourseInfo(
                                    item.t.courseId, item.t.shopId, item.t.resourceId,
                                    item.t.liveRoomId, item.t.liveCourseUrl, item.t.title,
                                    item.t.coverUrl, item.t.isReviewable, item.t.isDownloadable, item.t.canSeek
                                )
                            )
                        }
                    }
                    // 触发风控
                    rightsStatus == RightStatus.RISK_CONTROL.value -> {
                        XEDialog.showDialog(
                            title = string(R.string.download_rights_play_error),
                            content = string(R.string.download_rights_lesson_error),
                            isShowCancel = false, confirmString = string(R.string.download_confirm_know)
                        )
                    }
                    // 权益失效
                    rightsStatus == RightStatus.RIGHTS_INVALIDATION.value -> {
                        // Lapsed rights offer a buy button, which opens the share dialog for
                        // currentCachedGoodsInfo.
                        XEDialog.showDialog(
                            title = string(R.string.download_rights_play_error),
                            content = string(R.string.download_rights_invalid),
                            isShowCancel = false, confirmString = string(R.string.download_go_to_buy),
                            onConfirm = {
                                onShowProfitDialog(currentCachedGoodsInfo)
                            })
                    }
                    // 商品已删除
                    rightsStatus == RightStatus.COURSE_DELETED.value -> {
                        XEDialog.showDialog(
                            title = string(R.string.download_rights_play_error),
                            content = string(R.string.download_rights_course_deleted),
                            isShowCancel = false, confirmString = string(R.string.download_confirm_know)
                        )
                    }
                    // 课程已移除
                    rightsStatus == RightStatus.COURSE_REMOVED.value -> {
                        XEDialog.showDialog(
                            title = string(R.string.download_rights_play_error),
                            content = string(R.string.download_rights_lesson_remove),
                            isShowCancel = false, confirmString = string(R.string.download_confirm_know)
                        )
                    }
                    else -> {
                        // 默认展示权益异常
                        toastText(string(R.string.download_rights_lesson_error))
                    }
                }
            }
        }
    }

    /**
     * Shows the loading state and asks the presenter for the module list. The catalog rows arrive
     * later through onGetColumnListData.
     */
    private fun loadData() {
        stateViewLoading()
        presenter.getCachedSelectListData()
    }

    private fun onGetColumnSelectListData(data: List<ColumnSelectItem>) {
        moduleDialogManager?.updateData(data)
    }

    /**
     * The empty view is created only the first time. About 500 ms after new data is set, the list
     * scrolls to the top and the loading overlay is cleared, but only if the fragment was ready
     * when the data arrived.
     */
    private fun onGetColumnListData(data: List<SectionItem>) {
        stateViewContent()
        if (listAdapter.emptyView == null) listAdapter.emptyView = (View.inflate(context, R.layout.download_list_nomore_data, null))

        listAdapter.setNewData(data)

        if (isFragmentReady()) activity?.postDelay(500) {
            rv_list.scrollToPosition(0)
            setLoading(false)
        }
    }

    /**
     * Choosing a module shows its title in the header and stores its resourceId as the parent id.
     * It also switches between "all" and "single" selection and reloads only the catalog list.
     */
    private fun handleSelectItemClick(item: ColumnSelectItem) {
        setLoading(true)
        updateFloatLayoutLayout(item)
        presenter.mParentId = item.resourceId
        presenter.currentSelectType = if (item.isAllSelectType) SelectType.SELECT_TYPE_ALL else SelectType.SELECT_TYPE_SINGLE
        stateViewLoading()
        presenter.getCachedListData()
    }

    /**
     * Toggles the sort order between DESC and ASC and updates the icon. Any other value keeps its
     * order but still reloads both the module list and the catalog.
     */
    private fun clickRp() {

        when (presenter.currentRangeState) {
            SortType.DESC -> {
                presenter.currentRangeState = SortType.ASC
                iv_sort.setImageResource(R.mipmap.download_reverse_icon)
            }
            SortType.ASC -> {
                presenter.currentRangeState = SortType.DESC
                iv_sort.setImageResource(R.mipmap.download_positive_icon)
            }
            else -> {
            }
        }
        setLoading(true)
        loadData()
    }

    private fun updateFloatLayoutLayout(item: ColumnSelectItem) {
        tv_all.text = item.resourceTitle
    }

    /**
     * Works in two passes. The first clears every row marked as playing. The second sets isPlaying
     * on the rows whose resourceId and parentId both match. For example, if row 3 is playing and
     * row 5 starts, row 3 is cleared and row 5 is marked. When isPlaying is false, nothing stays
     * marked.
     */
    override fun onUpdateItemPlayState(resourceId: String, isPlaying: Boolean, parentId: String) {
        listAdapter.data.takeIf { !it.isNullOrEmpty() }?.run {
            forEachIndexed { index, item ->
                if (!item.isHeader && item.t.isPlaying) {
                    item.t.isPlaying = false

                    listAdapter.refreshNotifyItemChanged(index)
                }
            }
            forEachIndexed { index, item: SectionItem ->
                if (!item.isHeader && item.t.resourceId == resourceId
                    && item.parentId == parentId
                ) {
                    item.t.isPlaying = isPlaying

                    listAdapter.refreshNotifyItemChanged(index)
                }
            }
        }
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // A successful delete of cached content reloads the catalog. A failed delete leaves the
        // list unchanged.
        if (event.data is DeleteCachedEvent) {
            (event.data as DeleteCachedEvent).run {
                if (isSuccess) loadData()
            }
        }
    }

    /**
     * Fills the share dialog from the cached goods: its id, shop icon, title, price, line price
     * and link.
     */
    private fun onShowProfitDialog(courseInfo: CachedGoodsInfo) {
        XSSharekit.showShareDialog(
            courseInfo.goodsId,
            courseInfo.shopIcon,
            courseInfo.goodsTitle,
            courseInfo.goodsPrice,
            courseInfo.goodsLinePrice,
            courseInfo.goodsResLink
        )
    }

    /**
     * Only calls the base implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
