package com.valvoza.teacher.ui.torvotra.im.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.teacher.ui.torvotra.im.binder.ChatMemberBinder
import com.valvoza.teacher.ui.torvotra.im.toast.LiveIMToast
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The room's member list in MemberDataController's order (online first, the teacher and oneself on top):
 * each row (ChatMemberBinder) is the member's avatar, role, name, terminal and cups, and the lecturer's
 * switches for the member: stage, board, camera, mic and chat (IMBroadcastController).
 */
class LiveMemberView {
    private val members = ArrayList<UserInfo>()

    /** The member's switches go through IMBroadcastController, their notices through the chat. */
    fun observe(owner: LifecycleOwner, memberLayout: RecyclerView, liveIM: LiveIM, toast: LiveIMToast) {
        memberLayout.layoutManager = LinearLayoutManager(memberLayout.context)
        memberLayout.adapter = MultiTypeAdapter(members).apply {
            register(UserInfo::class.java, ChatMemberBinder(owner.lifecycleScope))
        }
        val emit: (List<UserInfo>) -> Unit = { list ->
            memberLayout.post { members.run { clear(); addAll(list) }; memberLayout.adapter?.notifyDataSetChanged() }
        }
        MemberDataController.addMemberDataUIEmit(emit)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = MemberDataController.removeMemberDataUIEmit(emit)
        })
    }
}
