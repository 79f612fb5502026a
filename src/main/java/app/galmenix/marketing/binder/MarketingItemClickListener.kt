/*
 * Declares the callback a marketing list row uses to report a send action, with the item and its
 * row position.
 */
package app.galmenix.marketing.binder

import app.galmenix.marketing.model.MarketingItem

interface MarketingItemClickListener <T : MarketingItem> {
    fun onSend(item: T, position: Int)
}
