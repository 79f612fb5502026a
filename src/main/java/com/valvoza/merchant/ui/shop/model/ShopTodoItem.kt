package com.valvoza.merchant.ui.shop.model

class ShopTodoItem {
    var shopName = ""
    var version = 1
    var shopLogo = ""
    var shopDesc = ""
    var notifyEnabled = false
    var maxItems = 0
    var questionnaire = false
    var publicVisible = false
    val draft = Draft()

    class Draft {
        var title = ""
        var content = ""
        var footerText = ""
        var buttonText = ""
        var published = false
    }
}
