/*
 * Provides a small Kotlin DSL for building menu trees. createMenuScreen runs a builder on a new
 * screen, and buildMenuScreen also attaches that screen to the receiving ViewGroup. The
 * MenuGroupItem extensions each create an item, configure it, add it to the group and return it.
 */
package app.galmenix.menu.dsl

import android.view.ViewGroup
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuItem
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixMenuScreen
import com.valvoza.teacher.ui.galmenix.menu.GalmeNixSwitchMenuItem

/**
 * The builder runs before the item is added, so the item is already configured when the group
 * notifies its adapter.
 */
internal fun <T : GalmeNixMenuItem> addItem(item: T, group: MenuGroupItem, builder: (T.() -> Unit)?): T =
    item.apply {
        builder?.invoke(this)
        group.addChild(this)
    }

fun ViewGroup.buildMenuScreen(builder: GalmeNixMenuScreen.() -> Unit): GalmeNixMenuScreen =
    createMenuScreen(builder).apply {
        attachTo(this@buildMenuScreen)
    }

fun MenuGroupItem.menuGroup(builder: MenuGroupItem.() -> Unit) =
    addItem(MenuGroupItem(), this, builder)

/**
 * When the item is null, nothing is added and null is returned.
 */
fun <T : GalmeNixMenuItem> MenuGroupItem.menuItem(
    item: T?, builder: (T.() -> Unit)? = null
): T? = if (item != null) addItem(item, this, builder) else null

fun MenuGroupItem.menuItem(builder: GalmeNixMenuItem.() -> Unit) =
    addItem(GalmeNixMenuItem(), this, builder)

fun createMenuScreen(builder: GalmeNixMenuScreen.() -> Unit): GalmeNixMenuScreen =
    GalmeNixMenuScreen().also(builder)

fun MenuGroupItem.switchMenuItem(builder: GalmeNixSwitchMenuItem.() -> Unit) =
    addItem(GalmeNixSwitchMenuItem(), this, builder)
