package com.valvoza.merchant.ui.user.center

import app.log.logDebug

object UserCenterHelper {
    fun showGuide() = logDebug("user center guide: none")
}
