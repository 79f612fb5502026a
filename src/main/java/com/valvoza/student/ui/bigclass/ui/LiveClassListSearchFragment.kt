/*
 * Shows the search results for the keyword typed in the host activity. The activity's
 * LessonSearchPresenter publishes the keyword. Each new keyword reloads the first page from this
 * fragment's LivePresenter, and load-more appends later pages for the same keyword. The fragment
 * shares the all-classes layout with its filter hidden, and a tapped row always opens its class.
 */
package com.valvoza.student.ui.bigclass.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.gone
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.binder.BigClassItemBinder
import com.valvoza.student.ui.bigclass.manager.LiveClassListController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.presenter.LessonSearchPresenter
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.android.synthetic.main.bigclass_fragment_class_all.*
import me.drakeet.multitype.MultiTypeAdapter

/** 班课搜索的结果：the student's classes that hold the searched keyword, ten a page; a row opens its class. */
class LiveClassListSearchFragment : BaseFragment() {
    private val presenter by lazy { ViewModelProviders.of(this).get(LivePresenter::class.java) }
    private val listController by lazy { LiveClassListController(requireContext()) }
    private val items = ArrayList<ClassItemInfo>()
    private val listAdapter = MultiTypeAdapter()
    /**
     * Empty until the activity publishes a keyword. Paging and refresh reuse whatever keyword came
     * last.
     */
    private var keyword = ""
    private var page = LivePresenter.DEFAULT_PAGE

    override fun getLayoutId() = R.layout.bigclass_fragment_class_all

    override fun initData() {
        listAdapter.register(ClassItemInfo::class.java, BigClassItemBinder().apply {
            onLessonClick = { lesson, _, _ -> listController.lessonClick(requireContext(), lesson) }
        })
        listAdapter.items = items
        rv_class.layoutManager = LinearLayoutManager(requireContext())
        rv_class.adapter = listAdapter
        // The all-classes layout is reused, but search has no lesson or class mode, so the filter
        // is hidden.
        tv_filter.gone()
        topLayout.setOnRefreshListener { load(LivePresenter.DEFAULT_PAGE) }
        topLayout.setOnLoadMoreListener { load(page + 1) }
        presenter.classListSuc.observe(viewLifecycleOwner, Observer {
            page = it.data.page
            if (!it.isLoadMore) items.clear()
            items.addAll(it.data.list)
            listAdapter.notifyDataSetChanged()
            topLayout.finishRefresh()
            topLayout.finishLoadMore()
            topLayout.setNoMoreData(!it.data.hasMore)
            if (items.isEmpty()) stateViewEmpty() else stateViewContent()
        })
        presenter.classListError.observe(viewLifecycleOwner, Observer {
            topLayout.finishRefresh()
            topLayout.finishLoadMore()
            // A failed load-more keeps the rows already shown.
            if (!it.isLoadMore) stateViewError(it.code, it.message)
        })
        // Observed with the fragment as owner rather than viewLifecycleOwner. There is no load at
        // start: the first request waits for a keyword, and observing delivers the current one at
        // once if the LiveData already holds one.
        ViewModelProviders.of(requireActivity()).get(LessonSearchPresenter::class.java).getKeywordLiveData()
            .observe(this, Observer {
                keyword = it
                load(LivePresenter.DEFAULT_PAGE)
            })
    }

    /**
     * Same paging rule as the all-classes list: any page after DEFAULT_PAGE appends, and the
     * default page replaces.
     */
    private fun load(page: Int) = presenter.getClassList(
        LivePresenter.ClassStatus.All, search = keyword, page = page, isLoadMore = page > LivePresenter.DEFAULT_PAGE)
}
