/*
 * Shows a bottom popup with a cancel button, a download entry and a playback feedback entry. In
 * onCreate, the caller's factory receives the DownloadPopupView icon and may return a controller,
 * which is kept in downloadController. A null result hides the whole download row. The feedback
 * entry dismisses first and opens the feedback screen only once dismissal completes.
 */
package com.valvoza.student.ui.video.view

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import app.ext2.onClick
import app.ext2.visibleOrGone
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat
import com.valvoza.student.ui.video.AppResources
import com.valvoza.student.ui.video.controller.VideoDownloadPopupViewController

@SuppressLint("ViewConstructor")
internal class VideoMoreOptionsDialog(
    private val activity: Activity,
    private val diagnosticsEnabled: Boolean,
    private val onCreateDownloadController: (DownloadPopupView) -> VideoDownloadPopupViewController?,
) : BottomPopupViewCompat(activity) {

  /**
   * Null until onCreate runs, and stays null when the factory returns none. Callers can read it,
   * but only this class assigns it.
   */
  var downloadController: VideoDownloadPopupViewController? = null
    private set

  public override fun getImplLayoutId(): Int = AppResources.LayoutIds.dialog_video_more_options

  public override fun onCreate() {
    super.onCreate()

    findViewById<TextView>(AppResources.VideoIds.dialog_cancel)
        .onClick {
          dismiss()
        }
    downloadController =
        onCreateDownloadController(findViewById(AppResources.VideoIds.dialog_action_download_icon))
    findViewById<LinearLayout>(AppResources.VideoIds.dialog_action_download)
        .visibleOrGone(downloadController != null)
    // Assigns to a property named onClick on the icon view, rather than calling the extension used
    // elsewhere. A tap on the icon closes the popup.
    findViewById<DownloadPopupView>(AppResources.VideoIds.dialog_action_download_icon).onClick = {
      dismiss()
    }

    findViewById<LinearLayout>(AppResources.VideoIds.dialog_action_feedback).onClick {
      // Passes the activity and the diagnosticsEnabled flag given at construction straight through
      // to the feedback screen.
      dismissWith { DiagnosticsUIApi.showPlaybackFeedback(activity, diagnosticsEnabled) }
    }
  }
}
