/*
 * Keeps at most one scene fragment in the host frame. Entering a scene first exits the current
 * one, then swaps the fragment in with the scene's animations, records it and calls onEnterScene.
 * Exiting calls onExitScene before removing the fragment. The transactions commit at once, so the
 * hooks run after the swap.
 */
package com.valvoza.teacher.ui.galmenix.common.scene

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.galmenix.plugin.context.LiveComponent2

/** Shows one scene at a time in the room's scene host. */
class GalmeNixSceneController(private val activity: FragmentActivity, private val host: FrameLayout) : LiveComponent2 {
    var currentScene: GalmeNixScene? = null
        private set

    suspend fun enterScene(scene: GalmeNixScene) {
        currentScene?.let { exitScene(it) }
        // replace needs a container id, so a host without one is given a generated id.
        if (host.id == View.NO_ID) host.id = View.generateViewId()
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(scene.enterAnim, scene.exitAnim)
            .replace(host.id, scene)
            .commitNowAllowingStateLoss()
        currentScene = scene
        scene.onEnterScene()
    }

    suspend fun exitScene(scene: GalmeNixScene) {
        scene.onExitScene()
        activity.supportFragmentManager.beginTransaction().remove(scene).commitNowAllowingStateLoss()
        // Exiting a scene that is not the current one leaves currentScene as it was.
        if (currentScene === scene) currentScene = null
    }
}
