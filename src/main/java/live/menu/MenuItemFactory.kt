/*
 * Base class for menu item factories; the default createMenuItem returns null, so no item is
 * built.
 */
package live.menu


import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuItem

/**
 * 创建一个菜单项
 */
abstract class MenuItemFactory(val context: LiveContext) {

    open fun createMenuItem(): GalmeNixMenuItem? {
        return null
    }
}
