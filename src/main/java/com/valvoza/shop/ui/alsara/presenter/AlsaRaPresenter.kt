package com.valvoza.shop.ui.alsara.presenter

import com.valvoza.base.ui.base.BasePresenter

/** The column page's own state that its catalog reports back: the position to jump to, the order shown, whether it lists anything. */
class AlsaRaPresenter : BasePresenter() {
    var onJumpToPosition: ((Int) -> Unit)? = null
    var onRangeChanged: ((String) -> Unit)? = null
    var onHasDataChanged: ((Boolean) -> Unit)? = null
}
