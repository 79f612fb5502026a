package com.valvoza.app.bean

import com.google.gson.JsonObject

/** The group message that pushes a marketing item (course, coupon, card) into the live room; serialised as is (snake_case keys). */
class GalmenixMarketingGroupMessage {
    var user_type = 0
    var user_id = ""
    var wx_avatar = ""
    var wx_nickname = ""
    var user_title = ""
    var app_id = ""
    var alive_id = ""
    var is_show = 0
    var is_can_exceptional = 0
    var content_type = 0
    var more_info = JsonObject()
}
