/*
 * Pairs one in-progress DownloadInfo with its row's selected and editing flags.
 */
package app.download.model2

import com.valvoza.sdk.download.model.DownloadInfo

data class DownloadingItem(
    var selected: Boolean,  //是否已选中
    var editing: Boolean,   //是否处于编辑状态
    var downloadingInfo: DownloadInfo
)
