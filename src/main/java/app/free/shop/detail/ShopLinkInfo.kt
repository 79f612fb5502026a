package app.free.shop.detail

/**
 * 店铺的信息
 */
class ShopLinkInfo(shopLink:String,shopTitle:String,desc:String,shopLogoUrl:String){
    // 店铺跳转的连接地址
    val shopLink = shopLink
    //店铺标题
    val shopTitle = shopTitle
    //店铺的描述
    val desc = desc
    //店铺的图片
    val shopLogoUrl = shopLogoUrl
}
