package app.animation

import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView

import f.i.q.j0

import n.a.a.d.a.h_2
import n.a.a.d.a.i_2
import n.a.a.d.v_2

class SlideItemAnimator : v_2() {

    var interpolator: Interpolator = f.p.b.a.c()

    override fun i0(holder: RecyclerView.ViewHolder?) {
        // The holder is force-unwrapped, so a null holder throws. This runs for a fixed 100 with
        // the configurable interpolator, unlike l0.
        j0.f(holder!!.itemView).z(0f).q(100)
                .r(interpolator)
                .s(h_2(holder))
                .u(t0(holder))
                .w()
    }

    override fun l0(holder: RecyclerView.ViewHolder?) {
        j0.f(holder!!.itemView).z(holder.itemView.height.toFloat()).q(p())
                .r(z)
                .s(i_2(holder))
                .u(u0(holder))
                .w()
    }

    override fun w0(holder: RecyclerView.ViewHolder?) {
        // The start value is the item height, the same value l0 animates towards.
        j0.t2(holder!!.itemView, holder.itemView.height.toFloat())
    }
}
