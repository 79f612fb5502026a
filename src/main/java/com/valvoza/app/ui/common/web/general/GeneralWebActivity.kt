/*
 * Shows a plain WebView screen that loads the "url" argument through a WebController and mirrors
 * the page title into its own title bar. initData builds the controller, wires the title bar and
 * then loads, all inside initCatching. Back presses go to the controller first and leave the
 * activity only when it did not handle them.
 */
package com.valvoza.app.ui.common.web.general

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.ui.common.R
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.app.initCatching
import app.ext2.applyStatusBar
import app.ext2.applyTitleBar
import app.ext2.setSafeClick
import com.valvoza.base.ui.base.BaseActivity

class GeneralWebActivity : BaseActivity() {

	/**
	 * Stays null if initData fails before construction, so back presses then fall through to the
	 * default behavior.
	 */
	private var webController: WebController? = null

	override fun getLayoutId(): Int = R.layout.activity_general_web

	override fun initData() {
		initCatching {
			super.initData()

			val url = getArgument<String>("url")

			webController = findViewById<WebView>(R.id.web_view).let {
				WebController(it).apply {
					// The title bar and its observer are set up before load, so the observer is in
					// place before the first page loads.
					setupTitleBar(this)
				}
			}
			webController?.load(url)
		}
	}

	override fun onBackPressed() {
		if (webController?.handleBackPress() == true) return
		super.onBackPressed()
	}

	private fun setupTitleBar(controller: WebController) {
		applyStatusBar()
		applyTitleBar(findViewById<ConstraintLayout>(R.id.web_title_bar))
		findViewById<ImageView>(R.id.web_back).setSafeClick { onBackPressed() }

		controller.title.observe(this) { title ->
			setTitleText(title)
		}
	}

	private fun setTitleText(title: String?) {
		findViewById<TextView>(R.id.web_title).text = title
	}
}
