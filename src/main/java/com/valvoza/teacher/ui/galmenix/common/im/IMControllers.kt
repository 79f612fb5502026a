package com.valvoza.teacher.ui.galmenix.common.im

import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.controllers.IMController

/** The room's IM controller; every room context registers one. */
fun LiveContext.requireIMController(): IMController = requireComponent(IMController::class)
