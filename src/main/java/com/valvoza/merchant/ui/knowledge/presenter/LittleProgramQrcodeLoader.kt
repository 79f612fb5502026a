package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/** 获取小程序二维码。 */
internal suspend fun loadLittleProgramQrcode(userId: String, clientVersion: Int) =
    KnowApi.get_little_program_qrcode(userId, clientVersion)
