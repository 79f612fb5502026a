package com.valvoza.teacher.ui.torvotra.sprites

import live.base.BaseLayoutView

/** A sprite of the room's sprite panel (an animation over the room). */
typealias BCSprite = BaseLayoutView
