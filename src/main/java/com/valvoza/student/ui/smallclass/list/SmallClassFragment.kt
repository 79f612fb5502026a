/*
 * Sets up a screen with a bold title, a search button that opens the search activity, and a
 * two-page pager of list fragments. A tab controller is built over the pager and the two tab
 * views.
 */
package com.valvoza.student.ui.smallclass.list

import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.shape.ShapeFrameLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.smallclass.R

import common.base.ui.view.ext.applyBoldStyle
import common.base.ui.view.ext.fitFragmentStatusBar
import common.base.ui.view.ext.onSingleClick
import common.base.ui.view.ext.setupFragmentPager

import org.jetbrains.anko.startActivity

class SmallClassFragment : BaseLazyFragment() {

  override fun getLayoutId(): Int = R.layout.smallclass_fragment_small_class

  override fun initData() {

    // Pads the content container for the status bar.
    this.fitFragmentStatusBar(requireView().findViewById<LinearLayout>(R.id.rl_content))

    requireView().findViewById<TextView>(R.id.titleView).applyBoldStyle()

    val searchButton = requireView().findViewById<ShapeFrameLayout>(R.id.searchButtonWrapper)

    // 点击搜索
    searchButton.onSingleClick {
      search()
    }

    // The pages are list fragments created with 0 and 1, and their order sets their page index.
    val tabFragments = arrayOf(
        SmallClassListFragment.newInstance(0),
        SmallClassListFragment.newInstance(1)
    )

    requireView().findViewById<ViewPager>(R.id.lessonViewPager).setupFragmentPager(childFragmentManager, *tabFragments)

    // The tab views go in the same order as the pages, so tabNotFinished pairs with the list built
    // from 0 and tabFinished pairs with the list built from 1.
    SmallClassTabController(requireView().findViewById<ViewPager>(R.id.lessonViewPager), arrayOf(requireView().findViewById<ShapeTextView>(R.id.tabNotFinished), requireView().findViewById<ShapeTextView>(R.id.tabFinished)))
  }

  // 打开搜索界面
  private fun search() {
    requireActivity().startActivity<SmallClassSearchActivity>()
  }
}
