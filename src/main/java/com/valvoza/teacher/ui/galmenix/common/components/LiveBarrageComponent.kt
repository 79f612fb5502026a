/*
 * Feeds course-purchase and reward messages from the live host into a barrage display. When the
 * scene is added, a LiveBarrage is attached to the owner taken from the live context, along with
 * the two reward views and the course view. One handler is then registered for events 4 and -1. It
 * turns each message into a BarrageMessage and queues it with enqueueCourse or enqueueReward to
 * match the event.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import android.view.View
import com.valvoza.app.bean.BarrageMessage
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.model.LiveMessageReader
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.utils.PriceFormatter

class LiveBarrageComponent(
    val rewardView: View,
    val rewardView1: View,
    val courseView: View,
) : LiveScene() {

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)

        val barrage = LiveBarrage()
        barrage.attach(LiveComponentHelper.owner(liveContext), rewardView, rewardView1, courseView)

        // 4: reward message, -1: course purchase notice
        LiveComponentHelper.host(liveContext).on(
            4,
            -1
        ) { event, message ->
            when (event) {
                -1 -> {
                    val barrageMessage = BarrageMessage()
                    barrageMessage.avatar =
                        Strings.nonNull(LiveMessageReader.read(message, "user_avatar"))
                    // When user_content is present it is shown exactly as sent. Otherwise the text
                    // is built from user_name followed by a fixed purchase notice.
                    barrageMessage.name = LiveMessageReader.read(message, "user_content")
                        ?: (LiveMessageReader.read(message, "user_name") + "刚刚购买了课程")
                    barrage.enqueueCourse(barrageMessage)
                }
                4 -> {
                    val barrageMessage = BarrageMessage()
                    barrageMessage.avatar =
                        Strings.nonNull(LiveMessageReader.read(message, "user_avatar"))
                    barrageMessage.name = Strings.nonNull(LiveMessageReader.read(message, "user_name"))
                    barrageMessage.price = PriceFormatter.format(
                        Strings.nonNull(LiveMessageReader.read(message, "reward_price")).toDoubleOrNull()
                            ?: return@on
                    )
                    barrage.enqueueReward(barrageMessage)
                }
            }
        }
    }
}
