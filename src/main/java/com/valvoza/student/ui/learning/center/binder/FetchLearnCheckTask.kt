/*
 * Asks the adapter's check predicate about the fetched courses and redraws the list on the main
 * thread only when it answers true.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchLearnCheckTask(
    private val adapterProvider: AdapterProvider,
    private val courses: List<Course>
) {

    suspend fun run() {
        // A missing predicate yields null, so that case never triggers a redraw.
        val invoked = adapterProvider.getCheckPredicate()?.invoke(courses)
        invoked?.let {
            if (it) withContext(Dispatchers.Main) {
                adapterProvider.notifyDataSetChanged()
            }
        }
    }
}
