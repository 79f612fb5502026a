/*
 * Shows a paged list of authorized courseware files and hands a file's button click to the host
 * through useCourseware. initData builds the list and RefreshManager, subscribes to the
 * presenter's success and failure LiveData, then requests the first page. The observers pass the
 * results to RefreshManager, which drives the refresh and load-more paging. isFirstLoadData keeps
 * updateData from reloading before that first request.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.gone
import com.valvoza.base.tools.ext.linear
import app.ext2.visible
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.FileItemBinder
import com.valvoza.teacher.ui.torvotra.model.FileInfoBean
import com.valvoza.teacher.ui.torvotra.presenter.ToolsPresenter
import kotlinx.android.synthetic.main.torvotra_fragment_authorize_courseware.*
import me.drakeet.multitype.MultiTypeAdapter

class AuthorizeCoursewareFragment : BaseLazyFragment() {
    private var listAdapter: MultiTypeAdapter? = null

    private var refreshManager: RefreshManager? = null

    private val presenter: ToolsPresenter by lazy {
        ViewModelProviders.of(this).get(ToolsPresenter::class.java)
    }

    private var isFirstLoadData = true

    /**
     * Set by the host and called with the clicked file; while it is null, clicks do nothing.
     */
    var useCourseware: ((FileInfoBean) -> Unit)? = null

    private fun initReceiveData() {
        presenter.authorizeListSuc.observe(this, Observer<BaseViewModel.Success<BaseViewModel.DataPage<FileInfoBean>>> { data ->
            refreshManager?.onLoaded(data.data.list, data.isLoadMore, !data.data.hasMore)
            // The empty hint is only shown for an empty first page
            if (!data.isLoadMore) {
                if (data.data.list.isEmpty()) {
                    rl_nodata.visible()
                } else {
                    rl_nodata.gone()
                }
            } else {
                rl_nodata.gone()
            }
        })

        presenter.authorizeListError.observe(this, Observer<BaseViewModel.Failure> {
            refreshManager?.showError(it.code, it.errorMsg)
        })
    }

    private fun initRecycleView() {
        bigclas_rv.linear()

        listAdapter = MultiTypeAdapter().apply {
            register(FileInfoBean::class.java, FileItemBinder().apply {
                clickBtn = { data -> useCourseware?.invoke(data) }
            })
            bigclas_rv.adapter = this
        }

        // Paging starts at page 1 with 10 items per page. Load-more passes the page number it is
        // given, while refresh calls the presenter without a page, so getAuthorizeList's default
        // page applies.
        refreshManager = RefreshManager().apply {
            withRefreshLayout(topLayout)
            withAdapter(listAdapter)
            withStartPage(1)
            withPageSize(10)
            onRefresh {
                refreshData()
            }
            onLoadMore {
                presenter.getAuthorizeList(it, type = 1, status = "1", isLoadMore = true)
            }
        }
    }

    private fun refreshData() {
        presenter.getAuthorizeList(type = 1, status = "1")
        isFirstLoadData = false
    }

    fun updateData() {
        // Reload only once the initial load has been issued
        if (!isFirstLoadData) {
            presenter.getAuthorizeList(type = 1, status = "1")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_fragment_authorize_courseware
    }

    override fun initData() {
        // The adapter and RefreshManager are built before observing, so results reach onLoaded
        // instead of being dropped by the null-safe calls.
        initRecycleView()
        initReceiveData()
        refreshData()
    }
}
