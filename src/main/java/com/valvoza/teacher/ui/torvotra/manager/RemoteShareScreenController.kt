package com.valvoza.teacher.ui.torvotra.manager

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.ext2.showOrHide
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import org.json.JSONObject

/**
 * 多屏共享: the answer to a member's screen share ({userName, status}: 1 sharing) shows the remote region with who
 * shares; another status takes it away.
 */
class RemoteShareScreenController {
    private var layout: View? = null
    private var notice: TextView? = null

    fun observe(owner: LifecycleOwner, liveIM: LiveIM, layout: View, notice: TextView) {
        this.layout = layout
        this.notice = notice
    }

    fun update(data: JSONObject) {
        val sharing = data.optInt("status") == 1
        layout?.showOrHide(sharing)
        if (sharing) notice?.text = "${data.optString("userName")}正在共享屏幕"
    }
}
