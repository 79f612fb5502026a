package app.animation

import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView


import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class SlideItemAnimator : BaseItemAnimator() {

    var addInterpolator: Interpolator = FastOutSlowInInterpolator()

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        // This runs for a fixed 100 with the configurable interpolator, unlike the removal.
        holder.itemView.animate().translationY(0f).setDuration(100)
                .setInterpolator(addInterpolator)
                .setListener(DefaultAddAnimatorListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().translationY(holder.itemView.height.toFloat()).setDuration(removeDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultRemoveAnimatorListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // The start value is the item height, the same value the removal animates towards.
        holder.itemView.translationY = holder.itemView.height.toFloat()
    }
}
