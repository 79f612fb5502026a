package com.valvoza.student.ui.learning.center.api

import android.content.Context
import component.bridge.callAction

object CalendarApi {
    fun openCalendar(context: Context) = callAction("learning-center-ui", "jumpCalendar", context = context)

    fun jumpToCalendar() = callAction("learning-center-ui", "jumpCalendar")

    /** Asks the learning centre to load its calendar again. */
    fun refresh() = callAction("learning-center-ui", "refreshCalendar")

    /** The shop's home page (it loads the shop's name and logo itself). */
    fun jumpToShopHome(activity: Context?, appId: String, shopName: String, logo: String) =
        callAction("shopmain-ui", "jumpShopMain", mapOf("app_id" to appId), activity)
}
