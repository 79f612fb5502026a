/*
 * Click action that does nothing, used as the panel's default content action.
 */
package com.valvoza.merchant.ui.purchase

/**
* 小黄点ui的点击事件
* */
object SmallYellowUiClickCall:()->Unit {
   override fun invoke() {
   }

}
