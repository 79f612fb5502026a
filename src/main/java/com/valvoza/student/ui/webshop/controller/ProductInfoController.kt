/*
 * Stores product info that H5 pages push through the setAppCampInfo bridge and resolves a URL to a
 * ProductInfo. parseProductUrl checks the query keys product_id, pro_id and course_id in that
 * order. The first id that is found in the stored map wins and takes sub_course_id as its
 * sub-product id. If no id is stored, each collected id is tested with UrlChecker, and the first
 * one recognised yields a new ProductInfo with an inferred type and an empty title and cover. Any
 * exception during parsing yields null.
 */
package com.valvoza.student.ui.webshop.controller

import android.net.Uri
import com.valvoza.app.sdk.xiaoeweb.plugin.register
import com.valvoza.base.tools.string.normalized
import com.valvoza.shop.sdk.core.base.UrlChecker
import com.valvoza.shop.webcore.core.ValvoZaWeb

/**
 * h5页面商品信息
 */
class ProductInfoController(valvoZaWeb: ValvoZaWeb) {

    /**
     * Keyed by product id. A later setAppCampInfo call with the same id replaces the earlier
     * entry.
     */
    private val productInfoMap: MutableMap<String, ProductInfo> by lazy { mutableMapOf<String, ProductInfo>() }

    init {
        //注册产品信息
        valvoZaWeb.register("setAppCampInfo"){
            val productId = it.optString("productId")
            // Pages that send course_id instead of productId are still stored, using course_id
            // when productId is absent or empty.
            val productIdCompat = if (productId.isEmpty()) it.optString("course_id") else productId
            val productType = it.optInt("productType")
            val title = it.optString("title")
            val imgUrl = it.optString("imgUrl")
            putProductInfo(ProductInfo(productIdCompat, productType, title = title, coverImgUrl = imgUrl))
        }
    }

    //根据url参数，匹配已存储的商品信息
    private fun matchQueryParams(uri: Uri, productIds: MutableList<String>, subProductIdKey: String, vararg names: String): ProductInfo? {
        names.forEach {
            val productId = uri.getQueryParameter(it).normalized()
            // Ids that are present but not stored are collected in query-key order for later type
            // inference.
            if (productId != null) {
                val product = getProductInfo(productId)?.copy(subProductId = uri.getQueryParameter(subProductIdKey).normalized())
                if (product != null) {
                    return product
                }
                productIds.add(productId)
            }
        }
        return null
    }

    /**
     *  解析url参数，未匹配到已存储的商品信息时，根据id推断商品类型
     */
    private fun parseProductInfo(
        uri: Uri,
        subProductIdKey: String,
        vararg names: String
    ): ProductInfo? {
        val productIds = mutableListOf<String>()
        matchQueryParams(uri, productIds, subProductIdKey, *names)?.let { return it }
        //url地址映射产品对象
        productIds.forEach {
            val productType =
                when {
                    // Checks run in this order, so an id that matches several checkers takes the
                    // first type. For example, an id passing both isProductUrl and isCourseUrl
                    // gets 25.
                    UrlChecker.isProductUrl(it) -> 25
                    UrlChecker.isCourseUrl(it) -> 50
                    UrlChecker.isLiveUrl(it) -> 7
                    else -> null
                }
            if (productType != null)
                return ProductInfo(it, productType, uri.getQueryParameter(subProductIdKey).normalized(),  title = "",coverImgUrl = "")
        }
        return null
    }


    //读取商品信息
    private fun getProductInfo(productId: String?): ProductInfo? {
        return if (productId == null) null else productInfoMap[productId]
    }

    //存储商品信息
    private fun putProductInfo(productInfo: ProductInfo) {
        productInfoMap[productInfo.id] = productInfo
    }


    //解析url获得商品信息
    fun parseProductUrl(url:String):ProductInfo? {
        // runCatching turns any parse failure into the null below. On success, the inner return
        // exits the function directly.
        runCatching {
            return parseProductInfo(Uri.parse(url),"sub_course_id","product_id", "pro_id", "course_id")
        }

        return null
    }
}
