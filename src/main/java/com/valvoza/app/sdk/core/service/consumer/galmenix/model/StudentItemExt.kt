package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.prize.model.StudentItem
import app.prize.model.isForbidden
import app.prize.model.setForbidden

/** The forbidden flag of a room student (1 forbidden). */
object StudentItemExt {
    fun isForbidden(item: StudentItem): Boolean = item.isForbidden()

    fun setForbidden(item: StudentItem, forbidden: Boolean) = item.setForbidden(forbidden)
}
