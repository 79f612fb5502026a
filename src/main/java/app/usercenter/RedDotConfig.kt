/*
 * Keeps three persisted flags recording whether the phone, Wx and mine red dots were dismissed,
 * plus in-memory values derived from them. The hide methods set a flag to true, and
 * clearAllRedDots sets all three back to false. The refresh methods rebuild phoneRedDotTemp and
 * wxRedDotTemp from those flags, and each runIf method runs its callback only when its value is
 * false. A refresh therefore has to run before a changed flag affects the callbacks.
 */
package app.usercenter

import app.ext2.MmkvPropertyDelegate

object RedDotConfig {
    /**
     * Each flag is stored under its own key and reads false until it has been set.
     */
    var isHidePhoneRedDot: Boolean by MmkvPropertyDelegate("user_info_phone_red_dot", false, Boolean::class.javaObjectType)
    var isHideWxRedDot: Boolean by MmkvPropertyDelegate("user_info_wx_red_dot", false, Boolean::class.javaObjectType)
    var isHideMineRedDot: Boolean by MmkvPropertyDelegate("mine_red_dot", false, Boolean::class.javaObjectType)

    // In-memory state, recomputed from the persisted flags above
    var tempRedDotHidden = false
    /**
     * Starts true, so runIfPhoneRedDotNotShown skips its callback until refreshPhoneRedDot finds
     * the hide flag set.
     */
    var phoneRedDotTemp = true
    var wxRedDotTemp = true

    fun clearAllRedDots() {
        isHidePhoneRedDot = false
        isHideWxRedDot = false
        isHideMineRedDot = false
    }

    fun hidePhoneRedDot() {
        isHidePhoneRedDot = true
    }

    fun hideWxRedDot() {
        isHideWxRedDot = true
    }

    fun hideMineRedDot() {
        isHideMineRedDot = true
    }

    fun runIfPhoneRedDotNotShown(call: () -> Unit) {
        if (!phoneRedDotTemp) {
            call()
        }
    }

    fun runIfWxRedDotNotShown(call: () -> Unit) {
        if (!wxRedDotTemp) {
            call()
        }
    }

    fun refreshPhoneRedDot() {
        phoneRedDotTemp = true
        if (isHidePhoneRedDot) {
            phoneRedDotTemp = false
        }
    }

    fun refreshWxRedDot() {
        wxRedDotTemp = true
        if (isHideWxRedDot) {
            wxRedDotTemp = false
        }
    }

    fun updateTempRedDotHidden(hidden: Boolean) {
        tempRedDotHidden = hidden

        if (isHideMineRedDot) {
            tempRedDotHidden = false
        }
    }
}
