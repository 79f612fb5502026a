package com.valvoza.teacher.ui.galmenix.common.message

import android.view.View
import app.live.scene.SceneComponent

/** The room's message list area. */
class MessagePanel(val view: View) : SceneComponent()
