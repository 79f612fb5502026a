/*
 * Plays a recorded class full screen. onCreate keeps the screen on, reads the video URL and title
 * from intent extras stored under the companion keys, shows the title, and makes the back view
 * finish the activity. Playback of the URL into playerView is handed to postIdleHandler instead of
 * starting inline. The speed controller and that deferred play call both use the same lazily
 * created player.
 */
package com.valvoza.student.ui.bigclass.ui

import android.os.Bundle
import android.view.WindowManager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.video.LivePlaybackUISpeedController
import com.valvoza.student.ui.bigclass.video.LiveReviewPlayer
import app.ext2.postIdelHandler as postIdleHandler
import app.ext2.setClickListener
import app.popup.filter.FilterProvider
import app.window.setFullscreen
import kotlinx.android.synthetic.main.bigclass_activity_review.*

class LiveReviewActivity : BaseActivity(), FilterProvider {
    companion object {
        const val BIGCLASS_REVIEW_TITLE = "bigclass_review_title"
        const val BIGCLASS_REVIEW_URL = "bigclass_review_url"
    }

    // Lazy, so the speed controller and the deferred play call share one player instance.
    private val videoPlayer by lazy {
        LiveReviewPlayer()
    }

    override fun getLayoutId(): Int {
        return R.layout.bigclass_activity_review
    }

    private var mVideoUrl = ""
    private var mTitle = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.setFullscreen(true)
        mVideoUrl = intent.getStringExtra(BIGCLASS_REVIEW_URL)
        mTitle = intent.getStringExtra(BIGCLASS_REVIEW_TITLE)
        // Play is queued through postIdleHandler, so the title, back button and speed controller
        // set up below run first.
        postIdleHandler {
            this.videoPlayer.play(playerView, mVideoUrl)
        }
        videoFullTitle.text = mTitle
        videoFullBack.setClickListener {
            finish()
        }
        // Links the speed control view to the player; the controller is not kept in a field.
        LivePlaybackUISpeedController(this.videoPlayer, bigclass_speed)
    }

}
