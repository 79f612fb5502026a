/*
 * Lets callers write GoodsApiFactory() to get a newly constructed GoodsApi each time.
 */
package com.valvoza.student.ui.shopmain.presenter

import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi

object GoodsApiFactory {

    operator fun invoke(): GoodsApi {
        return GoodsApi()
    }

}
