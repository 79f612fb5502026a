/*
 * Opens the speed picker for a player, unless a caller-supplied check blocks it. The picker marks
 * the current speed and applies whichever speed the user picks.
 */
package com.valvoza.student.ui.slive.liveroom.components

import android.content.Context
import com.valvoza.app.sdk.ui.popup.PopupHelper
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

class SpeedRateController(
    private val context: Context,
    private var shouldIntercept: (() -> Boolean)? = null
) {

    fun tryShowSpeedDialog(player: SVideoPlayer?, cancelable: Boolean = true) {
        // With no player, or when the interceptor returns true, nothing is shown. A null
        // interceptor never blocks.
        if (player == null || shouldIntercept?.invoke() == true) return
        showDialog(player, cancelable)
    }

    private fun showDialog(player: SVideoPlayer, cancelable: Boolean) {
        // 显示倍速选择
        val selectedSpeed = player.speedLiveData().value
        val columnCount = if (ScreenHelper.isLandscape()) 2 else 1
        val options = speedOptions
        // The result is -1 when the current speed is null or not in speedOptions, so no row is
        // marked as selected.
        val selectedIndex = options.indexOfFirst { item -> item.value == selectedSpeed }
        PopupHelper.showPopup(
            columnCount,
            context,
            options,
            selectedIndex,
            cancelable = cancelable,
        ) {
            // The chosen value goes straight to the player. The button label only changes if the
            // player publishes the new speed through speedLiveData.
            player.setSpeed(it.value)
        }
    }
}
