package com.valvoza.app.ui

import com.valvoza.app.observer.LiveGoodsRecommend

/**
 * Creates a new [LiveGoodsRecommend] instance.
 */
object LiveGoodsRecommendProvider : (() -> LiveGoodsRecommend) {
    /**
     * Each call builds a fresh instance; nothing is cached or shared.
     */
    override fun invoke() = LiveGoodsRecommend()
}
