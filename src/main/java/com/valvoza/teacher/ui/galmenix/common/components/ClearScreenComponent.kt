/*
 * Keeps a clear-screen flag in LiveData and maps it onto view visibility. The restore button shows
 * only while the screen is cleared, and any view passed to observe hides while it is cleared. The
 * button's click handler and its observer are set up only in onAdded, and that observer is tied to
 * the scene's lifecycle.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.LiveContext

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ext2.onClick
import app.ext2.setVisible
import app.live.scene.SceneComponent
import app.ext2.updateValue

/**
 * @Description  清屏组件
 */
class ClearScreenComponent(private val restoreButton: View) : SceneComponent() {

    /**
     * Starts as false, so the screen counts as not cleared until switchClearScreen changes it.
     */
    private val clearScreenStateData = MutableLiveData<Boolean>(false)

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        // Pressing the restore button always sets the flag to false, which hides the button again
        // through the observer below.
        restoreButton.onClick {
            switchClearScreen(false)
        }
        clearScreenState.observe(scene, object : Observer<Boolean> {
            override fun onChanged(clear: Boolean) {
                restoreButton.setVisible(clear)
            }

        })
    }

    override fun onRemoved(liveContext: LiveContext) {
        super.onRemoved(liveContext)
    }

    val clearScreenState: LiveData<Boolean>
        get() = clearScreenStateData

    val isClearScreen: Boolean
        get() = clearScreenStateData.value == true


    fun observe(owner: LifecycleOwner?, vararg views: View) {
        // A null owner registers nothing. Each view gets its own observer, so passing the same
        // view twice adds two observers.
        owner?.let {
            for (view in views) {
                clearScreenState.observe(owner, ViewVisibilityObserver(view))
            }
        }
    }

    fun switchClearScreen(clear: Boolean? = null) {
        clearScreenStateData.updateValue(clear)
    }

    /**
     * 清屏时隐藏view，正常显示时显示view
     */
    private class ViewVisibilityObserver(private val view: View) : Observer<Boolean> {
        override fun onChanged(b: Boolean) {
            view.setVisible(!b)
        }
    }
}
