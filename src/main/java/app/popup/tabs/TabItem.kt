package app.popup.tabs

import androidx.annotation.DrawableRes
import i.r.a.b.a

/**
 * setTabs calls onClick after onTabSelect for the same position.
 */
class TabItem(
    @DrawableRes private val selectedIcon: Int,
    @DrawableRes private val unselectedIcon: Int,
    private val title: String? = null,
    val onClick: (() -> Unit)? = null
) : a {
    override fun a() = selectedIcon
    override fun b() = title
    override fun c() = unselectedIcon
}
