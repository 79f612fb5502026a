package com.valvoza.teacher.ui.galmenix.common.marketing

import android.view.View
import app.live.scene.SceneComponent

/** The room's marketing entry icon. */
class MarketingSprite(val view: View) : SceneComponent()
