package com.valvoza.student.ui.search.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * 商铺搜索信息集合
 * nextDataExists 下一页是否存在
 */
@Keep
@Parcelize
data class ShopSearchInfo(
    val isLast:Boolean,
    val shopInfoList: MutableList<ShopSearchInfoItem>,
    val searchContent:String
) : SearchResultGroup(
    groupTitle = ValvozaSearchInfoType.SHOP,
    list = shopInfoList,
    searchKey = searchContent,
    nextDataExists = !isLast,
    endDataNotExistTips = isLast), Parcelable {

}
