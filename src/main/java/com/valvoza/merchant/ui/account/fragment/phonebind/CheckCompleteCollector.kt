/*
 * Ignores every emitted value, so collecting with it only runs the flow's side effects.
 */
package com.valvoza.merchant.ui.account.fragment.phonebind

import kotlinx.coroutines.flow.FlowCollector

class CheckCompleteCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
    }
}
