/*
 * Data class wrapping one notice string, compared by value equality.
 */
package app.chat.list.item

data class NoticeMessage(val noticeText: String)
