/*
 * Full-screen activity that embeds a ValvozaWeb in a frame, loading the "url" argument and letting
 * the web view's history take back presses before the activity closes.
 */
package com.valvoza.app.ui.common.web.valvoza

import android.widget.FrameLayout
import com.valvoza.app.ui.common.R
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.app.initCatching
import app.ext2.applyStatusBar
import com.valvoza.base.ui.base.BaseActivity

class ValvozaWebActivity : BaseActivity() {

	private var valvozaWeb: ValvozaWeb? = null

	override fun getLayoutId(): Int = R.layout.activity_valvoza_web

	override fun initData() {
		initCatching {
			super.initData()
			applyStatusBar()

			// A null url is passed on through orEmpty rather than stopping setup.
			val url = getArgument<String>("url")
			findViewById<FrameLayout>(R.id.web_view_parent).let {
				// ValvozaWeb registers its own lifecycle observer, so this activity forwards
				// nothing.
				valvozaWeb = ValvozaWeb(this, it, url.orEmpty())
			}
		}
	}

	override fun onBackPressed() {
		valvozaWeb?.let {
			// Returns only when the web view went back; if valvozaWeb is null because setup
			// failed, the default back runs.
			if (it.handleBackPress()) return
		}
		super.onBackPressed()
	}
}
