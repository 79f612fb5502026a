package com.valvoza.student.ui.fendevik.api

/** The continue-learning card a host adds (CC `XSUI:last-learn-ui` action `fendeVik`): it shows the last-learned record. */
interface FendeVikRefreshable {
    fun setShowLoading(showLoading: (() -> Unit)?)

    fun setDismissLoading(dismissLoading: (() -> Unit)?)

    /** Binds the stored record again. */
    fun refresh()
}

/** The card as its hosts name it. */
typealias FendeVikView = FendeVikRefreshable
