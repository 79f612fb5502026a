package com.valvoza.teacher.ui.galmenix.common.message

import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi

/**
 * 消息输入组件的API生成
 */
internal object MessageInputViewApiFactory : () -> GalmeNixApi {
    /**
     * Each call builds a new GalmeNixApi; nothing is cached or shared.
     */
    override fun invoke(): GalmeNixApi = GalmeNixApi()
}
