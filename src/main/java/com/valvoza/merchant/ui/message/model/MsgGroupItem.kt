/*
 * Holds one message group's summary and its unread count.
 */
package com.valvoza.merchant.ui.message.model

class MsgGroupItem {
    var tabIndex: Int = 0
    var type: Int = 0
    var name: String = ""
    var title: String = ""
    var updateTime: String = ""
    var count: Int = 0
}
