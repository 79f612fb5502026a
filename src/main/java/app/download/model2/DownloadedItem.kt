/*
 * Holds one row of the downloaded list: a top parent's title, id, type and shop, file size and
 * count, selection and editing flags, and a column list and/or single DownloadInfo, both null by
 * default.
 */
package app.download.model2

import com.valvoza.sdk.download.model.DownloadInfo

data class DownloadedItem(
    var isSelected: Boolean,  // 是否已选中
    var isEditing: Boolean,  // 是否处于编辑状态
    var itemTotalFileSize: Long,  // 所有文件总大小
    var itemFileCount: Int,  // 包含的文件数
    var resType: Int,
    var topParentTitle: String,
    var topParentId: String,
    var topParentType: Int,
    var shopId: String, // 店铺Id
    var columnDownloadedList: List<DownloadInfo>? = null,
    var singleDownloadInfo: DownloadInfo? = null,
) {
    /** The names the downloaded-list binder reads. */
    val parentType get() = topParentType
    /**
     * Each getter reads its var on every call, so later writes to the vars show through.
     */
    val parentTitle get() = topParentTitle
    val itemResType get() = resType
    val editingState get() = isEditing
    val selectedState get() = isSelected
}
