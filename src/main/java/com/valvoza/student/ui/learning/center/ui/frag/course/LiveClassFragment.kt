/*
 * Shows a paged list of live classes in a recycler, loaded through the base fragment's presenter
 * and refresh manager. The adapter renders each ClassItemInfo with a binder whose lesson clicks go
 * to a lazily built controller. initData tracks a page view and turns off automatic load-more. It
 * then calls initView, which subscribes to the presenter's success and error streams before
 * requesting the first load, so the first result already has an observer.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import app.ext2.observe
import app.analytics.trackViewPage
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.LiveClassItemBinder
import com.valvoza.student.ui.learning.center.controller.LiveClassController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.learning.center.ui.frag.BaseRecyclerFragment
import kotlinx.android.synthetic.main.learning_center_live_class_fragment.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 全部班课页面
 */
class LiveClassFragment : BaseRecyclerFragment() {
    companion object {
        @JvmStatic
        fun create(): LiveClassFragment = LiveClassFragment()
    }

    override var index = 2

    /**
     * Created on the first lesson click, because requireContext only succeeds once the fragment is
     * attached.
     */
    private val listController by lazy { LiveClassController(requireContext()) }


    override fun generalAdapter(): MultiTypeAdapter {
        val multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(ClassItemInfo::class.java, LiveClassItemBinder().apply {
            onLessonClick = { course, _, _ ->
                listController.lessonClick(course)
            }
        })
        return multiTypeAdapter
    }

    override fun getIStateChangeView(): LiveClassFragment = this

    override fun updateBg(percentage: Double) {
    }

    override fun loadMore(page: Int) {
        mPresenter.getClassList(page, true)
    }

    override fun refreshData() {
        mPresenter.getClassList()
    }

    private fun initView() {
        mPresenter.run {
            classListSuc.observe(this@LiveClassFragment) {
                // isLoadMore places the page (appended or replacing); isLastPage ends loading more.
                refreshManager?.onLoaded(it.data.list, it.isLoadMore, it.data.isLastPage)
            }
            classListError.observe(this@LiveClassFragment) {
                refreshManager?.showError(it.code, it.message)
            }
        }
        // This request is made after both observers are registered, so neither a result nor an
        // error is missed.
        refreshData()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // A retry from the state view runs the initial load again.
        refreshData()
    }

    override fun getLayoutId(): Int = R.layout.learning_center_live_class_fragment
    override fun initData() {
        super.initData()
        this.trackViewPage(
            "page_id" to "C#app#bclass#all_bclass",
            "page_name" to "全部班课页",
            "page_path" to "C端#APP#班课#全部班课页"
        )
        // With this off, reaching the end of the list does not trigger loadMore by itself.
        srl_layout.setEnableAutoLoadMore(false)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
