/*
 * Runs the study fragment's refresh action only when the login check passes.
 */
package com.valvoza.app.ui.study.ui

import com.valvoza.merchant.ui.account.AccountUIApi

suspend fun MyStudyFragment.refreshStudyPage() {
    if (AccountUIApi.checkLogin("study#my_study_page")) {
        refreshAction()
    }
}
