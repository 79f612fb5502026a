package com.valvoza.merchant.ui.user.center.compliance

import androidx.annotation.Keep

/**
 * 1、头像
 * 2、真实姓名
 * 3、手机号
 * 4、密码
 * 5、图片和视频
 * 6、昵称
 * 7、生日
 * 8、公司
 * 9、职位
 * 10、地址
 */
@Keep
enum class InfoType(val text: String) {
    /**
     * Order matches the numbered list above: ordinal plus one gives each entry's number.
     */
    AVATAR("头像"),
    NAME("真实姓名"),
    PHONE("手机号"),
    PASSWORD("密码"),
    IMG_VIDEO("图片和视频"),
    NICKNAME("昵称"),
    BIRTHDAY("生日"),
    COMPANY("公司"),
    POSITION("职位"),
    ADDRESS("地址")
}
