package com.valvoza.student.ui.download.batch.operation

import androidx.lifecycle.MutableLiveData
import com.valvoza.student.ui.download.batch.model.CheckState

/**
 * The batch operation bar's state as a catalogue reports it: the hint (checked count and size),
 * whether a row is checked, the select-all state and its text.
 */
class BatchOperationManager {
    val hintLiveData = MutableLiveData<String>()
    val allCheckLiveData = MutableLiveData<Boolean>()
    val checkStateLiveData = MutableLiveData<CheckState>()
    val textLiveData = MutableLiveData<String>()
}
