/*
 * Callback interface whose three methods all have empty default bodies, so implementers override
 * only what they need.
 */
package app.storage2

interface DownloadCallback {
    fun setSelectionMode(enabled: Boolean) {}
    fun setOffline(enabled: Boolean) {}
    fun onResourceSelected(
        resourceId: String,
        parentId: String,
        topParentId: String,
        totalSize: Int,
        downloadedIndex: Int,
    ) {
    }
}
