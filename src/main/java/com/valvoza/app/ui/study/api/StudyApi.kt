package com.valvoza.app.ui.study.api

import com.valvoza.app.ui.study.controller.StudyController

/** What other pages tell the study page. */
object StudyApi {
    /** A shop came back from the recycle bin: the study page updates it and refreshes its lists. */
    fun onShopRecovered(shopId: String) = StudyController.shopInfoChanged().postValue(shopId)
}
