/*
 * Hosts two class-list pages in a swipeable pager with a sliding tab strip above it, plus a button
 * that opens the file box screen. The segments map drives everything: initData fills it, gives its
 * values to the pager as pages and its keys to the tab strip as titles, and onDestroyView releases
 * those same values. Because the map keeps insertion order, the first key titles the first page. A
 * page-change listener re-highlights the tab for each newly selected page.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.valvoza.base.tools.ext.bind
import app.ext2.fitStatusBar
import app.ext2.setOnClick
import lib.common.base.ext.pager.releaseFragments
import app.core.view.highlight
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.ui.filebox.FileBoxListActivity
import org.jetbrains.anko.internals.AnkoInternals

class LiveClassContainFragment : BaseLazyFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        val vp = requireView().findViewById<QMUIViewPager>(R.id.torvotraViewPager)
        vp.releaseFragments(segments.values.toList())
    }

    companion object {
        /**
         * Font sizes passed to highlight for the selected tab and for the other tabs.
         */
        const val textSizeSelected = 20f
        const val textSizeUnselected = 16f
    }

    override fun getLayoutId(): Int {
        return R.layout.torvotra_test_fragment
    }

    /**
     * Keys are tab titles and values are page fragments. mutableMapOf keeps insertion order, so
     * index 0 of keys and index 0 of values describe the same page. Calling initData again
     * replaces the two entries under the same keys instead of adding more.
     */
    val segments = mutableMapOf<String, Fragment>()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        super.initData()
        fitStatusBar(requireActivity(), requireView().findViewById(R.id.topLayout))
        try {
            segments["班课日历"] = LiveClassListCalendarFragment()
            segments["全部班课"] = LiveClassListAllFragment()

            // The pager gets the fragments in map order, which has to match the title order given
            // to the tab strip below.
            requireView().findViewById<QMUIViewPager>(R.id.torvotraViewPager).bind(
                activity!!.supportFragmentManager,
                *segments.values.toTypedArray()
            )
            requireView().findViewById<QMUIViewPager>(R.id.torvotraViewPager).setSwipeable(true)
            requireView().findViewById<QMUIViewPager>(R.id.torvotraViewPager)
                .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        requireView().findViewById<SlidingTabLayout>(R.id.torvotra_tab_layout)
                            .highlight(
                                position,
                                textSizeSelected,
                                textSizeUnselected
                            )
                    }
                })
            requireView().findViewById<SlidingTabLayout>(R.id.torvotra_tab_layout)
                .setViewPager(
                    requireView().findViewById(R.id.torvotraViewPager),
                    segments.keys.toTypedArray(),
                )
            // Tab 0 is highlighted here explicitly because the listener above only reacts to page
            // changes.
            requireView().findViewById<SlidingTabLayout>(R.id.torvotra_tab_layout)
                .highlight(0, textSizeSelected, textSizeUnselected)
            requireView().findViewById<ImageView>(R.id.fileSize).setOnClick {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    FileBoxListActivity::class.java,
                    emptyArray()
                )
            }
        } catch (e: Throwable) {
            // setup failures are silently ignored
        }
    }
}
