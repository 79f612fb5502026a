package com.valvoza.app.ui.study.api

import com.valvoza.app.ui.study.controller.StudyController

/** Study page notices; a blank shop id only refreshes the learning centre and live list. */
object StudyEvents {
    fun post(shopId: String) = StudyController.shopInfoChanged().postValue(shopId)
}
