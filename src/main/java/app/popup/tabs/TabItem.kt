package app.popup.tabs

import f.b.s_2
import i.r.a.b.a

/**
 * setTabs calls onClick after onTabSelect for the same position.
 */
class TabItem(
    @s_2 private val selectedIcon: Int,
    @s_2 private val unselectedIcon: Int,
    private val title: String? = null,
    val onClick: (() -> Unit)? = null
) : a {
    override fun a() = selectedIcon
    override fun b() = title
    override fun c() = unselectedIcon
}
