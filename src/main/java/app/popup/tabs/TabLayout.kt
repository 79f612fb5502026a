/*
 * Fills a CommonTabLayout with TabItem entries and sends each selection to both a position
 * callback and the selected item's own onClick.
 */
package app.popup.tabs

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

fun CommonTabLayout.setTabs(
    tabs: Array<TabItem>,
    onTabSelect: ((position: Int) -> Unit)? = null
) {
    // Copies the array into the ArrayList type that setTabData accepts.
    setTabData(arrayListOf<CustomTabEntity>(*tabs))
    setOnTabSelectListener(object : OnTabSelectListener {
        override fun onTabReselect(position: Int) = Unit
        override fun onTabSelect(position: Int) {
            onTabSelect?.invoke(position)
            // getOrNull ignores positions outside the array; reselecting the current tab triggers
            // neither callback.
            tabs.getOrNull(position)?.onClick?.invoke()
        }
    })
    notifyDataSetChanged()
}
