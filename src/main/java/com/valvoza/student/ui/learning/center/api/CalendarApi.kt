package com.valvoza.student.ui.learning.center.api

import android.content.Context
import android.content.Intent
import com.valvoza.student.ui.learning.center.ui.activity.ShopDetailActivity
import component.bridge.callAction

object CalendarApi {
    fun openCalendar(context: Context) = callAction("learning-center-ui", "jumpCalendar", context = context)

    fun jumpToCalendar() = callAction("learning-center-ui", "jumpCalendar")

    /** The signed-in student's courses: the learning centre. */
    fun openCourseList() = callAction("learning-center-ui", "jumpLearningCenter")

    /** Asks the learning centre to load its calendar again. */
    fun refresh() = callAction("learning-center-ui", "refreshCalendar")

    /** The learning centre's shop page, under the keys it reads. */
    fun jumpToShopHome(activity: Context?, appId: String, shopName: String, logo: String) {
        val context = activity ?: return
        context.startActivity(
            Intent(context, ShopDetailActivity::class.java)
                .putExtra("appId", appId).putExtra("shopName", shopName).putExtra("shopLogo", logo)
        )
    }
}
