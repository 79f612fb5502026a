/*
 * Flattens one response group of purchase records into view items: a group header followed by one
 * entry per record, in the records' order. Null text fields become empty strings, while the cover,
 * product id and both type codes are copied as they are, nulls included.
 */
package app.user.model

import app.core.config.response.PurchaseRecordResponse.Data.PurchaseRecord
import app.core.config.response.PurchaseRecordResponse.Data.PurchaseRecordGroup

class UserPurchaseRecordMapper {
    fun buildItems(group: PurchaseRecordGroup): List<Any> {
        val items = mutableListOf<Any>()
        // An absent or empty record list returns an empty list, so no header is added without
        // entries under it.
        group.data?.takeIf { it.isNotEmpty() }?.let { records ->
            items.add(createGroupItem(group))
            records.forEach { items.add(createRecordItem(it)) }
        }
        return items
    }

    private fun createGroupItem(group: PurchaseRecordGroup): UserPurchaseRecordGroup {
        return UserPurchaseRecordGroup(title = group.groupTitle ?: "")
    }

    private fun createRecordItem(record: PurchaseRecord): UserPurchaseRecord {
        return UserPurchaseRecord(
            title = record.title ?: "",
            type = record.type ?: "",
            coverUrl = record.icon,
            purchaseDate = record.date ?: "",
            resourceType = record.resourceType,
            paymentType = record.paymentType,
            productId = record.productId
        )
    }
}
