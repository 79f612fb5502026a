package com.valvoza.student.ui.slive.details.model

/** The live's shop, as the details page and its share card show it. */
class ShopInfo {
    var app_id: String = ""
    var shop_cover: String = ""
    var shop_name: String = ""
    var shop_logo: String = ""
    var shop_info: String = ""
    var display_resources_count: Int = 0
}
