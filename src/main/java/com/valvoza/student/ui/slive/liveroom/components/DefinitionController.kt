/*
 * Decides whether to open the definition popup and builds it. tryShowDialog is the only public
 * entry point. showDialog preselects the option that matches the player's current value, switches
 * the player to the item the user picks and shows a toast.
 */
package com.valvoza.student.ui.slive.liveroom.components

import android.content.Context
import com.valvoza.app.sdk.ui.popup.PopupHelper
import app.ext2.toast
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

/**
 * 清晰度控制器
 */
class DefinitionController(
    private val context: Context,
    private var shouldSkip: (() -> Boolean)? = null, //是否不弹窗
) {

    private fun showDialog(player: SVideoPlayer) {
        val value = player.currentDefinition().value
        // Landscape lays the options out in two columns, portrait in one.
        val columnCount = if (ScreenHelper.isLandscape()) 2 else 1
        val definitionOptions = getDefinitionOptions()
        // This is -1 when the current value is null or matches no option.
        val indexOfFirst = definitionOptions.indexOfFirst { it.value == value }
        PopupHelper.showPopup(columnCount,
                                                context,
                                                definitionOptions,
                                                indexOfFirst) { item ->
            player.switchDefinition(item.value)
            //提示
            toast("已成功切换至" + item.label)
        }
    }


    fun tryShowDialog(player: SVideoPlayer?) {
        // A null shouldSkip never blocks the popup; the popup is skipped only when it returns
        // true.
        if (player != null && shouldSkip?.invoke() != true) {
            showDialog(player)
        }
    }
}
