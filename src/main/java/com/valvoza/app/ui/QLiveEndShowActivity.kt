/*
 * Shows end-of-live statistics for one live session. start() puts the app id and live id into the
 * intent, and initData() copies them onto the presenter, using empty strings when they are
 * missing. It then observes the LiveData returned by getLiveEndInfo() to fill the title, duration,
 * audience and comment views. Both ids are set before getLiveEndInfo() is called.
 */
package com.valvoza.app.ui

import android.app.Activity
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import app.ext2.StatusBarUtils
import app.ext2.onClick

import com.valvoza.app.presenter.QLiveEndShowPresenter
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.dornetra.R

import org.jetbrains.anko.internals.AnkoInternals

@Deprecated(message = "页面交互调整", replaceWith = ReplaceWith("QLiveEndShowDialog"))
class QLiveEndShowActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.plive_qlive_end_show
    }

    override fun initData() {
        StatusBarUtils.applyImmersive(this)
        val rootLayout = findViewById<ConstraintLayout>(R.id.qlive_end_show_root_layout)
        StatusBarUtils.fitStatusBar(this, rootLayout)

        mPresenter.appId = getArgument<String>(EXTRA_APP_ID) ?: ""
        mPresenter.aliveId = getArgument<String>(EXTRA_LIVE_ID) ?: ""
        findViewById<Button>(R.id.plive_finish).onClick {
            finish()
        }

        mPresenter.getLiveEndInfo().observe(this, Observer {
            // A null value or a failed result leaves the views unchanged, so only a successful
            // result fills them.
            it?.getOrNull()?.let { data ->
                findViewById<TextView>(R.id.plive_title).text = data.title
                findViewById<TextView>(R.id.plive_live_duration).text = if (data.totalTime.isNotBlank()) data.totalTime else "--:--"
                // A count of -1 shows as dashes: pv 12 gives "12人次", and pv -1 gives "--人次". In
                // the same way, a blank duration shows as "--:--".
                findViewById<TextView>(R.id.plive_audience_sum).text =
                    if (data.pv != -1L) "${data.pv}人次" else "--人次"
                findViewById<TextView>(R.id.plive_comment_sum).text =
                    if (data.commentCount != -1L) "${data.commentCount}条" else "--条"
            }
        })
    }

    /**
     * The presenter is created on first access, which happens in initData(), through the base
     * activity's getPresenter().
     */
    private val mPresenter: QLiveEndShowPresenter by lazy {
        getPresenter(QLiveEndShowPresenter::class.java)
    }

    companion object {
        const val EXTRA_APP_ID = "qLiveAppID"
        const val EXTRA_LIVE_ID = "qLiveALiveID"

        fun start(activity: Activity, appId: String, aliveId: String) {
            AnkoInternals.internalStartActivity(
                activity, QLiveEndShowActivity::class.java,
                arrayOf(
                    EXTRA_APP_ID to appId,
                    EXTRA_LIVE_ID to aliveId
                )
            )
        }
    }
}
