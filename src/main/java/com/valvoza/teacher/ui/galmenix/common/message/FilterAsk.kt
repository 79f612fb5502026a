/*
 * Shows a clickable message-type toggle whose state is a Boolean LiveData starting at false. Each
 * click posts the inverse value, and the observer swaps the icon and forwards the new value to the
 * optional callback.
 */
package com.valvoza.teacher.ui.galmenix.common.message

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ext2.onClick
import app.ext2.show
import com.valvoza.teacher.ui.galmenix.R

class FilterAsk(
    private val rootView: View,
    lifecycleOwner: LifecycleOwner,
    onFilterAskChanged: ((isOnlyShowAsk: Boolean) -> Unit)? = null,
) {

    private val isFilterAsk: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        rootView.findViewById<FrameLayout>(R.id.message_type_container).apply {
            show()
            onClick { switchFilterAsk() }
        }

        val divider = rootView.findViewById<View>(R.id.divider)
        divider.show()
        // The observer also receives the initial false once the owner is active, so the icon and
        // callback are set before any click.
        isFilterAsk.observe(lifecycleOwner, Observer {
            updateFilterAsk(it)
            onFilterAskChanged?.invoke(it)
        })
    }

    private fun switchFilterAsk() {
        val isAsk = isFilterAsk.value == true
        // postValue applies later on the main thread, so getIfOnlyShowAsk can still return the old
        // value right after a click.
        isFilterAsk.postValue(!isAsk)
    }

    private fun updateFilterAsk(it: Boolean) {
        val typeView = rootView.findViewById<ImageView>(R.id.message_type_view)
        typeView.setImageResource(
            if (it) {
                R.mipmap.galmenix_ic_message
            } else {
                R.mipmap.galmenix_ic_ask
            }
        )
    }

    fun getIfOnlyShowAsk() = isFilterAsk.value ?: false
}
