/*
 * Replays a downloaded live lesson. start packs a LiveCourseInfo into the intent, and onCreate
 * reads it back, sets the title and builds a DownloadReviewPlayer on the PlayerView. It then
 * attaches the speed and play-mode controllers to that player before starting playback. Without a
 * LiveCourseInfo extra the activity finishes before any layout is set.
 */
package com.valvoza.student.ui.download.livereview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.valvoza.student.ui.download.R
import com.valvoza.student.ui.download.livereview.controllers.DownloadPlayModeController
import com.valvoza.student.ui.download.livereview.controllers.LivePlaybackUISpeedController
import com.valvoza.student.ui.download.livereview.model.LiveCourseInfo
import com.valvoza.student.ui.download.livereview.player.DownloadReviewPlayer

/** 直播回放 of a downloaded live lesson: DownloadReviewPlayer plays it, with its speed and play-mode labels. */
class DownloadLiveReviewActivity : AppCompatActivity() {

    companion object {
        private const val KEY_INFO = "live_course_info"

        fun start(activity: Activity, info: LiveCourseInfo) {
            activity.startActivity(Intent(activity, DownloadLiveReviewActivity::class.java).putExtra(KEY_INFO, info))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getSerializableExtra yields null for a missing extra and as? yields null for another
        // type; either way return finish() ends onCreate here, since finish() returns Unit.
        val info = intent.getSerializableExtra(KEY_INFO) as? LiveCourseInfo ?: return finish()
        setContentView(R.layout.download_activity_live_review)
        findViewById<TextView>(R.id.reviewTitle).text = info.title
        val player = DownloadReviewPlayer(this, findViewById<PlayerView>(R.id.playerView), info)
        // The controllers are kept in no field; each is built around the player and its label
        // view.
        LivePlaybackUISpeedController(player, findViewById(R.id.reviewSpeed))
        DownloadPlayModeController(player, findViewById(R.id.reviewPlayMode))
        player.play()
    }
}
