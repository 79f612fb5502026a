/*
 * Bottom popup holding the audio player's extra actions. On create it makes the cancel view close
 * the popup and builds a countdown controller over the countdown label. It then asks the
 * constructor-supplied factory for a download controller bound to the download icon. The whole
 * download row is shown only when that factory returns a controller.
 */
package com.valvoza.student.ui.audio.dialog

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.valvoza.app.sdk.download.ui.DownloadIconView
import com.valvoza.app.sdk.download.ui.SingleCourseDownloadController
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.student.ui.audio.AudioResources
import com.valvoza.student.ui.audio.controllers.AudioUICountDownController

/**
 * 音频的更多菜单
 */
@SuppressLint("ViewConstructor")
internal class AudioMoreOptionsDialog(
    private val activity: ComponentActivity,
    private val onCreateDownloadController: (DownloadIconView) -> SingleCourseDownloadController?
) : BottomPopupViewCompat(activity) {

    /**
     * Holds the factory's result from onCreate; stays null when downloads are unavailable for this
     * popup.
     */
    private var downloadController: SingleCourseDownloadController? = null

    override fun getImplLayoutId() = AudioResources.layout.audio_more_options_dialog

    override fun onCreate() {
        super.onCreate()

        // Despite the variable name, this is the cancel view; tapping it dismisses the popup.
        val vCountDownListenButton = findViewById<TextView>(AudioResources.id.dialog_cancel)
        vCountDownListenButton.onClick {
            dismiss()
        }

        // Built only for its effect on the countdown label, whose click opens the count-down list.
        // The instance is not kept.
        AudioUICountDownController(
            activity,
            findViewById(AudioResources.id.dialog_action_countdown_label)
        )

        val vDownloadIconView = findViewById<DownloadIconView>(AudioResources.id.dialog_action_download_icon)
        // The factory may return null, which is the only signal used to hide downloading below.
        downloadController = onCreateDownloadController(vDownloadIconView)
        val vDownloadTipTextView = findViewById<LinearLayout>(AudioResources.id.dialog_action_download)
        vDownloadTipTextView.setVisible(downloadController != null)
    }
}
