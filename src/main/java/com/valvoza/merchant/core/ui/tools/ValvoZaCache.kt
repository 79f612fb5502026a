package com.valvoza.merchant.core.ui.tools

import androidx.lifecycle.MutableLiveData

/** App-wide notices kept in memory. */
object ValvoZaCache {
    /** A circle course (type 7) came back from the recycle bin. */
    val cartResume = MutableLiveData<Boolean>()
}
