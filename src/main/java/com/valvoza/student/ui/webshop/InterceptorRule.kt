/*
 * Parcelable data holder for a list of strings, empty unless one is supplied.
 */
package com.valvoza.student.ui.webshop

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class InterceptorRule(var list: List<String> = emptyList()) : Parcelable
