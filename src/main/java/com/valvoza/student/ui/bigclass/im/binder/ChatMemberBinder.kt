/*
 * Binds one UserInfo to a row of the chat member list. A row counts as the current user when
 * LivePresenter matches its id as either the current user or the current consumer. Such rows take
 * the avatar from ConsumerAccountManager, use the self name colour and show a rename icon whose
 * image depends on landscape mode. Role decides the rest: non-students get a role label, teachers
 * always show the stage label, and only students show their cup count.
 */
package com.valvoza.student.ui.bigclass.im.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.getColorRes
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.setClick
import app.ext2.setVisibleOrGone
import app.ext2.show
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.im.*

class ChatMemberBinder(var reNameClick: (UserInfo) -> Unit) :
    MultiTypeBinder<UserInfo>() {

    override fun getLayoutId(): Int =
            R.layout.bigclass_item_chat_member

    @SuppressLint("SetTextI18n")
    override fun AdapterHolder.onBindData(
        data: UserInfo,
        position: Int
    ) {
        val userId = data.userId
        // Either check is enough, so an id matching only the consumer account is still treated as
        // self.
        val isSelf = LivePresenter.getInstance().isCurrentUser(userId) ||
            LivePresenter.getInstance().isCurrentConsumer(userId)
        val avatar = if (isSelf) {
            ConsumerAccountManager.getAvatar2()
        } else {
            data.avatar
        }
        val roleLabelView = itemView.findViewById<ShapeTextView>(R.id.tvRole)
        //除了学生，其余都有“角色”
        if (data.role != UserInfo.Role.Student) {
            roleLabelView.show()
            // Any non-student role other than Assistant, Teacher included, gets the lecturer
            // label.
            roleLabelView.text = if (data.role == UserInfo.Role.Assistant) "助教" else "讲师"
        } else {
            roleLabelView.hide()
        }
        val avatarImageView =
            itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv)
        avatarImageView.loadImage(
            avatar,
            R.mipmap.bigclass_default_avatar
        )
        itemView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
        itemView.findViewById<TextView>(R.id.tvNickname).setTextColor(
            getColorRes(if (isSelf) R.color.bigclass_self_name else R.color.bigclass_member_name)
        )
        val rename = itemView.findViewById<ImageView>(R.id.ivRename)
        if (isSelf) {
            rename.show()
            rename.setImageResource(
                if (LivePresenter.getInstance().isLandscape()) {
                    R.mipmap.bigclass_ic_rename_landscape
                } else {
                    R.mipmap.bigclass_ic_rename_portrait
                }
            )
        } else {
            rename.hide()
        }
        // This looks up the same ivRename view again; the click handler is set on every bind, so
        // it always passes the row's current data to reNameClick.
        val liftEdit = itemView.findViewById<ImageView>(R.id.ivRename)
        liftEdit.setPressEffect()
        liftEdit.setClick {
            reNameClick.invoke(data)
        }

        val onStageLabelView = itemView.findViewById<TextView>(R.id.tvStage)
        if (data.role == UserInfo.Role.Teacher) {
            onStageLabelView.show()
        } else {
            // For every role except Teacher, the stage label follows the isStage flag.
            onStageLabelView.setVisibleOrGone(data.isStage)
        }

        if (data.role != UserInfo.Role.Student) {
            // Cup counts apply only to students, so every other role shows a placeholder.
            itemView.findViewById<TextView>(R.id.tv_cup_info).text = "--"
        } else {
            itemView.findViewById<TextView>(R.id.tv_cup_info).text = data.cupNum.toString()
        }
    }
}
