/*
 * Keeps one resource id and column id per goods id in the database, running each DAO call in a
 * GlobalScope coroutine. Lookups answer through a callback on the main dispatcher, while writes
 * and deletes report no completion.
 */
package com.valvoza.shop.sdk.report.fendevik

import com.valvoza.shop.sdk.report.fendevik.db.FendeVikDatabase
import app.fendevik.dao.FendeVikEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object FendeVikManager {

    fun getFendeVik(goodsId: String, callback: (FendeVikEntry?) -> Unit) {
        // A blank id answers null at once, on the caller's thread, without touching the database.
        if (goodsId.isBlank() || goodsId.isEmpty()) {
            callback(null)
            return
        }

        GlobalScope.launch {
            val fendeVikDao = FendeVikDatabase.getInstance().fendeVikDao()
            val fendeVikEntry = fendeVikDao.selectByGoodsId(goodsId)
            // A stored row with an empty resourceId counts as absent, so the caller gets null.
            if (fendeVikEntry != null && fendeVikEntry.resourceId.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    callback(fendeVikEntry)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    fun removeFendeVik(goodsId: String) {
        GlobalScope.launch {
            val fendeVikDao = FendeVikDatabase.getInstance().fendeVikDao()
            fendeVikDao.deleteByGoodsId(goodsId)
        }
    }

    fun updateFendeVik(goodsId: String, resId: String, columnId: String): Boolean {
        // goodsId is checked only for emptiness below, so an id such as " " is kept as the key.
        if (resId.isEmpty() || resId.isBlank() || columnId.isBlank() || columnId.isEmpty()) {
            return false
        }
        GlobalScope.launch {
            val fendeVikDao = FendeVikDatabase.getInstance().fendeVikDao()
            // Without a goods id the column id is used as the key
            val fendeVikEntry = FendeVikEntry(if (goodsId.isEmpty()) columnId else goodsId, resId, columnId)
            fendeVikDao.insert(fendeVikEntry)
        }
        // True means only that the insert was scheduled, not that it finished.
        return true
    }
}
