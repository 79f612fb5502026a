package app.redpack.data

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

/**
 * redpackId is fixed, while operateState and revMoney can change; revMoney stays 0 until set.
 */
data class RedpackRevData(
    val redpackId: String,
    var operateState: RedpackPresenter.RedpackOperateState,
    var revMoney: Int = 0
)
