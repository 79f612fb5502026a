/*
 * Switches the fragment to its content state by calling stateViewContent.
 */
package com.valvoza.app.ui.study.ui

private fun MyStudyFragment.checkUiContent() {
    stateViewContent()
}
