/*
 * Dialog fragment for live-session settings: it rotates the local or remote screen and picks the
 * audio channel and audio quality. initData wires the two rotate buttons and, when a live
 * component is found, binds two option badges whose labels are mapped from that component's
 * LiveData. Each rotation passes a confirmation dialog, then logs an analytics event, calls the
 * component and shows a toast. Views are looked up once and kept in viewCache until onDestroyView
 * clears it.
 */
package com.valvoza.teacher.ui.galmenix.common.live.more

import app.galmenix.scene.liveComponent

import com.valvoza.teacher.ui.galmenix.R

import android.view.View
import androidx.arch.core.util.Function
import androidx.lifecycle.Transformations
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.base.theme.themeColor
import com.valvoza.base.tools.ext.setOnClickListener
import app.ext2.showToast
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.controllers.OptionsBadgeController
import com.valvoza.teacher.ui.galmenix.common.dialog.OptionsDialog
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment
import com.valvoza.teacher.ui.galmenix.common.launchCoroutine
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

class MoreConfigsFragment : GalmeNixDialogFragment(){

    /**
     * Maps view id to view. findCachedView fills it lazily and onDestroyView empties it, so views
     * from a destroyed layout are not reused.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Whether the next local rotation still asks the user for confirmation
    private var confirmLocalRotate = true

    private fun rotateLocalScreen(){
        // The first call shows a dialog, and confirming clears the flag and recurses into the else
        // branch. Later clicks skip the dialog for the life of this fragment instance.
        if(confirmLocalRotate){
            XEDialog.showConfirmDialog(
                title = "确认旋转讲师端画面吗？",
                content = "仅旋转您自己看到的画面",
                confirmText = "旋转"
            ) { confirmLocalRotate = false; rotateLocalScreen() }
        }else {
            // The rotation runs only if a live component is found, but the toast is shown either
            // way.
            galmeNixContext().launchCoroutine { GalmeNixAnalytics.trackEvent("Rotate local screen") }
            findLiveComponent(galmeNixContext())?.rotateLocalScreen()
            showToast("已旋转")
        }
    }

    private fun rotateRemoteScreen(confirm: Boolean = true){
        // No flag is kept here, so every button click (confirm defaults to true) asks again. The
        // dialog callback recurses with false.
        if(confirm) {
            XEDialog.showConfirmDialog(
                title = "请谨慎操作",
                content = "需要从学员端查看旋转效果",
                confirmText = "旋转"
            ){ rotateRemoteScreen(false) }
        }else{
            galmeNixContext().launchCoroutine { GalmeNixAnalytics.trackEvent("Rotate remote screen") }
            findLiveComponent(galmeNixContext())?.rotateRemoteScreen()
            showToast("已旋转")
        }
    }

    /**
     * Turns a volume type code into badge text. For example, input 2 gives "音频通道: 通话". Any code
     * except 1 or 2, including 0, shows the automatic label.
     */
    private class SystemVolumeLabel(private val title: String): Function<Int, String>{
         override fun apply(input: Int): String {
            return "$title: " + when(input){
                1 -> "媒体"
                2 -> "通话"
                else -> "自动"
            }
        }
    }

    /**
     * Same pattern for audio quality: 1 and 2 have their own labels, and every other code shows
     * the default label.
     */
    private class AudioQualityLabel(private val title: String): Function<Int, String>{
         override fun apply(input: Int): String {
            return "$title: " + when(input){
                1 -> "通话"
                2 -> "音乐"
                else -> "默认"
            }
        }
    }

    private fun setupAudioQuality(liveComponent: LiveComponent){
        val title = "音频质量"

        // The label is derived again whenever the component's audioQuality LiveData changes, so
        // the badge follows the component's state rather than the dialog.
        val valueSource = Transformations.map(liveComponent.audioQuality(), AudioQualityLabel(title))

        OptionsBadgeController(
            findCachedView(R.id.config_audio_quality) as ShapeTextView,
            R.string.config_audio_quality,
            valueSource, this){
            val options = listOf(
                PopupItem("默认", 0),
                PopupItem("通话", 1),
                PopupItem("音乐", 2)
            )
            OptionsDialog.show(
                galmeNixContext(),
                dialogParent(),
                title,
                options,
                options.indexOfFirst { (it.value as Int) == liveComponent.audioQuality().value }
            ){
                // The badge text updates through the mapped LiveData once the component publishes
                // the new value.
                liveComponent.changeAudioQuality((it.value as Int))
                showToast("$title已成功切换至: ${it.label}")
            }
        }
    }

    private fun setupSystemVolume(liveComponent: LiveComponent){
        val title = "音频通道"

        val valueSource = Transformations.map(liveComponent.systemVolumeType(), SystemVolumeLabel(title))

        OptionsBadgeController(
            findCachedView(R.id.config_system_volume_type) as ShapeTextView,
            R.string.config_system_volume_type,
            valueSource, this){
            val options = listOf(
                PopupItem("自动", 0),
                PopupItem("媒体", 1),
                PopupItem("通话", 2)
            )
            OptionsDialog.show(
                galmeNixContext(),
                dialogParent(),
                title,
                options,
                options.indexOfFirst { (it.value as Int) == liveComponent.systemVolumeType().value }
            ){
                liveComponent.changeSystemVolumeType((it.value as Int))
                showToast("$title已成功切换至: ${it.label}")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_more_config

    override fun initData() {
        super.initData()
        setBackgroundColor(themeColor(R.color.more_config_color))

        setOnClickListener(findCachedView(R.id.config_rotate_local_screen) as ShapeTextView){ rotateLocalScreen() }
        setOnClickListener(findCachedView(R.id.config_rotate_remote_screen) as ShapeTextView){ rotateRemoteScreen() }
        // Without a live component, only the rotate buttons work, and the channel and quality
        // badges are never bound.
        findLiveComponent(galmeNixContext())?.let {
            setupSystemVolume(it)
            setupAudioQuality(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun findCachedView(viewId: Int): View? {
        // On a miss it searches the fragment's root view. A null result is not cached, so the
        // lookup is tried again on the next call.
        return viewCache[viewId] ?: run { view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it } }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
