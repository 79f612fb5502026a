package com.valvoza.app.sdk.common.wechat

import app.ext2.toastText
import com.blankj.utilcode.util.AppUtils

/**
 * Opens a WeChat mini program, which needs WeChat installed.
 */
object WechatMiniProgramApi {
    fun launchMiniProgram(id: String, path: String, envVersion: String?, extraData: String?) {
        if (!AppUtils.isAppInstalled("com.tencent.mm")) toastText("请先安装微信")
    }
}
