package com.valvoza.student.ui.download.batch.delete

import android.view.View
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.batch.model.CheckState
import com.valvoza.student.ui.download.batch.model.SectionItem
import com.valvoza.student.ui.download.batch.operation.BatchOperationManager

/**
 * A batch-delete catalogue: its rows' check states, the checked rows, and the host's operation bar
 * ([batchOperationManager]) it reports to.
 */
abstract class BaseDownloadBatchDeleteFragment : BaseLazyFragment() {

    /** Set by the host before the fragment loads. */
    var batchOperationManager: BatchOperationManager? = null

    abstract fun getAllListCheckState(): CheckState

    /** True when a row is checked, so the delete action has something to act on. */
    abstract fun getAllListOperationState(): Boolean

    abstract fun onUpdateListCheckState(isAllCheck: Boolean)

    abstract fun onUpdateOperationCheckState(hintText: String)

    abstract fun getCheckedList(): List<SectionItem>

    open fun isScrollToTopOnLoad(): Boolean = true

    /** While a re-sorted list loads the sort button takes no clicks. */
    fun setSortLoading(loading: Boolean) {
        view?.findViewById<View>(R.id.iv_sort)?.isEnabled = !loading
    }
}
