/*
 * Singleton function object that returns a new LiveGoodsRecommend on each call.
 */
package com.valvoza.app.ui

import com.valvoza.app.observer.LiveGoodsRecommend

object LiveGoodsRecommendFactory : () -> LiveGoodsRecommend {
    override fun invoke(): LiveGoodsRecommend = LiveGoodsRecommend()
}
