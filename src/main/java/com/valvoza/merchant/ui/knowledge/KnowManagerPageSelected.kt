package com.valvoza.merchant.ui.knowledge

// Page callback used by KnowManagerFragment that ignores the selected page.
object KnowManagerPageSelected : (Int) -> Unit {
    /**
     * Accepts any index, even negative or out of range, without effect.
     */
    override fun invoke(page: Int) {

    }
}
