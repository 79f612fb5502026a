package com.valvoza.merchant.ui.user.center.model

/** A picked screenshot of a feedback: where its image is. */
data class ScreenShotItem(val imageUrl: String)
