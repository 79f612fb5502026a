/*
 * Provides a suspending member-extension invoke on CoroutineScope, callable only with an instance
 * in scope.
 */
package com.valvoza.student.ui.shopmain.presenter

import kotlinx.coroutines.CoroutineScope

class SubFreeLessonDone {

    suspend fun CoroutineScope.invoke() {
    }

}
