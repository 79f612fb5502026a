package com.valvoza.app.anim

import android.view.animation.Interpolator

/** The course barrage's pace across the room: even, from edge to edge (inferred). */
class BarrageInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = input
}
