package com.valvoza.shop.sdk.core.service.message

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** The user's unread home-page message count. */
class HomePageMessageNum : ApiResponse<HomePageMessageNum.Result>() {
    class Result(@SerializedName("num") val num: Int = 0)
}

/** A page of home-page messages (read by no caller yet). */
class HomePageMessageList : ApiResponse<Any>()
