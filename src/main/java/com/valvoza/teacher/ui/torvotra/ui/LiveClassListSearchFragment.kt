package com.valvoza.teacher.ui.torvotra.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.gone
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.BigClassItemBinder
import com.valvoza.teacher.ui.torvotra.manager.LiveClassListController
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import com.valvoza.teacher.ui.torvotra.presenter.LessonSearchPresenter
import kotlinx.android.synthetic.main.torvotra_fragment_class_all.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

/** 班课搜索的结果：the lecturer's classes that hold the searched keyword, ten a page; a row opens its class. */
class LiveClassListSearchFragment : BaseFragment() {
    private val listController by lazy { LiveClassListController(requireContext()) }
    private val items = ArrayList<ClassItemInfo>()
    private val listAdapter = MultiTypeAdapter()
    private var keyword = ""
    private var page = LiveClassListAllFragment.FIRST_PAGE

    override fun getLayoutId() = R.layout.torvotra_fragment_class_all

    override fun initData() {
        listAdapter.register(ClassItemInfo::class.java, BigClassItemBinder().apply {
            onLessonClick = { lesson, _, _ -> listController.lessonClick(requireContext(), lesson) }
        })
        listAdapter.items = items
        rv_class.layoutManager = LinearLayoutManager(requireContext())
        rv_class.adapter = listAdapter
        tv_filter.gone()
        topLayout.setOnRefreshListener { load(LiveClassListAllFragment.FIRST_PAGE) }
        topLayout.setOnLoadMoreListener { load(page + 1) }
        ViewModelProviders.of(requireActivity()).get(LessonSearchPresenter::class.java).selectedKeyword()
            .observe(this, Observer {
                keyword = it
                load(LiveClassListAllFragment.FIRST_PAGE)
            })
    }

    private fun load(page: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { BigclassApi.getMyClassList(page, LiveClassListAllFragment.PAGE_SIZE, keyword) }
                .onSuccess {
                    this@LiveClassListSearchFragment.page = it.page
                    if (page == LiveClassListAllFragment.FIRST_PAGE) items.clear()
                    items.addAll(it.list)
                    listAdapter.notifyDataSetChanged()
                    topLayout.finishRefresh()
                    topLayout.finishLoadMore()
                    topLayout.setNoMoreData(!it.hasMore)
                    if (items.isEmpty()) stateViewEmpty() else stateViewContent()
                }
                .onFailure {
                    topLayout.finishRefresh()
                    topLayout.finishLoadMore()
                    if (page == LiveClassListAllFragment.FIRST_PAGE) stateViewError(-1, it.message ?: "")
                }
        }
    }
}
