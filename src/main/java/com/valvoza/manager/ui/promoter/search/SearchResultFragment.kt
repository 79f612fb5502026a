/*
 * Shows paged search results from the shared PromoterViewModel in a RecyclerView with
 * pull-to-refresh and load-more. initData runs in order: it creates the binder and adapter,
 * attaches them to the list, then hands the adapter to a RefreshManager that turns refresh into a
 * page-1 load and load-more into an appended load of the page it supplies. Results arrive through
 * commentList and are applied 300 ms later, after the binder receives the current keyword and
 * page. Failures from commentFailure show the error state. The empty state picks its tip from
 * keywordTypes by the current page.
 */
package com.valvoza.manager.ui.promoter.search

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.tools.ext.divider
import ui.dp2px
import app.ext2.postDelay as postDelayed
import com.valvoza.base.tools.ext.linear as vertical
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.manager.ui.promoter.PromoterViewModel
import com.valvoza.manager.ui.promoter.R
import com.valvoza.merchant.sdk.core.service.promoter.SearchListResponse.PromoterCustomer
import me.drakeet.multitype.MultiTypeAdapter

class SearchResultFragment : BaseFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    private var refreshHelper: RefreshManager? = null

    private lateinit var viewModel: PromoterViewModel
    private var binder: SearchBinder? = null
    private var adapter: MultiTypeAdapter? = null

    override fun getLayoutId(): Int = R.layout.Z3

    override fun initData() {
        // InitViewModel
        viewModel = ViewModelProvider(requireActivity()).get(PromoterViewModel::class.java)
        // Binder
        binder = SearchBinder()
        // Adapter
        adapter = MultiTypeAdapter().apply {
            register(PromoterCustomer::class.java, binder!!)
        }
        // RecyclerView
        getCachedView(R.id.M3).apply {
            // The cast smart-casts this to RecyclerView for the rest of the block; if the view
            // isn't there, getCachedView returns null and the cast throws.
            this as RecyclerView
            vertical()
            // Qualified because, inside apply, a bare adapter would refer to the RecyclerView's
            // own property.
            adapter = this@SearchResultFragment.adapter
            divider(0, dp2px(12f))
        }

        // Refresh Helper
        refreshHelper = RefreshManager().apply {
            withRefreshLayout(getCachedView(R.id.L3) as SmartRefreshLayout?)
            withAdapter(adapter)
            withStateView(this@SearchResultFragment)
            // Pages are requested in steps of 10, counting from 1.
            withPageSize(10)
            withStartPage(1)
            onRefresh {
                // A refresh always reloads page 1 without isAppend, so the list is replaced rather
                // than extended.
                val nextPage = 1
                // NetworkLoad
                viewModel.loadCommentSearchList(
                    pageNumber = nextPage
                )
            }
            // nextPage is supplied by RefreshManager, and isAppend adds the results after the rows
            // already shown.
            onLoadMore { nextPage ->
                // NetworkLoad
                viewModel.loadCommentSearchList(
                    pageNumber = nextPage,
                    isAppend = true
                )
            }
        }

        viewModel.commentList.observe(this) {
            // Inside the delayed block, the content state is shown and the binder fields are
            // updated before setData pushes the rows, so rows bound by that call see the new
            // keyword and page.
            postDelayed(300) {
                stateViewContent()
                binder?.keyword = viewModel.keyword
                binder?.status = viewModel.page
                refreshHelper?.setData(it.data, it.isLoadMore, false)
            }
        }

        viewModel.commentFailure.observe(this) {
            refreshHelper?.showError(it.error, it.content)
        }
    }

    /**
     * Retries with the view model's default arguments.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // NetworkLoad
        viewModel.loadCommentSearchList()
    }

    @SuppressLint("SetTextI18n")
    override fun stateViewEmpty() {
        // Takes the second value of the first pair whose first value equals page. With no match,
        // the tip falls back to "内容", giving "暂无相关内容".
        val tip = viewModel.keywordTypes.firstOrNull {
            it.first == viewModel.page
        }?.second ?: "内容"
        super.stateViewEmpty(R.layout.X3, -1, -1, {}, {})
        // After the custom empty layout is set, fills in its image and tip text.
        getStateView()?.getView(2)?.apply {
            findViewById<ImageView>(R.id.G9).setImageResource(R.mipmap.e2)
            findViewById<TextView>(R.id.tk).text = "暂无相关$tip"
        }
    }

    /**
     * Same cache rule as the history screen: null results are not stored, so a failed lookup is
     * retried on the next call.
     */
    fun getCachedView(@IdRes viewId: Int): View? {
        var cv = viewCache[viewId]
        if (cv == null) {
            cv = view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = cv
        }
        return cv
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied here so views from the old hierarchy are not reused after the view is recreated.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
