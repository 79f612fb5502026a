package com.valvoza.merchant.sdk.core.service.update

/**
 * Update prompt levels, ordered from a forced update down to no prompt.
 */
enum class UpdateMode {
    FORCE_UP,//强更
    NORMAL_UP,//普通更新提示，正常
    RED_UP,//提示更新
    NO_UP//不提示更新
}
