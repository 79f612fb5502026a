/*
 * Overrides three hooks of v_2, and each one ignores a null holder. w0 shifts the item view down
 * by its own height through translationY. i0 runs a j0.f chain with 0f, 100 and the interpolator
 * property, and l0 runs the same chain with the view's height, p() and z.
 */
package app.chat.list

import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import f.i.q.j0
import f.p.b.a.c
import n.a.a.d.a.h_2
import n.a.a.d.a.i_2
import n.a.a.d.v_2

class SlideItemAnimator : v_2() {

    var interpolator: Interpolator = c()

    override fun i0(holder: RecyclerView.d0?) {
        if (holder != null) {
            j0.f(holder.itemView)
                .z(0f)
                .q(100)
                .r(interpolator)
                .s(h_2(holder))
                .u(t0(holder))
                .w()
        }
    }

    override fun l0(holder: RecyclerView.d0?) {
        if (holder != null) {
            j0.f(holder.itemView)
                .z(holder.itemView.height.toFloat())
                .q(p())
                .r(z)
                .s(i_2(holder))
                .u(u0(holder))
                .w()
        }
    }

    override fun w0(holder: RecyclerView.d0?) {
        if (holder != null) {
            holder.itemView.translationY = holder.itemView.height.toFloat()
        }
    }
}
