package app.popup.tabs

import com.flyco.tablayout.CommonTabLayout
import i.r.a.b.a
import i.r.a.b.b

fun CommonTabLayout.setTabs(
    tabs: Array<TabItem>,
    onTabSelect: ((position: Int) -> Unit)? = null
) {
    setTabData(arrayListOf<a>(*tabs))
    setOnTabSelectListener(object : b {
        override fun a(position: Int) = Unit
        override fun b(position: Int) {
            onTabSelect?.invoke(position)
            // getOrNull makes an out-of-range position skip onClick instead of throwing.
            tabs.getOrNull(position)?.onClick?.invoke()
        }
    })
    r()
}
