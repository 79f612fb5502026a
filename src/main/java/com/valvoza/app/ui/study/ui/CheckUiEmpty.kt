/*
 * Switches the fragment to its empty state by calling stateViewEmpty.
 */
package com.valvoza.app.ui.study.ui

private fun MyStudyFragment.checkUiEmpty() {
    stateViewEmpty()
}
