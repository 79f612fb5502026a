/*
 * A live component base that adds a scene reference, which must be assigned before it is first
 * read.
 */
package app.live.scene

import app.galmenix.plugin.context.BaseLiveComponent
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

abstract class SceneComponent : BaseLiveComponent() {

    lateinit var scene: GalmeNixScene

}
