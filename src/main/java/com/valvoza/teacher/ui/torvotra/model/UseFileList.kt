package com.valvoza.teacher.ui.torvotra.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The courseware file last shown on the board, per lesson id (kept in MMKV by the teacher board). */
@Parcelize
data class UseFileList(var useFileList: HashMap<String, String> = HashMap()) : Parcelable
