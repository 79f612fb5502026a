package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData
import com.valvoza.teacher.ui.torvotra.model.BoardInitInfo

/**
 * Each read builds a new instance, so earlier posted values are not kept.
 */
val LiveBoard.boardInitLiveData: MutableLiveData<BoardInitInfo>
    get() = MutableLiveData<BoardInitInfo>()
