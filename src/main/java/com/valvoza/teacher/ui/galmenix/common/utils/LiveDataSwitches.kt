package com.valvoza.teacher.ui.galmenix.common.utils

import androidx.lifecycle.MutableLiveData

/**
 * Switches a flag: to [value], or the opposite of the current one when null. [apply] runs and the
 * new value is posted only when it changes. Returns the flag's new value.
 */
fun MutableLiveData<Boolean>.toggleState(value: Boolean?, apply: (Boolean) -> Unit): Boolean {
    val target = value ?: (this.value != true)
    if (target != this.value) {
        apply(target)
        postValue(target)
    }
    return target
}

/** Sets a level: [apply] hands it to the SDK; the level is posted when it differs from the current one. */
fun MutableLiveData<Int>.applyLevel(level: Int, apply: (Int) -> Unit) {
    apply(level)
    if (level != value) postValue(level)
}
