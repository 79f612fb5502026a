package com.valvoza.student.ui.fendevik.api.data

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * <pre>
 *     desc   : 父级信息
 * </pre>
 */
@Keep
@Parcelize
data class CommonParentInfo(
    /**
     * 父类型
     */
    val parentType: Int? = null,
    /**
     * 父id
     */
    val parentId: String? = null,
    /**
     * 顶级类型
     */
    val topParentType: Int? = null,
    /**
     * 顶级id
     */
    val topParentId: String? = null,
    /**
     * 顶级名称
     */
    val topParentTitle: String? = null
) : Parcelable
