package com.valvoza.teacher.ui.torvotra.im.ui

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.onClick
import app.ext2.setVisible
import com.flyco.tablayout.utils.UnreadMsgUtils
import com.flyco.tablayout.widget.MsgView
import com.valvoza.teacher.ui.torvotra.im.binder.RaiseHandBinder
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject

/**
 * The students who raised a hand (a raise-hand message carries userId and userName), the latest first, once each;
 * the hand icon folds and unfolds the list, its badge counts the hands. Going on or off the stage, or leaving,
 * takes the hand down.
 */
class LiveRaiseHandsView {
    private val hands = ArrayList<UserInfo>()
    private val adapter = MultiTypeAdapter(hands).apply { register(UserInfo::class.java, RaiseHandBinder { invite(it) }) }
    private var msgView: MsgView? = null
    private var owner: LifecycleOwner? = null

    fun observe(owner: LifecycleOwner, handLayout: RecyclerView, msgView: MsgView, handIcon: ImageView) {
        this.msgView = msgView
        this.owner = owner
        handLayout.layoutManager = LinearLayoutManager(handLayout.context)
        handLayout.adapter = adapter
        handIcon.onClick { handLayout.setVisible(handLayout.visibility != View.VISIBLE) }
    }

    fun addRaisedHand(data: JSONObject) {
        val userId = data.optString("userId").ifEmpty { return }
        val user = MemberDataController.findUserByUserId(userId) ?: UserInfo(userId, name = data.optString("userName"))
        hands.removeAll { it.userId == userId }
        hands.add(0, user)
        update()
    }

    fun removeRaisedHand(userId: String) {
        if (hands.removeAll { it.userId == userId }) update()
    }

    fun clearRaisedHand(userId: String) = removeRaisedHand(userId)

    /** 邀请上台 (or, on a row already on the stage, off again) goes through the room's broadcast; the row shows the new state. */
    private fun invite(user: UserInfo) {
        owner?.lifecycleScope?.launch { if (IMBroadcastController.stage(user)) update() }
    }

    private fun update() {
        adapter.notifyDataSetChanged()
        msgView?.let { if (hands.isEmpty()) it.visibility = View.GONE else UnreadMsgUtils.show(it, hands.size) }
    }
}
