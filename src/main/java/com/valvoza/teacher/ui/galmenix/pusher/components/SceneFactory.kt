package com.valvoza.teacher.ui.galmenix.pusher.components

import app.galmenix.plugin.context.LiveComponent2
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

/** Builds the scene a pusher room enters once it is ready. */
class SceneFactory(val sceneProvider: () -> GalmeNixScene) : LiveComponent2
