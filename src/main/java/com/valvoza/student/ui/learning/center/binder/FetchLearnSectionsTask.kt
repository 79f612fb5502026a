/*
 * Hands courses and sections to the adapter's section syncer, if one exists, with a callback that
 * redraws the list.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

internal class FetchLearnSectionsTask(
    private val adapterProvider: AdapterProvider,
    private val courses: List<Course>,
    private val sections: List<Course>
) {
    suspend fun run() {
        val syncer = adapterProvider.getSectionSyncer() ?: return
        syncer.invoke(courses, sections) {
            // Unlike the other tasks, this code switches to no dispatcher before redrawing.
            adapterProvider.notifyDataSetChanged()
        }
    }
}
