/*
 * Shows a speed button for the live-room player and keeps its label in step with the player's
 * speed. Clicking the button runs the optional callback and then asks the controller to open the
 * speed picker. Each time the player changes, the component moves its speed observer to the new
 * player and sets whether the button is visible.
 */
package com.valvoza.student.ui.slive.liveroom.components

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.ThemeColors
import app.ext2.gone
import app.ext2.setClickListener
import app.ext2.setVisible
import com.valvoza.base.tools.screen.ScreenHelper
import com.valvoza.base.tools.view.setPaddingAll
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

class SpeedRateComponent(
    private val button: TextView,
    private val onClickCallback: ((View) -> Unit)? = null,
    var controller: SpeedRateController? = null
) : BaseComponent() {

    /**
     * The button starts hidden and appears only once onPlayerChanged sees a prepared player that
     * allows speed changes.
     */
    init {
        button.gone()
        button.setPaddingAll()
        button.setClickListener {
            onClickCallback?.invoke(it)
            // The dialog can be dismissed only in portrait. In landscape it stays open until a
            // speed is picked. If controller is null, only the callback runs.
            controller?.tryShowSpeedDialog(player, !ScreenHelper.isLandscape())
        }
    }

    private val speedObserver = Observer<Float?> { onSpeedChanged(it) }

    override fun onPlayerChanged(oldPlayer: SVideoPlayer?, newPlayer: SVideoPlayer?) {
        super.onPlayerChanged(oldPlayer, newPlayer)
        // Detaching from the old player first means speed updates from a replaced player can no
        // longer rewrite the label.
        oldPlayer?.speedLiveData()?.removeObserver(speedObserver)
        val isExchange = newPlayer != null && newPlayer.isPrepared() && newPlayer.canChangeSpeed()
        // A null player, an unprepared one, or one that reports no speed support hides the button.
        button.setVisible(isExchange)
        (button.context as? LifecycleOwner)?.let {
            // Observing only happens when the button's context is a LifecycleOwner. LiveData then
            // sends its current value straight away, so the label is set on attach.
            newPlayer?.speedLiveData()?.observe(it, speedObserver)
        }
    }

    private fun onSpeedChanged(speed: Float?) {
        // Matching uses exact float equality against speedOptions. A null speed or one not in the
        // list, such as 0.9, leaves the label unchanged.
        speedOptions.find { option -> option.value == speed }
            ?.let { applySpeedOption(it) }
    }

    private fun applySpeedOption(option: PopupItem<Float>) {
        // normal speed shows the default button label instead of the option text
        button.text =
            if (option.value == 1F) ThemeColors.getString(R.string.speed_rate_button_normal) else option.label
    }
}
