package com.valvoza.merchant.sdk.core.service.message.model

/** One message of the message list, with no null fields. */
data class MessageItem(
    val id: String,
    val title: String,
    val type: String,
    val status: Int,
    val url: String,
    val readFlag: Int,
    val count: Int,
    val subTitle: String,
    val coverUrl: String,
    val createTime: String,
    val content: String,
    val level: Int,
    val sender: String,
    val extra: String
)

/** A page of the message list: its items, the total count and the number of pages. */
data class MessagePage(val items: List<MessageItem>, val total: Int, val pages: Int)
