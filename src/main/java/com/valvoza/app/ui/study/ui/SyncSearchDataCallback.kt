/*
 * Takes a sync result flag and passes it to an empty handler.
 */
package com.valvoza.app.ui.study.ui

private object SyncSearchDataCallback : (Boolean) -> Unit {

    override fun invoke(synced: Boolean) {
        onSyncResult(synced)
    }

    private fun onSyncResult(synced: Boolean) {

    }
}
