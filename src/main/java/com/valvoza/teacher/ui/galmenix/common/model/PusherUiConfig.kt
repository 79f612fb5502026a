package com.valvoza.teacher.ui.galmenix.common.model

import app.galmenix.plugin.context.LiveComponent2

/** The pusher room's screen form: landscape here, portrait in [PortUiConfig]. */
open class PusherUiConfig : LiveComponent2 {
    open val landscape: Boolean = true
}

class PortUiConfig : PusherUiConfig() {
    override val landscape: Boolean = false
}
