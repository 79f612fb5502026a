package com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model

import app.shop.net.ApiResponse
import com.google.gson.JsonObject

/** 课程组件状态: each open widget's data under its name */
class BigClassSelectResponse : ApiResponse<JsonObject>()

/** 随机抽人: the candidates and the one picked */
typealias BigClassRandUserResponse = app.tools.model.RankResultResponse
