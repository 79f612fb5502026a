/*
 * Shows an image whose address arrives in the "url" intent extra and lets the user save a snapshot
 * of the displayed layout to the album. Tapping the save button does nothing when the address is
 * blank. Otherwise it saves at once if write-storage permission is already granted, or first shows
 * an explanation dialog whose confirm button requests the permission and saves once that request
 * goes through. Saving first captures qml_layout as an image, then stores that image and reports
 * the outcome with a toast.
 */
package com.valvoza.merchant.ui.knowledge

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.ext2.StatusBarUtils
import app.ext2.click
import app.ext2.loadImage
import com.valvoza.base.tools.ext.snapShot
import app.ext2.toastText
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.tools.ext.asyncWithLifecycle
import com.valvoza.base.tools.ext.save
import com.valvoza.base.tools.ext.then
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ext.requestPermission
import kotlinx.android.synthetic.main.kld_activity_share_sqcode.*
import kotlinx.coroutines.GlobalScope

/**
 * 功能：知识分享
 */
class KnowShareSQrcodeActivity : BaseActivity() {

    private var mTargetUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.kld_activity_share_sqcode
    }

    override fun initData() {
        super.initData()

        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPaddingTop(this, contentView)

        // A missing extra becomes an empty string, which the blank check in the click handler
        // treats as nothing to save.
        mTargetUrl = intent.getStringExtra("url") ?: ""
        iv.loadImage(mTargetUrl, R.mipmap.appui_def_image_square)
        shelves_add.click {
            if (mTargetUrl.isNotBlank()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveToAlbum()
                } else {
                    // The dialog ignores back presses and outside touches, so only its two buttons
                    // close it; choosing the refuse button closes it without requesting anything.
                    XEDialog.showDialog(
                        title = "权限使用说明",
                        content = "为保证图片正常保存，请允许使用手机的存储权限",
                        dismissOnBackPressed = false,
                        dismissOnTouchOutside = false,
                        cancelString = "拒绝",
                        confirmString = "允许",
                        onCancel = {},
                        onConfirm = {
                            requestPermission("没有文件写入权限，无法保存到相册", arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                saveToAlbum()
                            }
                        }
                    )
                }
            }
        }
    }

    private fun saveToAlbum() {
        GlobalScope.asyncWithLifecycle(this) {
            qml_layout.snapShot()
        } then {
            // Success is reported only when both the saved path and the uri are non-null; if
            // either one is null, the save counts as a failure.
            it.save(this) { path, uri ->
                if (path != null && uri != null) {
                    toastText("保存成功")
                } else {
                    toastText("保存失败")
                }
            }
        }

    }


}
