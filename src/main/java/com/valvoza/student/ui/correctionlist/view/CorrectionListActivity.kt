/*
 * Shows a paged list of correction items with pull-to-refresh and load-more. RefreshManager owns
 * the refresh layout and adapter, and it asks the presenter for data when the user refreshes,
 * pages or returns to the screen. The presenter publishes (isLoadMore, payload) pairs on listData
 * and errorData. The observers send these back into RefreshManager, or into showLoadError when the
 * load failed. Failures show a full-page error state only when nothing has been loaded yet.
 * Otherwise the list stays, its spinner stops and a toast appears.
 */
package com.valvoza.student.ui.correctionlist.view

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.exception.ErrorMessageUtil
import app.ext2.fitStatusBar
import app.ext2.observeValue
import com.valvoza.base.tools.ext.setLinearLayout
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.string
import app.ext2.toast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.correctionlist.R
import com.valvoza.student.ui.correctionlist.model.CorrectionListModel.CorrectionList.CorrectionItem
import com.valvoza.student.ui.correctionlist.presenter.CorrectionListPresenter
import github.library.utils.Error
import me.drakeet.multitype.MultiTypeAdapter

class CorrectionListActivity : BaseActivity() {

    private lateinit var listAdapter: MultiTypeAdapter

    private lateinit var refreshManager: RefreshManager



    /**
     * ViewModelProvider scopes the presenter to this activity, so it and its last listData value
     * survive configuration changes.
     */
    private val presenter by lazy { ViewModelProvider(this)[CorrectionListPresenter::class.java] }

    override fun getLayoutId(): Int {
        return R.layout.activity_correction_list
    }

    override fun initPage() {
        super.initPage()
        AnalyticsTracker.trackPage("mine#mine_mistakes_page")
        immersiveStatusBar()
        fitStatusBar(findViewById<ConstraintLayout>(R.id.contentView))
        initObservers()
    }

    override fun initView() {
        // Only CorrectionItem has a binder, so the list rows must be of that type.
        listAdapter = MultiTypeAdapter().apply {
            register(
                CorrectionItem::class.java,
                CorrectionItemBinder(this@CorrectionListActivity)
            )
        }

        val listRv = findViewById<RecyclerView>(R.id.correction_list_rv)
        listRv.setLinearLayout()
        listRv.setAdapter(listAdapter)

        // Load-more can fire even when the first page is too short to fill the screen.
        findViewById<SmartRefreshLayout>(R.id.correction_list_sr).setEnableLoadMoreWhenContentNotFull(true)

        refreshManager = RefreshManager()
        refreshManager.bindRefreshLayout(findViewById(R.id.correction_list_sr))
        refreshManager.bindHost(this)
        refreshManager.bindAdapter(listAdapter)
        // Page numbers start at 1 with 15 items per page; the load-more callback receives the next
        // page number as it and passes it to the presenter.
        refreshManager.setStartOffset(1)
        refreshManager.withPageSize(15)
        // A refresh requests the presenter's default first page.
        refreshManager.withOnRefresh { presenter.getCorrectionListData() }
        refreshManager.setOnLoadMore {
            Logger.log("请求页数：$it", "jdoeloadnextpagecorrection")
            presenter.getCorrectionListData(true, it)
        }

    }

    private fun initObservers() {
        presenter.listData.observeValue(this) { (isLoadMore, data) ->
            hideLoading()
            try {
                // A null payload throws here and is handled like any load error; a null list
                // becomes empty, and pageStatus 1 is passed as the no-more-pages flag.
                refreshManager.setData(requireNotNull(data).list.orEmpty(), isLoadMore, data.pageStatus == 1)
            } catch (e: Throwable) {
                showLoadError(isLoadMore, e)
            }
        }
        presenter.errorData.observeValue(this) { (isLoadMore, e) ->
            hideLoading()
            showLoadError(isLoadMore, e)
        }
    }

    /**
     * 错误展示
     * @param [isLoadMore] 是否是加载更多
     * @return [Unit]
     */
    private fun showLoadError(isLoadMore: Boolean, e: Throwable) {
        // There are three paths: first load with no data (error page and return, no toast), failed
        // refresh over existing data (stop the spinner and keep the list), and failed load-more
        // (stop the footer).
        if (!isLoadMore) {
            // listData.value is null only if no result was ever delivered. A delivered null
            // payload leaves it non-null, so that case takes the else branch.
            if (presenter.listData.value == null) {
                if (ErrorMessageUtil.getErrorMessage(e) == "NETWORK_ERROR") {
                    stateViewError(Error.NetWork, "暂无网络连接，请检查网络连接后重试")
                } else {
                    stateViewError(e, ErrorMessageUtil.getErrorMessage(e))
                }
                return
            } else {
                // If the last delivered page had pageStatus 1, the footer is put back in its
                // no-more-data state.
                if (presenter.listData.value!!.second?.pageStatus == 1) {
                    findViewById<SmartRefreshLayout>(R.id.correction_list_sr).finishRefresh().setNoMoreData(true)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.correction_list_sr).finishRefresh()
                }
                Logger.log("刷新时发生异常！", "jdoecorrectionlistrefresh")
            }
        } else {
            findViewById<SmartRefreshLayout>(R.id.correction_list_sr).finishLoadMore()
            Logger.log("加载更多时发生异常！", "jdoecorrectionlistloadmore")
        }
        // The network error gets a fixed message, and any other error shows its own message.
        if (ErrorMessageUtil.getErrorMessage(
                e
            ) == "NETWORK_ERROR"
        ) {
            "似乎已断开与互联网的连接".toast()
        } else {
            ErrorMessageUtil.getErrorMessage(e).toast()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume triggers the bound refresh layout, so the list reloads whenever the screen
        // comes back into view.
        findViewById<SmartRefreshLayout>(R.id.correction_list_sr).autoRefresh()
    }

    // 点击重试
    override fun onStateViewRetryListener() {
        // The loading overlay is hidden again by whichever observer fires next.
        showLoading()
        presenter.getCorrectionListData()
    }

    // 空数据时展示的页面
    override fun stateViewEmpty() {
        super.stateViewEmpty(
            R.drawable.collect_empty_icon,
            string(
                R.string.correction_list_empty
            )
        )
    }

    /**
     * Returns false so the base class does not show its default loading state view.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }
}
