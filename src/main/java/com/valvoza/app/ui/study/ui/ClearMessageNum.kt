/*
 * Resets the message count by passing zero to updateMessageCount2.
 */
package com.valvoza.app.ui.study.ui

private fun MyStudyFragment.clearMessageNum() {
    updateMessageCount2(0)
}
