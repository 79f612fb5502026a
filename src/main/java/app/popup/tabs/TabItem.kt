/*
 * Adapts two drawable resources and an optional title to the tab layout's CustomTabEntity. onClick
 * is not used by the entity methods; setTabs invokes it when this tab is selected.
 */
package app.popup.tabs

import androidx.annotation.DrawableRes
import com.flyco.tablayout.listener.CustomTabEntity

class TabItem(
    @DrawableRes private val selectedIcon: Int,
    @DrawableRes private val unselectedIcon: Int,
    private val title: String? = null,
    val onClick: (() -> Unit)? = null
) : CustomTabEntity {
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabTitle() = title
    override fun getTabUnselectedIcon() = unselectedIcon
}
