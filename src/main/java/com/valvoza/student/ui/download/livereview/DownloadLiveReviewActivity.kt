package com.valvoza.student.ui.download.livereview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.valvoza.student.ui.download.livereview.model.LiveCourseInfo

/** 直播回放 of a downloaded live lesson: replays its course url when the lesson may be reviewed. */
class DownloadLiveReviewActivity : AppCompatActivity() {

    companion object {
        private const val KEY_INFO = "live_course_info"

        fun start(activity: Activity, info: LiveCourseInfo) {
            activity.startActivity(Intent(activity, DownloadLiveReviewActivity::class.java).putExtra(KEY_INFO, info))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getSerializableExtra(KEY_INFO) as? LiveCourseInfo ?: return finish()
        title = info.title
        val videoView = VideoView(this)
        setContentView(videoView)
        if (info.isReviewable && info.liveCourseUrl.isNotEmpty()) {
            videoView.setVideoPath(info.liveCourseUrl)
            videoView.start()
        }
    }
}
