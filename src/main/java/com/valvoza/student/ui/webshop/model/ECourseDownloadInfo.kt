package com.valvoza.student.ui.webshop.model

import app.shop.net.ApiResponse
import com.google.gson.JsonObject

/** A shop course resource's offline-cache info (`xe.goods.cache.info.get`), kept as the server sends it. */
class ECourseDownloadInfo : ApiResponse<JsonObject>()
