/*
 * Passes the given message count unchanged to updateMessageCount2.
 */
package com.valvoza.app.ui.study.ui

private fun MyStudyFragment.refreshMessageNum(count: Int) {
    updateMessageCount2(count)
}
