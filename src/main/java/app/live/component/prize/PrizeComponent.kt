/*
 * A scene component that holds a PrizeSprite and, when added to a LiveContext, first runs the base
 * setup and then registers a new PrizeController in that context under the PrizeController class
 * key.
 */
package app.live.component.prize

import com.valvoza.teacher.ui.galmenix.common.prize.sprite.PrizeController
import com.valvoza.teacher.ui.galmenix.common.prize.sprite.PrizeSprite
import app.live.scene.SceneComponent
import app.galmenix.plugin.context.LiveContext

class PrizeComponent(
    val sprite: PrizeSprite
) : SceneComponent() {

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        liveContext.addComponent(PrizeController::class, PrizeController())
    }

}
