package com.valvoza.student.ui.bigclass.presenter

import kotlinx.coroutines.flow.FlowCollector

/**
 * saveCameraStatus's flow emits no value, so this emit is not reached there.
 */
class CameraStatusCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Nothing to do once the camera status has been saved.
    }
}
