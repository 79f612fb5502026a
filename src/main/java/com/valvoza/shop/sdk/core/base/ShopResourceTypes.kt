package com.valvoza.shop.sdk.core.base

/** The shop's container types that hold other courses: 会员 (5), 专栏 (6), 大专栏 (8). */
fun Int.isShopBigType() = this == 5 || this == 6 || this == 8

/** The newer course containers: 训练营 (25), 训练营pro (50). */
fun Int.isShopNewType() = this == 25 || this == 50

/** The course types with a native page here (1–8: 图文 … 大专栏); others open in the web shop. */
fun Int.isSupportedResourceType() = this in 1..8
