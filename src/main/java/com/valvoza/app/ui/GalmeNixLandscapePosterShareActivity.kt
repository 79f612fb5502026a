/*
 * Shows a share poster for a live entity in a full-screen activity. start() puts the entity and a
 * pushing flag into the launch intent under the two EXTRA keys, and initData() reads them back. It
 * then hands them, together with the main layout, to GalmeNixShareViewHelper, whose initView()
 * builds the content. The status bar is made transparent and the content view fitted to it before
 * the helper runs.
 */
package com.valvoza.app.ui

import android.app.Activity
import android.widget.LinearLayout

import com.valvoza.app.bean.PliveShareEntity
import com.valvoza.app.orientation.GalmeNixShareViewHelper
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.app.startFullyTransparent
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.dornetra.R

import app.ext2.StatusBarUtils

import org.jetbrains.anko.internals.AnkoInternals

/**
 * @Description 横屏直播海报分享页面
 */
class GalmeNixLandscapePosterShareActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.plive_activity_share_land
    }

    override fun initData() {
        startFullyTransparent {
            StatusBarUtils.applyTransparent(this)
            val contentView = findViewById<LinearLayout>(R.id.plive_share_content_view)
            StatusBarUtils.fitStatusBar(this, contentView)
            val shareEntity = getArgument<PliveShareEntity>(EXTRA_SHARE_ENTITY)
            val isPushing = getArgument<Boolean>(EXTRA_IS_PUSHING)

            val mainLayout = findViewById<LinearLayout>(R.id.plive_share_main_layout)
            // The third argument is fixed to true here, while the entity and the pushing flag are
            // passed on exactly as read from the intent.
            GalmeNixShareViewHelper(
                mainLayout, shareEntity,
                true,
                isPushing
            ).initView()
        }
    }

    companion object {
        const val EXTRA_SHARE_ENTITY = "shareEntity"
        const val EXTRA_IS_PUSHING = "isPushing"

        /**
         * These keys must match the ones initData() reads.
         */
        fun start(activity: Activity, shareEntity: PliveShareEntity, isPushing: Boolean) {
            AnkoInternals.internalStartActivity(
                activity, GalmeNixLandscapePosterShareActivity::class.java,
                arrayOf(
                    EXTRA_SHARE_ENTITY to shareEntity,
                    EXTRA_IS_PUSHING to isPushing
                )
            )
        }
    }
}
