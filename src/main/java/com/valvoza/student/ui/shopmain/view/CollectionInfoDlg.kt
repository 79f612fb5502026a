/*
 * Shows a bottom sheet that hosts a web page. show builds it on the current top activity, and
 * onCreate puts the web view into the sheet's layout, loads the url and syncs the two token
 * strings into it. It then reacts to bridge messages from the page: one type toggles the loading
 * indicator, one closes the sheet, and one closes it and runs the caller's callback.
 */
package com.valvoza.student.ui.shopmain.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import ui.dp2px
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import app.ext2.viewColor
import com.valvoza.shop.webcore.core.XEToken
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.JsBridgeListener
import com.valvoza.student.ui.shopmain.R
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.shopmain_dlg_collect_info.view.*

@SuppressLint("ViewConstructor")
class CollectionInfoDlg(
    val pair: Pair<String, String>,
    val url: String,
    val finishCallback: () -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.shopmain_dlg_collect_info

    override fun onCreate() {
        shopmain_dlg_empty_view.onClick { dismiss() }
        // The context is the top activity given to the superclass constructor, and the web view
        // fills the whole container.
        mValvozaWeb = ValvoZaWeb.with(context as Activity)
            .setWebParent(shopmain_collect_web_layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultUI()
            .useDefaultTopIndicator(viewColor(R.color.white), dp2px(0f))
            .buildWeb()
            .loadUrl(url)
        mValvozaWeb.sync(XEToken(pair.first, pair.second))
        // Interaction types other than 7, 8 and 9 are ignored.
        mValvozaWeb.setJsBridgeListener(JsBridgeListener { interactType, response ->
            when (interactType) {
                // The data is parsed as an integer. A value of "100" or more hides the loading
                // view, "40" shows it, and null or non-numeric data changes nothing.
                7 ->  response.responseData?.toIntOrNull()?.let {
                    if (it >= 100) {
                        shopmain_webLoading.hide()
                    } else {
                        shopmain_webLoading.show()
                    }
                }
                8 -> dismiss()
                9 -> {
                    dismiss()
                   // This runs after dismiss, so the sheet is already closing.
                   finishCallback()
                }
            }

        })

    }


    companion object {
        fun show(token:Pair<String,String>, loadUrl: String, finish: ()-> Unit) {
            // With no top activity the block is skipped and nothing is shown.
            ActivityUtils.getTopActivity()?.run {
                XPopup.Builder(this)
                    .asCustom(CollectionInfoDlg(token,  loadUrl, finish))
                    .show()
            }
        }
    }

    // This is assigned in onCreate, and reading it earlier throws.
    private lateinit var mValvozaWeb : ValvoZaWeb

}
