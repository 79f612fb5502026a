/*
 * Mutable selection row whose checkState type is imported from another package and defaults to
 * UNCHECK.
 */
package app.cache.model

import com.valvoza.student.ui.download.batch.model.CheckState

/**
 * Properties are var, so changing one changes equals and hashCode results.
 */
data class ColumnSelectItem(

        var isAllSelectType:Boolean = false,
        var resourceTitle:String = "",
        var resourceId:String = "",
        var isSelected:Boolean = false,
        var periodicalCount:Int = 0,
        var checkState:CheckState = CheckState.UNCHECK

)
