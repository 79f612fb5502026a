/*
 * Screen that drives one cast session from a JSON argument and returns the playback position to
 * its caller. onInit first wires the CastScreenControlView listener, then parses the
 * PROJECTION_INFO extra with Gson into ProjectionInfo. A parse failure or blank url shows a toast
 * and finishes the page. A valid info is stored and casting starts through AppHelper.execute.
 * Afterwards the listener restarts the cast from the same info on resume and stops it on pause.
 * When onDurationChanged fires, the page sets CAST_RESPONSE_CODE with a position extra and
 * finishes.
 */
package com.valvoza.app.sdk.castscreen.ui.control

import android.content.Intent
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.castscreen.R
import com.valvoza.app.sdk.castscreen.ui.CastScreenControlView
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.app.getArgument
import app.json.createGson
import app.ext2.fitStatusBar
import app.ext2.immersiveStatusBar
import com.valvoza.base.tools.app.AppHelper
import com.valvoza.base.ui.base.BaseActivity

/**
 * @description 投屏进度控制页面
 *
 */
class CastScreenControlActivity : BaseActivity() {
    companion object {
        const val PROJECTION_INFO = "projection_info"
        const val CAST_REQUEST_CODE = 0x21
        /**
         * Result code set together with the "position" extra when the view reports a duration
         * change.
         */
        const val CAST_RESPONSE_CODE = 0x111
    }

    override fun getLayoutId(): Int {
        return R.layout.W
    }

    /**
     * Assigned only in initParams after a non-blank url; startCastFromInfo reads it, so calling
     * that earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var projectionInfo: ProjectionInfo

    //region 投屏

    /**
     * 初始化投屏控制视图
     * 设置投屏监听并回调 更新投屏播放进度
     */
    private fun initProjectionView() {
        immersiveStatusBar()
        val castScreenControlView = findViewById<CastScreenControlView>(R.id.O8)
        fitStatusBar(castScreenControlView)
        castScreenControlView.setProjectionListener(
            object : CastScreenControlView.ProjectionListener {
                override fun onDurationChanged(position: Long) {
                    // The caller reads the long extra "position" from this result.
                    setResult(CAST_RESPONSE_CODE, Intent().apply {
                        putExtra("position", position)
                    })
                    finish()//结束自己去更新界面
                }

                override fun onError() {
                    Toast.makeText(
                        this@CastScreenControlActivity, "点击了投屏按钮，但应该适配，在投屏归纳页不应该能够点击投屏按钮", Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onStart() {

                }

                override fun onPause() {
                    // A pause from the view goes through onBackPressed, which stops casting rather
                    // than closing the page.
                    onBackPressed()
                }

                override fun onResume() {
                    startCastFromInfo()
                }

                override fun onStop() {
                    Logger.debug("onStartProjection", "jdoeCastScreenControlActivity")
                }

                override fun onPositionChanged(position: Long) {

                }

                override fun onVolumeChanged(volume: Int) {

                }
            })
    }

    private fun startCastFromInfo() {
        val castScreenControlView = findViewById<CastScreenControlView>(R.id.O8)
        castScreenControlView.startCastAt(
            projectionInfo.url,
            projectionInfo.videoTitle,
            projectionInfo.beginProgressOfSeconds,
            cover = projectionInfo.bakUrl,
            extras = projectionInfo.extras
        )
    }

    override fun onBackPressed() {
        val castScreenControlView = findViewById<CastScreenControlView>(R.id.O8)
        // super is not called, so back only stops casting and the page stays open until
        // onDurationChanged or a parameter error finishes it.
        castScreenControlView.stopCasting()
    }


    //endregion

    override fun onInit() {
        super.onInit()
        // Wiring the listener first means it is in place before initParams triggers the first
        // startCastAt.
        initProjectionView()
        initParams()
    }

    private fun initParams() {

        val projectionInfoStr = getArgument<String>(PROJECTION_INFO)
        runCatching {
            val type = object : TypeToken<ProjectionInfo>() {}.type
            createGson(true).fromJson<ProjectionInfo>(
                projectionInfoStr, type
            )
        }.onFailure {
            Logger.error(it)
        }.getOrNull()?.let {
            // A blank url makes this block yield null, so it falls through to the same error
            // branch as a failed parse.
            if (it.url.isNotBlank()) {
                this.projectionInfo = it
                // 调用 startCast 开启投屏
                AppHelper.execute { startCastFromInfo() }
            } else null
        } ?: let {
            Toast.makeText(this, "投屏参数异常，请检查", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
