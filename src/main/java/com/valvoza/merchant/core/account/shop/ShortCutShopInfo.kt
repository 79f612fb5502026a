/*
 * Parcelable shop snapshot for a desktop shortcut, built from the selected default shop by
 * toShopInfo.
 */
package com.valvoza.merchant.core.account.shop

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.unionId

/**
 * toShopInfo fills only the first six fields, so the four display and cache flags keep their
 * defaults of 0 and false, and a null union id becomes an empty string.
 */
@Keep
@Parcelize
data class ShortCutShopInfo(
        val shopLogoUrl: String,
        val shopName: String,
        val shopId: String,
        var userId: String,
        var phone: String,
        var unionId: String,
        var hideViewCount: Int? = 0,
        var isShowResourceCount: Int? = 0,
        var enableCourseCache: Int? = 0,
        var isShowSearch: Boolean? = false
) : Parcelable

/** The shop as a desktop shortcut carries it, with the signed-in account's phone and union id. */
fun UserDefaultShopSelInfo.toShopInfo() = ShortCutShopInfo(
        shopLogoUrl, shopName, shopId, userId,
        CharacterManager.phone, CharacterManager.unionId.orEmpty()
)
