/*
 * Base handler whose onRedpackMessage ignores every message unless a subclass overrides it.
 */
package app.redpack.handler

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

open class RedpackHandler(private val redpackPresenter : RedpackPresenter) {

    open fun onRedpackMessage(text: String?)
    {

    }

}
