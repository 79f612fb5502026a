package com.valvoza.student.ui.bigclass.presenter

import kotlinx.coroutines.flow.FlowCollector

/**
 * saveMicStatus's flow emits no value, so this emit is not reached there.
 */
class MicStatusCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Nothing to do once the mic status has been saved.
    }

}
