/*
 * Each read yields a click handler that ignores its View and does nothing.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.view.View

internal val LiveBoard.boardViewClickListener: (View) -> Unit
    get() = {
    }
