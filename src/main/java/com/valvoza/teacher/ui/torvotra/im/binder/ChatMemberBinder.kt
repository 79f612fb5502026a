/*
 * Binds one chat member row from a UserInfo: it sets the avatar, name colour, role label, terminal
 * icon and cup count, then sets up five permission icons (stage, paint, camera, mic and word). For
 * each icon, getControlAuth yields a (controlAble, enable) pair, which applyAuthUI uses both to
 * pick a drawable from a two-level map and to attach or clear the click handler. A click launches
 * a coroutine in the supplied lifecycle scope that calls the matching IMBroadcastController action
 * with the row's UserInfo. The scope and the read-only resource maps are the only state shared
 * across rows.
 */
package com.valvoza.teacher.ui.torvotra.im.binder

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.tools.view.resetView
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.gone
import app.ext2.holderColor
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.visible
import app.account.store.AccountManager
import app.ui.animation.animateScale
import app.bigclass.room2.getControlAuth
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.model.AuthType
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter

import kotlinx.coroutines.launch

/**
 * scope hosts every icon-click coroutine, so those controller calls are bound to that lifecycle
 * rather than to the row view.
 */
class ChatMemberBinder(
    val scope: LifecycleCoroutineScope
) : BaseBindingAdapter<UserInfo>() {

    override val layoutId: Int = R.layout.torvotra_item_member

    /**
     * Every resource map is keyed first by controlAble and then by enable: a controllable member
     * gets the light drawables, any other member the dark ones. For example, controlAble = true
     * with enable = false gives torvotra_ic_stage_light_disable.
     */
    val stageRes = mapOf(
        true to mapOf(
            true to R.mipmap.torvotra_ic_stage_light_enable,
            false to R.mipmap.torvotra_ic_stage_light_disable,
        ),
        false to mapOf(
            true to R.mipmap.torvotra_ic_stage_dark_enable,
            false to R.mipmap.torvotra_ic_stage_dark_disable,

            )
    )

    /**
     * Same controlAble-then-enable layout as stageRes, for the camera icon.
     */
    val cameraRes = mapOf(
        true to mapOf(
            true to R.mipmap.torvotra_ic_camera_light_enable,
            false to R.mipmap.torvotra_ic_camera_light_disable,
        ),
        false to mapOf(
            true to R.mipmap.torvotra_ic_camera_dark_enable,
            false to R.mipmap.torvotra_ic_camera_dark_disable,

            )
    )

    /**
     * Same layout again, for the mic icon.
     */
    val micRes = mapOf(
        true to mapOf(
            true to R.mipmap.torvotra_ic_mic_light_enable,
            false to R.mipmap.torvotra_ic_mic_light_disable,
        ),
        false to mapOf(
            true to R.mipmap.torvotra_ic_mic_dark_enable,
            false to R.mipmap.torvotra_ic_mic_dark_disable,

            )
    )

    val wordRes = mapOf(
        true to mapOf(
            true to R.mipmap.torvotra_ic_word_light_enable,
            false to R.mipmap.torvotra_ic_word_light_disable,
        ),
        false to mapOf(
            true to R.mipmap.torvotra_ic_word_dark_enable,
            false to R.mipmap.torvotra_ic_word_dark_disable,

            )
    )

    /**
     * Same layout again, for the paint icon, used with AuthType.Paint.
     */
    val paintRes = mapOf(
        true to mapOf(
            true to R.mipmap.torvotra_ic_paint_light_enable,
            false to R.mipmap.torvotra_ic_paint_light_disable,
        ),
        false to mapOf(
            true to R.mipmap.torvotra_ic_paint_dark_enable,
            false to R.mipmap.torvotra_ic_paint_dark_disable,
        )
    )

    /**
     * The getter returns the IMBroadcastController object on each access, so every click reaches
     * the same instance.
     */
    private val controller: IMBroadcastController
        get() = IMBroadcastController

    /**
     * Attaches the click handler for one permission icon and is reached only for controllable
     * members. Each click plays a scale animation, then launches the controller call for that type
     * inside scope so the call can suspend without holding up the listener.
     */
    private fun applyAuthClick(info: UserInfo, type: AuthType, view: ImageView) {
        view.resetView()
        view.onClick {
            it.animateScale()
            // Any AuthType other than these five falls into the empty else branch, so the icon
            // animates but triggers nothing.
            when (type) {
                AuthType.Stage -> {
                    scope.launch {
                        controller.stage(info)
                    }
                }

                // Paint is routed to controller.board.
                AuthType.Paint -> {
                    scope.launch {
                        controller.board(info)
                    }
                }

                AuthType.Mic -> {
                    scope.launch {
                        controller.mic(info)
                    }
                }

                AuthType.Camera -> {
                    scope.launch {
                        controller.camera(info)
                    }
                }

                AuthType.Word -> {
                    scope.launch {
                        controller.words(info)
                    }
                }

                else -> {}
            }
        }
    }

    private fun applyAuthUI(
        info: UserInfo,
        type: AuthType,
        view: ImageView,
        map: Map<Boolean, Map<Boolean, Int>>
    ) {
        // The first value says whether this member's permission can be changed from this row, and
        // the second says whether it is currently on.
        val (controlAble, enable) = info.getControlAuth(type)
        if (controlAble) {
            applyAuthClick(info, type, view)
        } else {
            // The same holder can be bound again, so clearing the listener stops an earlier
            // member's action from staying attached to a now non-controllable icon.
            view.setOnClickListener(null)
        }
        // Both Boolean keys exist at both levels of every map, so a drawable is always found.
        map[controlAble]?.get(enable)?.let { view.setImageResource(it) }
    }

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: UserInfo, position: Int) {
        // All five permission icons are looked up and reset before any data is applied to them.
        val stage = itemView.findViewById<ImageView>(R.id.stage).apply { resetView() }
        val paint = itemView.findViewById<ImageView>(R.id.paint).apply { resetView() }
        val mic = itemView.findViewById<ImageView>(R.id.mic).apply { resetView() }
        val camera = itemView.findViewById<ImageView>(R.id.camera).apply { resetView() }
        val word = itemView.findViewById<ImageView>(R.id.word).apply { resetView() }

        val userId = data.userId
        // A member counts as online when their id matches the current user or the current account.
        // For such a member the avatar comes from AccountManager instead of the list data, and the
        // name is drawn in torvotra_blue38 rather than torvotra_white60.
        val isOnline = LivePresenter.getInstance().isCurrentUser(userId) ||
                LivePresenter.getInstance().isCurrentAccount(userId)
        val avatar = if (isOnline) {
            AccountManager.getAvatar()
        } else {
            data.avatar
        }
        itemView.findViewById<ShapeTextView>(R.id.roleStv).apply {
            // Students get no role label, Assistant gets one fixed text, and every other role gets
            // another.
            when (data.role) {
                UserInfo.Role.Student -> {
                    gone()
                }

                UserInfo.Role.Assistant -> {
                    visible()
                    text = "\u52A9\u6559"
                }

                else -> {
                    visible()
                    text = "讲师"
                }
            }
        }
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv)
            .loadImage(avatar, R.mipmap.appui_def_avatar_round)
        itemView.findViewById<TextView>(R.id.name).text = data.nickname
        itemView.findViewById<TextView>(R.id.name)
            .setTextColor(
                if (isOnline) holderColor(R.color.torvotra_blue38)
                else holderColor(R.color.torvotra_white60)
            )
        itemView.findViewById<ImageView>(R.id.terminal).apply {
            when (data.terminal) {
                UserInfo.Terminal.PC -> {
                    setImageResource(R.mipmap.torvotra_ic_terminal_win)
                }

                UserInfo.Terminal.Mac -> {
                    setImageResource(R.mipmap.torvotra_ic_terminal_mac)
                }

                UserInfo.Terminal.Android -> {
                    setImageResource(R.mipmap.torvotra_ic_terminal_android)
                }

                UserInfo.Terminal.iOS -> {
                    setImageResource(R.mipmap.torvotra_ic_terminal_ios)
                }

                // Unknow falls back to the Windows icon, the same as PC.
                UserInfo.Terminal.Unknow -> {
                    setImageResource(R.mipmap.torvotra_ic_terminal_win)
                }
            }
        }
        val cup: TextView = itemView.findViewById<TextView>(R.id.cup)
        // Only students show their cup count, so a student with cupNum 3 displays 3; any other
        // role shows a placeholder.
        cup.text = if (data.role != UserInfo.Role.Student) {
            "- -"
        } else {
            "${data.cupNum}"
        }
        // Each call sets both the image and the clickability of its own icon independently, so the
        // order of these calls does not matter.
        applyAuthUI(data, AuthType.Stage, stage, stageRes)
        applyAuthUI(data, AuthType.Paint, paint, paintRes)
        applyAuthUI(data, AuthType.Camera, camera, cameraRes)
        applyAuthUI(data, AuthType.Mic, mic, micRes)
        applyAuthUI(data, AuthType.Word, word, wordRes)
    }


}
