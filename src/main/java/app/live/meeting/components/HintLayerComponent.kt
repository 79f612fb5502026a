/*
 * A scene component that only carries the FrameLayout used as the hint layer.
 */
package app.live.meeting.components

import android.widget.FrameLayout
import app.live.scene.SceneComponent

class HintLayerComponent(val hintLayer: FrameLayout) : SceneComponent()
