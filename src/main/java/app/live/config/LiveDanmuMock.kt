/*
 * Adds test entries to a LiveDanmu: each builds a ShareInfo2 with an empty title and the current
 * time string as desc, then passes it to the course or reward adder.
 */
package app.live.config

import app.marketing.item.ShareInfo2
import com.blankj.utilcode.util.TimeUtils
import com.valvoza.app.observer.LiveDanmu
import kotlin.random.Random

/**
 * mock 课程数据
 */
fun LiveDanmu.mockCourse() {
    val shareInfo = ShareInfo2()
    shareInfo.title = ""
    shareInfo.desc = TimeUtils.getNowString()
    addItemFromCourse(shareInfo)
}

/**
 * mock 礼物数据
 */
fun LiveDanmu.mockReward() {
    val shareInfo = ShareInfo2()
    shareInfo.title = ""
    shareInfo.desc = TimeUtils.getNowString()
    // imageUrl gets a number from 0 to 99 as text.
    shareInfo.imageUrl = Random(System.currentTimeMillis()).nextInt(100).toString()
    addItemFromReward(shareInfo)
}
