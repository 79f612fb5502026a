package com.valvoza.shop.sdk.core.service.shopdetail

/** 商品关系资源列表的请求参数: the list config RequestFactory fills */
typealias BagListRequestParamAll2 = app.book.detail.ListConfig
