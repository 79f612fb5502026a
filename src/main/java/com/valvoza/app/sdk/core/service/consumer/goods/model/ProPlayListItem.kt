/*
 * Describes one chapter entry with its id, title, Int flags, play and jump URLs, sort key and
 * unlock data.
 */
package com.valvoza.app.sdk.core.service.consumer.goods.model

import androidx.annotation.Keep

@Keep
data class ProPlayListItem(
    val chapter_id: String,
    val chapter_title: String,
    val is_elective: Int,
    val is_try: Int,
    val jump_url: String,
    val play_url: String,
    val sort_c: String,
    val unlock_state: Int,
    val unlock_date: String
)
