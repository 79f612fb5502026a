/*
 * Runs hideHint on the main dispatcher, because it changes a view.
 */
package com.valvoza.app.ui.study.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MyStudyFragment.hideHintOnMain() {
    withContext(Dispatchers.Main) {
        hideHint()
    }
}
