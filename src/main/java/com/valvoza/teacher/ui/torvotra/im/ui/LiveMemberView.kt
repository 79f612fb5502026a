package com.valvoza.teacher.ui.torvotra.im.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.model.UserInfo

/**
 * The room's member list in MemberDataController's order (online first, the teacher and oneself on top):
 * each row is the member's role, name, and 离线 for one not in the room.
 */
class LiveMemberView {
    private val members = ArrayList<UserInfo>()

    fun observe(owner: LifecycleOwner, memberLayout: RecyclerView) {
        memberLayout.layoutManager = LinearLayoutManager(memberLayout.context)
        memberLayout.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = members.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setTextColor(-1) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val user = members[position]
                val context = holder.itemView.context
                val role = context.getString(when (user.role) {
                    UserInfo.Role.Teacher -> R.string.torvotra_label_teacher
                    UserInfo.Role.Assistant -> R.string.torvotra_label_assistant
                    UserInfo.Role.Student -> R.string.torvotra_label_student
                })
                val state = if (user.isOnline) "" else " " + context.getString(R.string.torvotra_member_offline)
                (holder.itemView as TextView).text = "$role ${user.nickname}$state"
            }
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
