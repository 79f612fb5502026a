/*
 * Plays a class recording full screen. It reads the video URL and title from the intent, starts
 * the player on the player view, and attaches a speed control and a back button.
 */
package com.valvoza.teacher.ui.torvotra.ui

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.popup.filter.FilterProvider
import app.ext2.postIdelHandler as postIdleHandler
import app.ext2.setOnClick
import app.window.setFullscreen
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.video.LivePlaybackUISpeedController
import com.valvoza.teacher.ui.torvotra.video.LiveReviewPlayer

class LiveReviewActivity : BaseActivity(), FilterProvider {

    companion object {
        /**
         * Intent extra keys. Both extras are required, because onCreate reads them with !!, so a
         * missing one throws at start-up.
         */
        const val BIGCLASS_REVIEW_URL = "bigclass_review_url"
        const val BIGCLASS_REVIEW_TITLE = "bigclass_review_title"
    }

    private var mVideoUrl: String = ""
    private var mTitle: String = ""

    override fun getLayoutId(): Int {
        return R.layout.torvotra_activity_review
    }

    /**
     * Created on first access. Whether the speed controller or the deferred play call touches it
     * first, both use the same instance.
     */
    private val videoPlayer: LiveReviewPlayer by lazy {
        LiveReviewPlayer()
    }

    override val isFilterAvailable: Boolean
        get() = super<FilterProvider>.isFilterAvailable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.setFullscreen(true)
        this.mVideoUrl = intent.getStringExtra(BIGCLASS_REVIEW_URL)!!
        this.mTitle = intent.getStringExtra(BIGCLASS_REVIEW_TITLE)!!

        // Playback is handed to postIdleHandler rather than started inline. It uses the URL stored
        // in the field set just above.
        postIdleHandler {
            videoPlayer.play(findViewById(R.id.playerView), mVideoUrl)
        }
        findViewById<TextView>(R.id.videoFullTitle).text = mTitle
        findViewById<ImageView>(R.id.videoFullBack).setOnClick {
            finish()
        }
        LivePlaybackUISpeedController(videoPlayer, findViewById(R.id.torvotra_speed))
    }

}
