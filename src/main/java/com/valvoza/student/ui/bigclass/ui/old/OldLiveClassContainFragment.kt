/*
 * Hosts a pager with one old live class list page, a tab strip, a search button and a filter label
 * that opens a popup menu. Pager setup waits until the fragment is resumed: the shared presenter
 * is prepared, then pages, the page-change listener and the tab titles are bound. The filter label
 * picks the big-class or small-class menu from whether the pager shows page 0. A big-class pick
 * goes straight to OldLiveClassListFragment.changeStatus, while a small-class pick is posted as an
 * Event under REQUEST_CODE_SMALLCLASS. menuListener is set in initData and cleared in
 * onDestroyView.
 */
package com.valvoza.student.ui.bigclass.ui.old

import android.annotation.SuppressLint
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.ext2.Event
import app.ext2.fitStatusBar
import app.ext2.fragmentString
import app.ext2.onClick
import com.valvoza.base.tools.ext.postEvent
import com.valvoza.base.tools.ext.setupFragments
import app.core.view.highlight
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.bigclass_old_test_fragment.*
import org.jetbrains.anko.internals.AnkoInternals

class OldLiveClassContainFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int = R.layout.bigclass_old_test_fragment

    companion object {
        /**
         * 小班课筛选状态事件 code
         */
        const val REQUEST_CODE_SMALLCLASS = 274

        /**
         * Font sizes handed to highlight: the selected tab gets the larger one and every other tab
         * the smaller one.
         */
        const val TAB_TEXT_SIZE_SELECTED = 24F
        const val TAB_TEXT_SIZE_NORMAL = 18F

        /**
         * 切换顶部栏选中状态
         */
        var menuListener: ((Boolean) -> Unit)? = null

        /** The list's scroll: true once its first row is no longer fully shown. */
        var scrollStateCallback: ((Boolean) -> Unit)? = null
    }


    /**
     * Scoped to the activity, so every fragment asking the same activity's ViewModelProviders gets
     * this same presenter instance.
     */
    private val mPresenter: LivePresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(
            LivePresenter::class.java
        )
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        super.initData()

        fitStatusBar(topLayout)

        // The listener is held in the companion object until onDestroyView. It only writes when
        // the state differs, so repeated calls with the same value do nothing.
        menuListener = {
            if (topLayout.isSelected != it) {
                topLayout.isSelected = it
            }
        }
        // Keys are tab titles and values are pages. mutableMapOf keeps insertion order, so keys
        // and values line up by index when passed separately to setupFragments and setViewPager.
        val fragmentMap = mutableMapOf<String, Fragment>()
        fragmentMap[fragmentString(R.string.bigclass_big_name_text)] =
            OldLiveClassListFragment.getInstance()
        // Setup waits until the fragment is resumed. Any exception from prepare() or the pager
        // setup is caught and logged, leaving the pager without pages.
        lifecycleScope.launchWhenResumed {
            kotlin.runCatching {
                mPresenter.prepare()
                bigclassViewPager.let {
                    it.setupFragments(
                        activity!!.supportFragmentManager,
                        *fragmentMap.values.toTypedArray()
                    )
                }
                bigclassViewPager.setSwipeable(true)
                bigclassViewPager.addOnPageChangeListener(object :
                    ViewPager.SimpleOnPageChangeListener() {
                    // Passing false only resets the filter label text for the newly shown page; no
                    // popup is opened.
                    override fun onPageSelected(position: Int) {
                        bigclass_tab_layout.highlight(
                            position,
                            OldLiveClassContainFragment.TAB_TEXT_SIZE_SELECTED,
                            OldLiveClassContainFragment.TAB_TEXT_SIZE_NORMAL
                        )

                        if (isStayBigClassPage) {
                            applyBigclassMenu(false)
                        } else {
                            applySmallclassMenu(false)
                        }

                    }
                })
                bigclass_tab_layout.setViewPager(
                    bigclassViewPager,
                    fragmentMap.keys.toTypedArray()
                )
                // Marks the first tab by hand, since the listener added above only reacts to later
                // page changes.
                bigclass_tab_layout.highlight(
                    0,
                    TAB_TEXT_SIZE_SELECTED,
                    TAB_TEXT_SIZE_NORMAL
                )
            }.onFailure { Log.e("OldLiveClassContain", "pager setup failed", it) }
        }

        // Search opens only while page 0 is showing; on any other page the click does nothing.
        iv_search.onClick {
            if (isStayBigClassPage) {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    OldLiveSearchActivity::class.java,
                    emptyArray()
                )
            }
        }
        // The same label serves both filters, and the current page decides which menu opens.
        bigclass_lesson_sort_tv.onClick {
            if (isStayBigClassPage) {
                applyBigclassMenu()
            } else {
                applySmallclassMenu()
            }
        }
    }

    /**
     * 当前课节状态
     */
    private var currentBigclassStatus = LivePresenter.ClassStatus.All
    /**
     * Each menu opens with its stored status marked, starting at All for big classes and Wait for
     * small classes.
     */
    private var currentSmallclassStatus = LivePresenter.ClassStatus.Wait

    /**
     * 小班课标题菜单
     */
    private fun applySmallclassMenu(showDialog: Boolean = true) {
        // Shows the stored status before the popup, so the label matches the state even when
        // showDialog is false.
        bigclass_lesson_sort_tv.setText(currentSmallclassStatus.desc)
        if (showDialog) {
            XPopup.Builder(activity)
                .atView(bigclass_lesson_sort_tv).hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(smallClassMenu(context!!, currentSmallclassStatus) { status: LivePresenter.ClassStatus, title: String ->
                    currentSmallclassStatus = status
                    // The presenter translates the chosen status into the value carried by the
                    // posted event. Listeners then filter by that value, not by the status itself.
                    val classType = mPresenter.smallClassStatus[status]
                    this@OldLiveClassContainFragment.postEvent(
                        Event(
                            REQUEST_CODE_SMALLCLASS,
                            classType
                        )
                    )


                    bigclass_lesson_sort_tv.text = title
                }).show()
        }

    }

    /**
     * 大班课标题筛选菜单
     */
    private fun applyBigclassMenu(showDialog: Boolean = true) {
        bigclass_lesson_sort_tv.setText(currentBigclassStatus.desc)
        if (showDialog) {
            XPopup.Builder(activity)
                .atView(bigclass_lesson_sort_tv).hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(bigclassMenu(context!!, currentBigclassStatus) { status: LivePresenter.ClassStatus, title: String ->
                    stateViewLoading()
                    // Stored first so the next popup and label refresh use it, then pushed to the
                    // list through its static changeStatus.
                    currentBigclassStatus = status
                    OldLiveClassListFragment.changeStatus(status)
                    bigclass_lesson_sort_tv.text = title
                }).show()
        }
    }


    /**
     * Read from the pager on every call, so it follows the page currently shown.
     */
    private val isStayBigClassPage: Boolean
        get() = bigclassViewPager.currentItem == 0


    override fun onDestroyView() {
        // The companion object outlives this view. Clearing the listener stops later calls from
        // touching a destroyed topLayout.
        menuListener = null
        super.onDestroyView()
    }

}
