package com.valvoza.app.sdk.playsource

import com.valvoza.app.sdk.playsource.model.DirectoryListItem

/** Hears the directory pages that DirectListManager loads for the course rootResId. */
abstract class DirectListListener(val rootResId: String?) {
    abstract fun onListUpdated(
        list: List<DirectoryListItem>,
        isPrevious: Boolean,
        hasPrevious: Boolean?,
        hasNext: Boolean?
    )
}
