/*
 * Hands the given views to the context's clear-screen component, and does nothing when that
 * component is missing.
 */
package app.galmenix.scene

import android.view.View
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixScene

fun GalmeNixScene.clearScreenViews(vararg views: View) {
    liveContext.clearScreen?.observe(this, *views)
}
