/*
 * Shows two GalmeNixListFragment pages in a swipeable pager, one created with "action" and one
 * with "stopped", and styles the two ShapeTextView tabs above it to match the current page.
 * initData builds the pages, hands them to the pager, then wires a page-change listener and a
 * click handler on each tab. Index 0 paints lesson_ing blue with white text and lesson_finish
 * white with a gray stroke and black text, and any other index does the reverse. A tap both moves
 * the pager and repaints the tabs itself.
 */
package com.valvoza.teacher.ui.galmenix.list

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.ext2.StatusBarUtils
import app.ext2.onClick
import com.valvoza.base.tools.ext.bind
import app.ext2.fragmentColor
import app.ext2.fragmentString
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.dornetra.R
import kotlinx.android.synthetic.main.plive_fragment_galmenix.*
import org.jetbrains.anko.textColor

class GalmeNixFragment : BaseLazyFragment() {
    override fun getLayoutId(): Int {
        return R.layout.plive_fragment_galmenix
    }

    override fun initData() {
        val topLayout = requireView().findViewById<LinearLayout>(R.id.topLayout)
        // Pads topLayout by the status bar height so the tabs are not drawn under it.
        StatusBarUtils.setTopPadding(this, topLayout)
        // mapOf keeps insertion order, so values() gives the not-finished page first (index 0) and
        // the finished page second (index 1), matching the tab indices. If both strings resolved
        // to the same text, the second entry would replace the first and the pager would get one
        // page.
        val mTitles = mapOf(
            fragmentString(R.string.plive_list_state_not_finished) to GalmeNixListFragment.newInstance("action"),
            fragmentString(R.string.plive_list_state_finished) to GalmeNixListFragment.newInstance("stopped"),
        )
        // The spread passes the fragments as varargs in map order, and the title keys are not
        // passed.
        viewPager.bind(
            activity!!.supportFragmentManager,
            *mTitles.values.toTypedArray()
        )
        // Swiping also reaches onPageSelected, so the tabs follow drags as well as taps.
        viewPager.setSwipeable(true)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Highlight the tab that matches the selected page
            override fun onPageSelected(position: Int) {

                // Only 0 is tested, so with two pages the else branch is page 1.
                if (position == 0) {
                    val ongoingTab = requireView().findViewById<ShapeTextView>(R.id.lesson_ing)
                    ongoingTab.setSolidColor(fragmentColor(R.color.plive_blue))
                        .setStrokeColor(fragmentColor(R.color.plive_blue))
                    lesson_ing.textColor = fragmentColor(R.color.white)

                    val finishedTab = requireView().findViewById<ShapeTextView>(R.id.lesson_finish)
                    finishedTab.setSolidColor(fragmentColor(R.color.white))
                        .setStrokeColor(fragmentColor(R.color.plive_gray1))
                    lesson_finish.textColor = fragmentColor(R.color.plive_black)
                } else {
                    val ongoingTab = requireView().findViewById<ShapeTextView>(R.id.lesson_ing)
                    ongoingTab.setSolidColor(fragmentColor(R.color.white))
                        .setStrokeColor(fragmentColor(R.color.plive_gray1))
                    lesson_ing.textColor = fragmentColor(R.color.plive_black)

                    val finishedTab = requireView().findViewById<ShapeTextView>(R.id.lesson_finish)
                    finishedTab.setSolidColor(fragmentColor(R.color.plive_blue))
                        .setStrokeColor(fragmentColor(R.color.plive_blue))
                    lesson_finish.textColor = fragmentColor(R.color.white)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Selects page 0 and repaints directly. When the pager was on page 1, onPageSelected then
        // applies the same colors again, so the result is identical either way.
        lesson_ing.onClick {
            requireView().findViewById<QMUIViewPager>(R.id.viewPager).setCurrentItem(0)
            val ongoingTab = requireView().findViewById<ShapeTextView>(R.id.lesson_ing)
            ongoingTab.setSolidColor(fragmentColor(R.color.plive_blue))
                .setStrokeColor(fragmentColor(R.color.plive_blue))
            lesson_ing.textColor = fragmentColor(R.color.white)

            val finishedTab = requireView().findViewById<ShapeTextView>(R.id.lesson_finish)
            finishedTab.setSolidColor(fragmentColor(R.color.white))
                .setStrokeColor(fragmentColor(R.color.plive_gray1))
            lesson_finish.textColor = fragmentColor(R.color.plive_black)
        }
        // Mirror of the handler above for page 1.
        lesson_finish.onClick {
            requireView().findViewById<QMUIViewPager>(R.id.viewPager).setCurrentItem(1)
            val ongoingTab =requireView(). findViewById<ShapeTextView>(R.id.lesson_ing)
            ongoingTab.setSolidColor(fragmentColor(R.color.white))
                .setStrokeColor(fragmentColor(R.color.plive_gray1))
            lesson_ing.textColor = fragmentColor(R.color.plive_black)

            val finishedTab =requireView(). findViewById<ShapeTextView>(R.id.lesson_finish)
            finishedTab.setSolidColor(fragmentColor(R.color.plive_blue))
                .setStrokeColor(fragmentColor(R.color.plive_blue))
            lesson_finish.textColor = fragmentColor(R.color.white)

        }
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
