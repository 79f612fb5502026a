/*
 * Carries two shop-permission switches through a Parcel as 1 or 0 ints, the two-factor check first
 * and then the AI jump flag; JumpToCourseOptions reads them by calling this CREATOR directly after
 * its presence flag.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcel
import android.os.Parcelable

/**
 * 店铺权限相关的选项
 * @property isCheckTwoFactorAuth 查看用户是否开启二次验证，默认为 true
 */
data class ShopAuthOptions constructor(
    val isCheckTwoFactorAuth: Boolean = true,
    val isAIJump: Boolean = false
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(if (isCheckTwoFactorAuth) 1 else 0)
        writeInt(if (isAIJump) 1 else 0)
        Unit
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShopAuthOptions> {
            // Reads the two ints in write order, treating any nonzero value as true.
            override fun createFromParcel(`in`: Parcel) = ShopAuthOptions(
                `in`.readInt() != 0,
                `in`.readInt() != 0
            )

            override fun newArray(size: Int): Array<ShopAuthOptions?> = arrayOfNulls(size)
        }
    }
}
