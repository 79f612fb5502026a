/*
 * Marks the first version card as an upgrade and hands it to handleVersionCard with false; an
 * empty card list throws.
 */
package com.valvoza.merchant.ui.purchase

import com.valvoza.merchant.ui.purchase.model.ActionType

object UpgradeVersionAction:()->Unit {

        override fun invoke() {
            PurchaseServiceActivity.versionCards[0].run {
                actionType=ActionType.Upgrade
                PurchaseServiceActivity.handleVersionCard( this,false)
            }
        }


}
