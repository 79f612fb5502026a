/*
 * A vertical layout with a fragment container that takes all the height above a tab bar. setupTabs
 * adds every non-null fragment in a hidden state in one commitNow, wires the tabs to showPage and
 * shows page 0. showPage then shows the fragment at the chosen index and hides the rest. After
 * release, showPage does nothing because the manager is gone.
 */
package com.valvoza.merchant.core.ui.appbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.popup.tabs.TabItem
import app.popup.tabs.setTabs
import com.valvoza.merchant.core.ui.R

class AppboxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * A generated id gives FragmentTransaction.add a container it can target.
     */
    private val container = FrameLayout(context).apply { id = generateViewId() }
    // Inflated, since the tab layout reads its height from its XML attributes.
    val tabLayout = LayoutInflater.from(context).inflate(R.layout.appbox_tab_layout, this, false) as CommonTabLayoutCustomer
    private var fragmentManager: FragmentManager? = null
    private var fragments: List<Fragment?> = emptyList()

    init {
        orientation = VERTICAL
        // Height 0 with weight 1 makes the container fill whatever the tab bar leaves.
        addView(container, LayoutParams(-1, 0, 1f))
        addView(tabLayout)
    }

    fun setTabColors(@ColorInt selectColor: Int, @ColorInt unselectColor: Int) {
        tabLayout.setTextSelectColor(selectColor)
        tabLayout.setTextUnselectColor(unselectColor)
    }

    fun setupTabs(fm: FragmentManager, vararg tabs: Pair<TabItem, Fragment?>) {
        fragmentManager = fm
        // A tab whose component answered no fragment keeps its place and shows an empty page.
        fragments = tabs.map { it.second }
        // Adding and hiding happen in one synchronous commit, so every fragment is in place and
        // hidden before showPage(0) runs.
        fm.beginTransaction().apply {
            fragments.filterNotNull().forEach { add(container.id, it).hide(it) }
        }.commitNow()
        tabLayout.setTabs(tabs.map { it.first }.toTypedArray(), ::showPage)
        showPage(0)
    }

    fun selectTab(position: Int) {
        // The indicator and the page are moved together, so both stay on the same index.
        tabLayout.currentTab = position
        showPage(position)
    }

    fun release() {
        fragmentManager = null
        fragments = emptyList()
    }

    private fun showPage(position: Int) {
        // Allows a switch after the state is saved, but that switch may not be restored.
        fragmentManager?.beginTransaction()?.apply {
            // Null slots are skipped, so choosing an index whose fragment is null, or an index
            // past the end, hides every page.
            fragments.forEachIndexed { i, f -> f?.let { if (i == position) show(it) else hide(it) } }
        }?.commitAllowingStateLoss()
    }
}
