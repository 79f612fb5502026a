package app.redpack.data

import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController

/**
 * redpackId is fixed, while operateState and revMoney can change; revMoney stays 0 until set.
 */
data class RedpackRevData(
    val redpackId: String,
    var operateState: RedpackController.RedpackOperateState,
    var revMoney: Int = 0
) {
    // the room's red-packet popups and data manager read these names
    var state by ::operateState
    var money by ::revMoney
}
