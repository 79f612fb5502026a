/*
 * Hosts a live-lesson pager with a header label that shows and changes the current lesson filter.
 * initData wires it up: once resumed it loads the class list from an activity-scoped presenter,
 * binds the pager and tab strip, and hooks the label and search icon to clicks. The page index
 * picks the filter: page 0 uses the big-class status, which is stored in OldLiveClassListFragment,
 * and any other page uses the small-class status, which is posted as an event. The companion keeps
 * a header-selection callback that is set in initData and cleared in onDestroyView.
 */
package com.valvoza.teacher.ui.torvotra.ui.old

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.ext2.Event
import com.valvoza.base.tools.ext.bind
import com.valvoza.base.tools.ext.fitStatusBar
import app.ext2.fragmentString
import app.ext2.click
import com.valvoza.base.tools.ext.postEvent
import app.core.view.highlight
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.tbigclass_old_test_fragment.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 直播课程栏
 */
class OldLiveClassContainFragment : BaseLazyFragment() {

    /**
     * Scoped to the activity, so fragments of the same activity share this presenter instance.
     */
    private val mPresenter: LivePresenter by lazy { ViewModelProviders.of(requireActivity()).get(LivePresenter::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_old_test_fragment
    }

    /**
     * Starts at All, and is both the label text and the choice preselected in bigclassMenu.
     */
    private var currentBigclassStatus = LivePresenter.ClassStatus.All

    private var currentSmallclassStatus = LivePresenter.ClassStatus.Wait

    /**
     * With showDialog false only the label text is refreshed from the stored status. With true, a
     * popup opens below the label, and a pick shows loading, stores the status, passes it to
     * OldLiveClassListFragment and sets the label.
     */
    private fun applyBigclassMenu(showDialog: Boolean = true) {
        val action = currentBigclassStatus
        torvotra_lesson_sort_tv.text = action.desc
        if (!showDialog) return
        XPopup.Builder(activity)
            .atView(torvotra_lesson_sort_tv)
            .hasShadowBg(false)
            .popupPosition(PopupPosition.Bottom)
            .asCustom(bigclassMenu(context!!, action) { status, text ->
                stateViewLoading()
                currentBigclassStatus = status
                OldLiveClassListFragment.setClassStatus(status)
                torvotra_lesson_sort_tv.text = text
            })
            .show()
    }

    /**
     * Same flow as applyBigclassMenu, but a pick is looked up in the presenter's small-class
     * table, and the result is posted with REQUEST_CODE instead of being stored in the list
     * fragment.
     */
    private fun applySmallclassMenu(showDialog: Boolean = true) {
        val action = currentSmallclassStatus
        torvotra_lesson_sort_tv.text = action.desc
        if (!showDialog) return
        XPopup.Builder(activity)
            .atView(torvotra_lesson_sort_tv)
            .hasShadowBg(false)
            .popupPosition(PopupPosition.Bottom)
            .asCustom(smallClassMenu(context!!, action) { status, text ->
                currentSmallclassStatus = status
                val index = mPresenter.getSmallClassStatus()[status]
                postEvent(Event(REQUEST_CODE, index))
                torvotra_lesson_sort_tv.text = text
            })
            .show()
    }

    /**
     * Page 0 counts as the big-class page and every other index as the small-class page.
     */
    private fun isStayBigClassPage(): Boolean = torvotraViewPager.currentItem == 0

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        super.initData()
        fitStatusBar(topLayout)

        // Stored in the companion object until onDestroyView clears it; isSelected is only
        // written when the value changes.
        topLayoutCallback = {
            if (topLayout.isSelected != it) {
                topLayout.isSelected = it
            }
        }
        // Maps tab title to fragment. The keys feed the tab strip and the values feed the pager in
        // the same order, so this binds a single page.
        val tabs = mapOf(fragmentString(R.string.torvotra_big_name_text) to OldLiveClassListFragment.newInstance())

        // Runs only once the fragment is resumed. Any exception from loading or binding is caught
        // and logged, so the pager can stay without pages.
        lifecycleScope.launchWhenResumed {
            runCatching {
                // Reads the status stored in OldLiveClassListFragment, which is the one
                // applyBigclassMenu last set.
                mPresenter.getClassList(OldLiveClassListFragment.getClassStatus())
                torvotraViewPager.bind(activity!!.supportFragmentManager, *tabs.values.toTypedArray())
                torvotraViewPager.setSwipeable(true)
                torvotraViewPager
                    .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        // On each page switch the tab highlight moves and the label resets to that
                        // page's stored status, without a popup.
                        override fun onPageSelected(position: Int) {
                            torvotra_tab_layout.highlight(position, SELECTED_TEXT_SIZE, UNSELECTED_TEXT_SIZE)
                            if (this@OldLiveClassContainFragment.isStayBigClassPage()) {
                                applyBigclassMenu(false)
                            } else {
                                applySmallclassMenu(false)
                            }
                        }
                    })
                torvotra_tab_layout.setViewPager(torvotraViewPager, tabs.keys.toTypedArray())
                // Highlights the first tab at once, because onPageSelected fires only on later
                // page changes.
                torvotra_tab_layout.highlight(0, SELECTED_TEXT_SIZE, UNSELECTED_TEXT_SIZE)
            }.onFailure { Log.e("OldLiveClassContain", "pager setup failed", it) }
        }

        // 搜索
        iv_search.click {
            // Off page 0, a tap on the search icon does nothing.
            if (this.isStayBigClassPage()) {
                AnkoInternals.internalStartActivity(requireActivity(), OldLiveSearchActivity::class.java, arrayOf())
            }
        }
        torvotra_lesson_sort_tv.click {
            // 大课
            if (this@OldLiveClassContainFragment.isStayBigClassPage()) {
                applyBigclassMenu()
            } else {
                // 小课
                applySmallclassMenu()
            }
        }

    }

    override fun onDestroyView() {
        // Cleared before the view is torn down, so the stored lambda no longer reaches topLayout.
        topLayoutCallback = null
        super.onDestroyView()
    }

    companion object {
        const val REQUEST_CODE = 274

        var topLayoutCallback: ((Boolean) -> Unit)? = null

        const val SELECTED_TEXT_SIZE = 24f

        const val UNSELECTED_TEXT_SIZE = 18f
    }
}
