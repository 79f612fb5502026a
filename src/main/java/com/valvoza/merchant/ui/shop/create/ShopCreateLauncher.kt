/*
 * Posts an event carrying ActivityIds.shopInfoHash to the given ShopListActivity, whose onEvent
 * handles that code.
 */
package com.valvoza.merchant.ui.shop.create

import app.ext2.Event
import app.ext2.EventPoster
import app.shop.create.ActivityIds

class ShopCreateLauncher(private val activity: ShopListActivity) : Function0<Unit> {
    override fun invoke() {
        EventPoster.post(activity, Event.create(ActivityIds.shopInfoHash))
    }
}
