/*
 * Passes every Redpack message text, null included, straight to the presenter's handleMessage.
 */
package app.redpack.handler

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

class RedpackNotifyHandler(private val redpackPresenter: RedpackPresenter) : RedpackHandler(redpackPresenter){
    override fun onRedpackMessage(text: String?)
    {
        redpackPresenter.handleMessage(text)
    }
}
