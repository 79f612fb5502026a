/*
 * Shows a paged list of file items from the presenter's authorize list, with pull-to-refresh and
 * load-more handled by RefreshManager. initData wires the list and its RefreshManager, then the
 * LiveData observers, then asks for the first page. Results and errors come back through the
 * presenter's LiveData and are handed to RefreshManager. Tapping an item's button passes that item
 * to useCourseware.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.account.store.AccountManager
import app.ext2.gone
import com.valvoza.base.tools.ext.linear
import app.ext2.visible
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.FileItemBinder
import com.valvoza.teacher.ui.torvotra.model.FileInfoBean
import com.valvoza.teacher.ui.torvotra.presenter.ToolsPresenter
import kotlinx.android.synthetic.main.torvotra_fragment_authorize_courseware.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 托盘
 */
class TrayFragment : BaseLazyFragment() {

    /**
     * Set by the host; while it is null, item button taps do nothing.
     */
    var useCourseware: ((item: FileInfoBean) -> Unit)? = null

    private val presenter: ToolsPresenter by lazy {
        ViewModelProviders.of(this).get(ToolsPresenter::class.java)
    }
    private var refreshManager: RefreshManager? = null
    private var listAdapter: MultiTypeAdapter? = null

    override fun getLayoutId(): Int = R.layout.torvotra_fragment_authorize_courseware

    override fun initData() {
        // Runs before the observers so that refreshManager exists when results arrive; the
        // observers' ?. calls would otherwise skip them.
        initRecycleView()
        initReceiveData()
        refreshData()
    }

    private fun initReceiveData() {
        presenter.authorizeListSuc.observe(this, Observer {
            // The third argument marks the end of the list once the server reports hasMore false.
            refreshManager?.onLoaded(it.data.list, it.isLoadMore, !it.data.hasMore)
            // The empty view is only shown for an empty first page
            if (!it.isLoadMore) {
                if (it.data.list.isEmpty()) {
                    rl_nodata.visible()
                } else {
                    rl_nodata.gone()
                }
            } else {
                rl_nodata.gone()
            }
        })

        presenter.authorizeListError.observe(this, Observer {
            // Load-more failures and refresh failures both go to RefreshManager, which gets the
            // flag to tell them apart.
            refreshManager?.finishWithError(it.isLoadMore, it.message)
        })
    }


    private fun initRecycleView() {
        bigclas_rv.linear()
        val adapter = MultiTypeAdapter()

        val itemBinder = FileItemBinder()
        itemBinder.clickBtn = {
           useCourseware?.invoke(it)
        }
        adapter.register(FileInfoBean::class.java, itemBinder)
        bigclas_rv.adapter = adapter
        this.listAdapter = adapter

        refreshManager = RefreshManager().apply {
            withRefreshLayout(topLayout)
            withAdapter(listAdapter)
            // Paging starts at page 1 with 10 items per page.
            withStartPage(1)
            withPageSize(10)
            onRefresh {
                refreshData()
            }
            onLoadMore {
                // A phone-bound account sends is_bind_phone 1 and type 2; any other account sends
                // 0 and 1.
                presenter.getAuthorizeList(it, is_bind_phone = if(AccountManager.getAccountInfo().isBindPhone) 1 else 0, type = if(AccountManager.getAccountInfo().isBindPhone) 2 else 1, isLoadMore = true)
            }
        }
    }

    private fun refreshData() {
        // No page argument is given, so the presenter's default applies; isLoadMore is also left
        // at its default.
        presenter.getAuthorizeList(is_bind_phone = if(AccountManager.getAccountInfo().isBindPhone) 1 else 0, type = if(AccountManager.getAccountInfo().isBindPhone) 2 else 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
