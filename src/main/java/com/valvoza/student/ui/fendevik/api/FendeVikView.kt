package com.valvoza.student.ui.fendevik.api

/** The continue-learning card a page hosts (made by the `XSUI:last-learn-ui` component's `fendeVik` action). */
interface FendeVikView {
    fun setShowLoading(showLoading: (() -> Unit)?)
    fun setDismissLoading(dismissLoading: (() -> Unit)?)
    fun refresh()
}
