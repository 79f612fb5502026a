/*
 * A text button that shows the label of the current video definition and opens the definition
 * chooser. When the player changes, it watches the new player's LiveData for two things: whether
 * several definitions exist, which shows or hides the button, and the current value, which is
 * matched to an option label. A click calls clickListener first, then asks the controller to show
 * the dialog.
 */
package com.valvoza.student.ui.slive.liveroom.components

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.valvoza.app.sdk.ui.popup.PopupItem
import app.ext2.onClick
import com.valvoza.base.tools.view.setPaddingAll
import app.ext2.visibleIf
import com.valvoza.base.tools.view.addClickEffect
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

class DefinitionComponent(
    private val button: TextView,
    private val clickListener: ((View) -> Unit)? = null,
    var controller: DefinitionController? = null,
) : BaseComponent() {

    init {
        button.setPaddingAll()
        button.addClickEffect()
        button.onClick {
            clickListener?.invoke(it)
            // A null controller means no dialog. A null player is filtered out inside
            // tryShowDialog.
            controller?.tryShowDialog(player)
        }
    }

    override fun onPlayerChanged(player: SVideoPlayer?,
                                 newPlayer: SVideoPlayer?) {
        super.onPlayerChanged(player, newPlayer)
        (button.context as? LifecycleOwner)?.let { owner ->
            //多清晰度
            newPlayer?.hasMultiDefinition()?.observe(owner) { has ->
                button.visibleIf(condition = has)
            }

            //当前清晰度
            newPlayer?.currentDefinition()?.observe(owner) { definitionHD ->
                getDefinitionOptions().find {
                    it.value == definitionHD
                }?.let {
                    setDefinitionText(it)
                }
            }
        }
    }

    private fun setDefinitionText(item: PopupItem<Int>) {
        button.text = item.label
    }


}
