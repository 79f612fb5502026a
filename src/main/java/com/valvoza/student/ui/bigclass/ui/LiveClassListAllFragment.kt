/*
 * Lists the student's big classes page by page, with pull-to-refresh and load-more. The fragment
 * asks its own LivePresenter for class lists. The success observer either replaces or extends the
 * items, depending on whether the result was a load-more, and keeps page in step with the last
 * page received. The filter menu sets status, which only changes what a tapped row opens; it does
 * not reload the list.
 */
package com.valvoza.student.ui.bigclass.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.onClick
import com.lxj.xpopup.XPopup
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.binder.BigClassItemBinder
import com.valvoza.student.ui.bigclass.manager.LiveClassListController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.android.synthetic.main.bigclass_fragment_class_all.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 全部班课：the student's lessons, newest page first, ten a page; a row opens its class (or, by
 * lesson, the lesson itself).
 */
class LiveClassListAllFragment : BaseLazyFragment() {
    /**
     * Scoped to this fragment, so the list results belong to this screen alone.
     */
    private val presenter by lazy { ViewModelProviders.of(this).get(LivePresenter::class.java) }
    private val listController by lazy { LiveClassListController(requireContext()) }
    private val items = ArrayList<ClassItemInfo>()
    private val listAdapter = MultiTypeAdapter()
    /**
     * The last page received. Load-more asks for the page after it.
     */
    private var page = LivePresenter.DEFAULT_PAGE
    private var status = AllClassStatus.course

    override fun getLayoutId() = R.layout.bigclass_fragment_class_all

    override fun initData() {
        listAdapter.register(ClassItemInfo::class.java, BigClassItemBinder().apply {
            onLessonClick = { lesson, _, _ -> open(lesson) }
        })
        listAdapter.items = items
        rv_class.layoutManager = LinearLayoutManager(requireContext())
        rv_class.adapter = listAdapter
        tv_filter.text = status.title
        tv_filter.onClick {
            XPopup.Builder(requireContext()).atView(tv_filter).asCustom(AllClassMenu(requireContext(), status) { chosen, _ ->
                status = chosen
                tv_filter.text = chosen.title
            }).show()
        }
        topLayout.setOnRefreshListener { load(LivePresenter.DEFAULT_PAGE) }
        topLayout.setOnLoadMoreListener { load(page + 1) }
        presenter.classListSuc.observe(viewLifecycleOwner, Observer {
            // Taken from the response rather than from the request, so a later load-more continues
            // from the page that actually arrived.
            page = it.data.page
            // A first-page result replaces the list, and a load-more result is appended to it.
            if (!it.isLoadMore) items.clear()
            items.addAll(it.data.list)
            listAdapter.notifyDataSetChanged()
            topLayout.finishRefresh()
            topLayout.finishLoadMore()
            // The footer stops offering more once the server reports no further pages.
            topLayout.setNoMoreData(!it.data.hasMore)
            if (items.isEmpty()) stateViewEmpty() else stateViewContent()
        })
        presenter.classListError.observe(viewLifecycleOwner, Observer {
            topLayout.finishRefresh()
            topLayout.finishLoadMore()
            // A failed load-more keeps the rows already shown; only a failed first page switches
            // to the error view.
            if (it.isLoadMore) return@Observer
            stateViewError(it.code, it.message)
        })
        load(LivePresenter.DEFAULT_PAGE)
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        load(LivePresenter.DEFAULT_PAGE)
    }

    /**
     * Any page after DEFAULT_PAGE counts as a load-more. For example, page 2 appends and the
     * default page replaces.
     */
    private fun load(page: Int) =
        presenter.getClassList(LivePresenter.ClassStatus.All, page = page, isLoadMore = page > LivePresenter.DEFAULT_PAGE)

    private fun open(lesson: ClassItemInfo) {
        if (status == AllClassStatus.lesson) {
            // calendarLessonClick returning false reloads the first page.
            if (!listController.calendarLessonClick(lesson)) load(LivePresenter.DEFAULT_PAGE)
        } else {
            listController.lessonClick(requireContext(), lesson)
        }
    }
}
