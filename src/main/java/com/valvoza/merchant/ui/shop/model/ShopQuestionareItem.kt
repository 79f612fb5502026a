package com.valvoza.merchant.ui.shop.model

import com.valvoza.merchant.sdk.core.service.shop.QuesContentResponse

typealias ShopQuestionareItem = QuesContentResponse.Data
