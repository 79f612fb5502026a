package app.course.model

/**
 * Generated equals, hashCode and copy use every constructor property, including the two mutable
 * nullable flags. Changing watchedFlag or extraFlag after storing the record in a hash-based set
 * or map changes its hash code. A null flag stays distinct from false.
 */
data class CourseInfo(

    val appId: String,//商品的appId
    val userId: String,//用户Id
    val downloadUrl: String,//   下载地址
    val resId: String,//资源Id
    val resType: Int,//资源类型
    val resTitle: String,//资源标题
    val resImgUrl: String,//资源封面地址
    val rightsStatus: Int,//权益状态
    val playLength: Long,//课程时长
    var watchedFlag: Boolean? = null,//是否已播放
    val mediaSize: Long = 0,//资料大小
    val desc: String = "",//摘要信息
    val topParentRightStatus: Int = 0,//顶级父级权益状态
    val price: String = "",//购买价格
    val underLinePrice: String = "",//划线价
    val resLink: String = "",//资源链接地址
    val contentAppId: String = "",//内容appId
    val resIndex: Int = 0,//资源序号
    val parentId: String = "",//父级Id
    val parentType: Int = -1,//父级类型
    val parentTitle: String = "",//父级标题
    val parentImgUrl: String = "",//父级封面地址
    val parentDesc: String = "",//父级描述信息
    val parentIndex: Int = 0,//父级序号
    val topParentId: String = "", //顶级父级Id
    val topParentType: Int = -1,//顶级父级类型
    val topParentTitle: String = "",//顶级父级标题
    val topParentImgUrl: String = "",//顶级父级封面地址
    val topParentDesc: String = "",//顶级父级描述信息
    val copyrightNoticeEnabled: Boolean = false,//是否启用版权声明
    val copyrightNotice: String = "",//版权声明文案
    val userWatermarkEnabled: Boolean = false,//是否启用用户水印
    val watermarkFontColor: Int = -1,//用户水印字体颜色
    val watermarkFontSize: Float = -1f,//用户水印字体大小
    val watermarkAlpha: Float = -1f,//用户水印字体透明度
    val shopUserId: String = "", //店铺用户Id
    val shopIcon: String = "",//店铺图标
    val canSpeedPlay: Boolean = true, //是否支持倍速播放 True(支持)/false(不支持)
    val canSeek: Boolean = true, //是否拖动 True(支持)/false(不支持)
    val expand: String = "",//  扩展字段
    val productPrice: String = "",//商品价格
    val productLinePrice: String = "",//划线价
    val productResLink: String = "", //产品链接地址
    val productIndex: Int = 0,//产品在产品列表顺序
    val productUpdateTime: String = "",//最后更新时间
    var extraFlag: Boolean? = null

    ){

    // Replaces the generated toString. It leaves out watchedFlag, extraFlag and all five product
    // fields, so those values never appear in logged output. Some labels also differ from the
    // property names, such as isCopyrightNoticeEnabled and isUserWatermarkEnabled.
    override fun toString(): String {
        // String values are wrapped in single quotes and numbers and booleans are not, so an empty
        // desc prints as desc=''.
        return "CourseInfo(appId='$appId', userId='$userId', downloadUrl='$downloadUrl', resId='$resId', resType=$resType, resTitle='$resTitle', resImgUrl='$resImgUrl', rightsStatus=$rightsStatus topParentRightStatus=$topParentRightStatus, " +
                "playLength=$playLength, mediaSize=$mediaSize, desc='$desc', price='$price', underLinePrice='$underLinePrice', resLink='$resLink', " +
                "contentAppId='$contentAppId', resIndex=$resIndex, parentId='$parentId', parentType=$parentType, parentTitle='$parentTitle', " +
                "parentImgUrl='$parentImgUrl', parentDesc='$parentDesc', parentIndex=$parentIndex, topParentId='$topParentId', topParentType=$topParentType, " +
                "topParentTitle='$topParentTitle', topParentImgUrl='$topParentImgUrl', topParentDesc='$topParentDesc', isCopyrightNoticeEnabled=$copyrightNoticeEnabled, " +
                "copyrightNotice='$copyrightNotice', isUserWatermarkEnabled=$userWatermarkEnabled, watermarkFontColor=$watermarkFontColor, " +
                "watermarkFontSize=$watermarkFontSize, watermarkAlpha=$watermarkAlpha, shopUserId='$shopUserId', shopIcon='$shopIcon', " +
                "canSpeedPlay=$canSpeedPlay, canSeek=$canSeek, expand='$expand')"
    }
}
