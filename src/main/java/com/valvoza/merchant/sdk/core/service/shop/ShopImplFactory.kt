package com.valvoza.merchant.sdk.core.service.shop

import app.net.ServiceFactory
import teacher.live.portrait.service.core.net.ServerConfig

/**
 * Function object, so it can be passed wherever a zero-argument ShopApi.shopApi supplier is
 * expected.
 */
object ShopImplFactory : () -> ShopApi.shopApi{
    override fun invoke(): ShopApi.shopApi {
        return ServiceFactory.createService(ShopApi.shopApi::class.java,ServerConfig.instance.clientBaseUrl)
    }
}
