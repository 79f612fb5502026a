/*
 * Mutable data holder of fourteen properties, all with defaults, so it can be built with no
 * arguments.
 */
package app.cache.model

/**
 * Prices are strings while cachedSize is a Long; goodsType defaults to -1, and every other
 * property defaults to empty or zero.
 */
data class CachedGoodsInfo(
        var shopIcon:String = "",
        var goodsId:String = "",
        var goodsType:Int = -1,
        var goodsTitle:String = "",
        var goodsImgUrl:String = "",
        var goodsDesc:String = "",
        var goodsRightStatus:Int = 0,
        var goodsPrice:String = "",
        var goodsLinePrice:String = "",
        var goodsResLink:String = "",
        var goodsCourseSum:Int = 0,
        var goodsCourseLastDate:String = "",
        var cachedSum:Int = 0,
        var cachedSize:Long = 0
)
