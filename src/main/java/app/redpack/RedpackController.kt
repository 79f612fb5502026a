/*
 * Drives the Redpack UI for one RedpackPresenter by asking the popup, loading and dialog managers
 * to show or dismiss views with the presenter's context. It also keeps the sprite given to
 * bindSprite and forwards count updates to it. Nothing updates the sprite count until bindSprite
 * has run. queryRedpack and closeRedpackDialog pair up around the loading view, and refreshRedpack
 * and releaseResources pair up around the popup.
 */
package app.redpack

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackSprite
import app.ext2.toastText
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import app.redpack.popup.RedpackLoadingManager
import app.redpack.popup.RedpackLuckDialogManager
import app.redpack.popup.RedpackPopupManager
import app.redpack.popup.RedpackRevDialogManager

class RedpackController(val mPresenter: RedpackPresenter) {
    /**
     * Null until bindSprite runs, so updateSpriteCount is a no-op before then.
     */
    private var spriteView : RedpackSprite? = null

    fun releaseResources()
    {
        RedpackPopupManager.dismiss()
    }
    /**
     * Closes the loading view opened by queryRedpack, not the popup that releaseResources
     * dismisses.
     */
    fun closeRedpackDialog()
    {
        RedpackLoadingManager.dismissLoading()
    }

    fun bindSprite(redpackSprite : RedpackSprite, spriteClickMethod: () -> Unit)
    {
        redpackSprite.setOnClickListener(SpriteClickListener(redpackSprite, spriteClickMethod))
        spriteView = redpackSprite
    }

    /**
     * Reports whether the RedpackPopupManager popup is showing; no separate enabled flag exists.
     */
    fun isRedpackEnabled(): Boolean
    {
         return RedpackPopupManager.isShowing()
    }
    fun openRedpack(redpackSimpleData : RedpackSimpleData, redpackSenderData : RedpackSenderData?, profit : String?, redpackRevData : RedpackRevData,
                    timerMethod : ((RedpackSimpleData, RedpackPresenter.TimerEvent, String?) -> Unit)?, updateMethod: ((RedpackSimpleData, RedpackPresenter.UpdateEvent) -> Unit)?
    )
    {
        // Any Throwable from building or showing the dialog, Errors included, ends in a toast and
        // never reaches the caller.
        try{
            RedpackRevDialogManager.showRevDialog(mPresenter.context(), redpackSimpleData, redpackSenderData, profit, redpackRevData, timerMethod, updateMethod)
        }catch (e : Throwable){
            toastText("红包异常")
        }
    }

    fun showSenderInfo(redpackSimpleData: RedpackSimpleData, redpackSenderData: RedpackSenderData)
    {
        RedpackLuckDialogManager.showLuckDialog(mPresenter.context(), mPresenter, redpackSimpleData, redpackSenderData )
    }

    fun refreshRedpack()
    {
        RedpackPopupManager.show(mPresenter.context(), mPresenter)
    }

    fun updateSpriteCount(count: Int, size: Long)
    {
        spriteView?.updateCount(count, size)
    }
    fun queryRedpack()
    {
        RedpackLoadingManager.showLoading(mPresenter.context())
    }


    private class SpriteClickListener(private val sprite: RedpackSprite, private val spriteClickMethod: () -> Unit): View.OnClickListener
    {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // The callback runs only when the sprite allows clicks, but the analytics click is
            // tracked either way.
            if (sprite.canClick()) {
                spriteClickMethod.invoke()
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }
}
