/*
 * Shows a list popup of labelled actions on the given context, or on the top activity if none is
 * given. It returns silently when neither exists.
 */
package com.valvoza.app.sdk.ui.popup

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils

fun PopupHelper.showBottomList(
    context: Context? = null,
    centered: Boolean = false,
    entries: List<Pair<String, () -> Unit>>
) {
    val host = context ?: ActivityUtils.getTopActivity() ?: return
    // Each item's value is its position, so the selected value indexes straight back into entries
    // to find the action to run.
    val items = entries.mapIndexed { index, pair ->
        PopupItem(pair.first, index)
    }
    // Passes 3 when centered and 1 otherwise. getOrNull ignores a value outside the list instead
    // of throwing.
    showList(if (centered) 3 else 1, host, items) { selected ->
        entries.getOrNull(selected.value)?.second?.invoke()
    }
}
