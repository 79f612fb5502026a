package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.BaseLiveComponent

/** Marks a room the local lecturer sets up and pushes from. */
class PusherSetupComponent : BaseLiveComponent()
