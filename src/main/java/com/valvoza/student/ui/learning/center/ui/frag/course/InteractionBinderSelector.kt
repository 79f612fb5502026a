/*
 * Maps an interaction item to the ItemViewBinder class that renders it, judged only by the item's
 * numeric type; the position argument is unused, so equal types always get the same binder.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import app.shop.homepage.interaction.InteractionItem
import com.valvoza.student.ui.learning.center.binder.delegate.ActivityBinder
import com.valvoza.student.ui.learning.center.binder.delegate.CardBinder
import com.valvoza.student.ui.learning.center.binder.delegate.CommunityBinder
import com.valvoza.student.ui.learning.center.binder.delegate.ExamBinder
import com.valvoza.student.ui.learning.center.binder.delegate.ExercisesBinder
import com.valvoza.student.ui.learning.center.binder.delegate.HeadBinder
import com.valvoza.student.ui.learning.center.binder.delegate.QuestionsBinder
import me.drakeet.multitype.ItemViewBinder
import kotlin.reflect.KClass

/**
 * 按互动条目的类型选择对应的 ItemViewBinder，未知类型使用 HeadBinder。
 */
object InteractionBinderSelector : (Int, InteractionItem) -> KClass<out ItemViewBinder<InteractionItem, *>> {

  override fun invoke(position: Int, data: InteractionItem): KClass<out ItemViewBinder<InteractionItem, *>> {
    // Example: type 4 yields ExamBinder, while 0, 7 or any other unlisted type falls back to
    // HeadBinder, so every item gets a binder.
    return when (data.type) {
      1 -> ActivityBinder::class
      2 -> CardBinder::class
      3 -> CommunityBinder::class
      4 -> ExamBinder::class
      5 -> QuestionsBinder::class
      6 -> ExercisesBinder::class
      else -> HeadBinder::class
    }
  }
}
