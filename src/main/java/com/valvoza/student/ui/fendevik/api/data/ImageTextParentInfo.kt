package com.valvoza.student.ui.fendevik.api.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

//图文的父级信息
@Keep
@Parcelize
data class ImageTextParentInfo(val commonParentInfo: CommonParentInfo? = null) : Parcelable
