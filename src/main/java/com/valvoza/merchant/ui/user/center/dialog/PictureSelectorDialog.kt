/*
 * A bottom sheet offering take photo, choose from album and cancel. Each of the two choices runs
 * its callback and then dismisses, while cancel only dismisses.
 */
package com.valvoza.merchant.ui.user.center.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.onClick
import com.valvoza.merchant.ui.user.center.UserCenterResources

class PictureSelectorDialog( ctx: Context ,private val takePhoto: () -> Unit, private val choosePic:()->Unit):BottomPopupView(ctx) {
    private  val context:Context = ctx
    override fun getImplLayoutId(): Int {
        return UserCenterResources.layout.pop_pic_slt
    }

    override fun onCreate() {
        super.onCreate()
        val takePhotoTv=findViewById<TextView>(UserCenterResources.id.takePhotoTv)
        takePhotoTv.onClick {
         // The callback runs before dismiss(), so whatever it starts begins while the sheet is
         // still on screen.
         takePhoto()
         dismiss()
        }
        val album=findViewById<TextView>(UserCenterResources.id.album)
        album.onClick {
            choosePic()
            dismiss()
        }
        val cancel=findViewById<TextView>(UserCenterResources.id.cancel)
        cancel.onClick {
            dismiss()
        }
    }
}
