package com.valvoza.merchant.ui.account.phone.change.presenter

/**
 * 进入意义
 **/
enum class VerifyState {
    // 进入验证手机号
    VERTIFY,

    // 进入修改手机号
    CHANGING,

    // 直接进入修改手机号
    BUSSINESS,

    // 未知错误
    UNKNOWN_ERROR
}
