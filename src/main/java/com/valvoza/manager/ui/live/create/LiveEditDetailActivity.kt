/*
 * Edits the rich-text HTML detail of a live session in a RichEditor and lets the user insert
 * pictures from the camera or the gallery. A chosen image path goes from onActivityResult into
 * compressPic, which shrinks it with Luban, reads its pixel size and kilobyte size, and passes
 * everything to the presenter's uploadPic. The presenter's contentLiveData then inserts the
 * returned image into the editor, and failureLiveData reports a failed upload. openCamera and
 * onActivityResult share photoPath, which is kept across activity recreation through the
 * saved-instance bundle. Saving sends the editor HTML through notifyMediator, and every back path
 * sends a null saveDetail through callMediator, sometimes after a confirmation dialog.
 */
package com.valvoza.manager.ui.live.create

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.UriUtils
import com.lxj.xpopup.XPopup
import com.valvoza.base.mediator.cc.callMediator
import com.valvoza.base.mediator.cc.notifyMediator
import app.ext2.makeBold
import app.ext2.argument
import com.valvoza.base.tools.ext.hideKeyboard
import app.ext2.initStatusBar
import app.ext2.onClick
import com.valvoza.base.tools.ext.runDelayed
import app.ext2.colorOf
import com.valvoza.base.tools.ext.setStatusBarPadding
import app.ext2.toast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.manager.ui.live.R
import com.valvoza.manager.ui.live.controller.LiveCreateController
import com.valvoza.manager.ui.live.create.dialog.LivePicDialog
import com.valvoza.manager.ui.live.manage.dialog.LiveConfirmDialog
import com.valvoza.merchant.core.ext.hasPermissions
import com.valvoza.merchant.core.ext.requestPermissions
import com.valvoza.merchant.core.ext.showCommonDialog

import com.valvoza.app.sdk.ui.dialog.XEDialog

import java.io.File
import java.text.DecimalFormat

import jp.wasabeef.richeditor.RichEditor

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class LiveEditDetailActivity : BaseActivity() {
    // Set once the leave dialog was shown; the next back press leaves without asking
    private var exitConfirmed = false
    /**
     * Set to true the first time the editor gains focus and never reset, so once the editor has
     * been focused, a back press with a non-empty title asks for confirmation.
     */
    var isEditOption = false
    /**
     * Created on first access, so the observers registered in initObservers and the upload in
     * compressPic both use the same presenter.
     */
    val mPresenter: LiveCreateController by lazy { createPresenter(LiveCreateController::class.java) }

    /**
     * These two request codes let onActivityResult tell a camera result from a gallery result.
     */
    private val cameraRequestCode = 0x3FE
    private val galleryRequestCode = 0x3FD
    /**
     * The camera's target file. While it is blank, camera results are ignored.
     */
    private var photoPath = ""
    /**
     * Filled from the "title" argument. An empty title switches onBackPressed to the two-press
     * LiveConfirmDialog path.
     */
    var title = ""
    var detailInfo = ""


    /**
     * Luban writes its output into the external cache dir and leaves files under 100 KB
     * uncompressed. Both error and unsupported results call stateViewContent so the loading state
     * set by onActivityResult does not remain.
     */
    private fun compressPic(path: String) {
        val file = File(path)
        Luban.with(this)
            .load(file)
            .ignoreBy(100)
            .setTargetDir(externalCacheDir?.path)
            .filter { path ->
                path.isNotGif()
            }
            .setCompressListener(object : OnCompressListener {
                override fun onError(e: Throwable?) {
                    stateViewContent()
                }

                override fun onStart() {

                }

                override fun onSuccess(file: File?) {
                    file?.run {
                        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                            // The callback runs synchronously with width and height as strings.
                            // The size is sent in kilobytes, formatted by getFileSize.
                            widthAndHeight(this.path) { w, h ->
                                mPresenter.uploadPic(this.path, getFileSize(this), w, h)
                            }

                        } else {
                            toast("")
                            stateViewContent()
                        }
                    }
                }
            }).launch()
    }

    // GIFs are left uncompressed
    private fun String.isNotGif(): Boolean {
        // Returning false excludes a path from compression, so an empty path and any path
        // containing ".gif" are not compressed. For example, "a/B.GIF" lowercases to "a/b.gif" and
        // returns false.
        return if (TextUtils.isEmpty(this)) {
            false
        } else !toLowerCase().contains(".gif")
    }


    private fun initTitle() {
        // These must be read before initData calls setHtml(detailInfo) and checks title.
        detailInfo = argument<String>("desInfo") ?: ""
        title = argument<String>("title") ?: ""
        val titleBar = findViewById<TitleBar>(R.id.titlebar_content)
        val titleView = titleBar.findViewById<TextView>(R.id.tvText)
        titleView.makeBold()
        titleView.text = title


    }

    /**
     * Gaining focus marks the content as edited and uses the text colour. Losing focus switches
     * back to the hint colour only when the editor HTML is empty.
     */
    private fun onEditorFocusChanged(
        activity: LiveEditDetailActivity,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus){
            activity.isEditOption=true
            activity.findViewById<RichEditor>(R.id.mEditor).setEditorFontColor(activity.colorOf(R.color.editor_text))

        }else{
            if (activity.findViewById<RichEditor>(R.id.mEditor).html.isNotEmpty()) {
                activity.findViewById<RichEditor>(R.id.mEditor).setEditorFontColor(activity.colorOf(R.color.editor_text))
            }else{
                activity.findViewById<RichEditor>(R.id.mEditor).setEditorFontColor(activity.colorOf(R.color.editor_hint))

            }

        }
    }

    private fun initObservers() {
        val activity = this
        // An upload result inserts the returned image at width 360. After 500 ms the editor's HTML
        // is set again to its own content, and the editor is refocused if needed. stateViewContent
        // runs at once, not after the delay.
        mPresenter.contentLiveData.observe(this) {
            activity.findViewById<RichEditor>(R.id.mEditor).insertImage(it.data, "dachshund", 360)
            runDelayed(activity, 500) {
                val html = activity.findViewById<RichEditor>(R.id.mEditor).html + ""
                activity.findViewById<RichEditor>(R.id.mEditor).setHtml(html)
                if (activity.findViewById<RichEditor>(R.id.mEditor).isFocused.not()) {
                    activity.findViewById<RichEditor>(R.id.mEditor).focusEditor()
                }

            }
            activity.stateViewContent()
        }
        mPresenter.failureLiveData.observe(this) {
            toast("图片上传失败")
            activity.stateViewContent()
        }
    }


    @SuppressLint("ObsoleteSdkInt")
    fun openGallery() {
        try {
            // API 19 and above use ACTION_OPEN_DOCUMENT; older versions use ACTION_GET_CONTENT.
            // Both are limited to openable image types. If starting the activity throws, the
            // exception is only printed and no result comes back.
            val photoPickerIntent = if (Build.VERSION.SDK_INT >= 19) {
                Intent(Intent.ACTION_OPEN_DOCUMENT)
            } else {
                Intent(Intent.ACTION_GET_CONTENT)
            }
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
            photoPickerIntent.type = "image/*"
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivityForResult(Intent.createChooser(photoPickerIntent, "请选择更换的头像"), galleryRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openCamera() {
        try {
            val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // A timestamped file name keeps each capture separate.
            photoPath =
                externalCacheDir?.absolutePath + File.separator + "agentweb-cache" + File.separator + System.currentTimeMillis() + ".jpg"
            val file = File(photoPath)
            // A new path gets its parent folders created, and an existing file at the same path is
            // deleted so the camera writes a fresh one.
            if (!file.exists()) {
                file.parentFile.mkdirs()
            } else if (file.exists()) {
                file.delete()
            }
            openCameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, if (Build.VERSION.SDK_INT < 24) {
                    Uri.fromFile(file)
                } else FileProvider.getUriForFile(this, "${packageName}.AgentWebFileProvider", file)
            )
            startActivityForResult(openCameraIntent, cameraRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.titlebar_content).setOnTitleBarListener(object :
            TitleBar.OnTitleBarListener {
            override fun onBackClick() {
                super.onBackClick()
                onBackPressed()
            }


        })
        val activity = this
        // The editor is focused before the picker opens, so the uploaded image is inserted into it
        // later.
        findViewById<LinearLayout>(R.id.ll_insertion_pic).onClick {
            activity.hideKeyboard()
            if (findViewById<RichEditor>(R.id.mEditor).isFocused.not()) {
                findViewById<RichEditor>(R.id.mEditor).focusEditor()
            }
            XPopup.Builder(activity).asCustom(LivePicDialog(takePhoto = {
                val r = arrayOf(Manifest.permission.CAMERA)
                if (hasPermissions(r, activity)) {
                    activity.openCamera()
                } else {
                    XEDialog.showDialog(
                        title = "权限使用说明",
                        content = "为保证头像可更改成功，请允许使用手机的相机权限",
                        dismissOnBackPressed = false,
                        dismissOnTouchOutside = false,
                        cancelString = "",
                        confirmString = "",
                        onCancel = {},
                        onConfirm = {
                            activity.requestPermissions(permissions = r, success = {
                                activity.openCamera()
                            })
                        })
                }
            }, choosePic = {
                val r = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasPermissions(r, activity)) {
                    activity.openGallery()
                } else {
                    XEDialog.showDialog(
                        title = "权限使用说明",
                        content = "为保证头像可更改成功，请允许使用手机的相册权限",
                        dismissOnBackPressed = false,
                        dismissOnTouchOutside = false,
                        cancelString = "",
                        confirmString = "",
                        onCancel = {},
                        onConfirm = {
                            activity.requestPermissions(permissions = r, success = {
                                activity.openGallery()
                            })
                        })
                }
            })).show()
        }

        // Saving sends the current HTML and then calls finish directly, which skips onBackPressed
        // and its null saveDetail.
        findViewById<LinearLayout>(R.id.ll_save).onClick {

            activity.notifyMediator(
                mapOf(
                    "saveDetail" to activity.findViewById<RichEditor>(R.id.mEditor).html
                )
            )
            finish()
        }

    }

    override fun getLayoutId() = R.layout.activity_live_edit_detail

    override fun initData() {
        super.initData()

        initStatusBar(this)
        setStatusBarPadding(findViewById<LinearLayout>(R.id.ll_contentLayout))
        initViews()
        initObservers()
        initTitle()
        val activity = this
        findViewById<RichEditor>(R.id.mEditor).setHtml(detailInfo)
        // An empty initial detail starts in the hint colour, matching what onEditorFocusChanged
        // does for an empty editor.
        if (detailInfo.isNullOrEmpty()){
            findViewById<RichEditor>(R.id.mEditor).setEditorFontColor(activity.colorOf(R.color.editor_hint))
        }else{
            findViewById<RichEditor>(R.id.mEditor).setEditorFontColor(activity.colorOf(R.color.editor_text))
        }
        if (title==""){
            findViewById<RichEditor>(R.id.mEditor).setPlaceholder("")
        }else{
            findViewById<RichEditor>(R.id.mEditor).setPlaceholder("")
        }
        findViewById<RichEditor>(R.id.mEditor).setEditorFontSize(14)

        // Switches the screen out of any loading state before editing starts.
        stateViewContent()
        findViewById<RichEditor>(R.id.mEditor).setOnFocusChangeListener { v, hasFocus ->
            onEditorFocusChanged(activity, v, hasFocus)
        }

        // Every text change is passed to logDebug as the editor's current content.
        findViewById<RichEditor>(R.id.mEditor).setOnTextChangeListener {
            logDebug(it)
        }
    }

    private fun logDebug(it: String) {
        Log.d("dev111", it)
    }

    /**
     * With inJustDecodeBounds only the image header is read, so no bitmap is allocated. If
     * decoding fails, BitmapFactory leaves outWidth and outHeight at -1.
     */
    fun widthAndHeight(path: String, call: (String, String) -> Unit) {
        BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, this)
            call(outWidth.toString(), outHeight.toString())
        }
    }

    fun getFileSize(file: File): String {
        // Bytes are divided by 1024 and formatted with two decimals. For example, 153600 bytes
        // gives "150.00". The pattern "#.00" drops the leading zero, so 512 bytes gives ".50".
        val fileSize: Double = file.length() / 1024.toDouble()
        val decimalFormat = DecimalFormat("#.00")
        return decimalFormat.format(fileSize)

    }


    /**
     * The camera app may cause this activity to be recreated. Without the saved path, the camera
     * branch in onActivityResult would see a blank photoPath and drop the photo.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoPath", photoPath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        photoPath = savedInstanceState.getString("photoPath") ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery URI that cannot be turned into a file shows a toast and returns before the
        // loading state, so the screen stays usable.
        if (requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val uri = Uri.parse(data.dataString)
            val path = UriUtils.uri2File(uri)?.path ?: run {
                toast("图片读取失败，请重试")
                return
            }
            stateViewLoading()
            compressPic(path)
        } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK && photoPath.isNotBlank()) {
            stateViewLoading()
            compressPic(photoPath)
        }

    }

    /**
     * With an empty title, the first press shows LiveConfirmDialog and the next press leaves
     * without asking. With a title, leaving needs confirmation only after the editor has been
     * focused. Every path that leaves first sends saveDetail as null.
     */
    override fun onBackPressed() {
        val activity = this
        activity.hideKeyboard()
        if(title==""){
            if (exitConfirmed){
                activity.callMediator(
                    mapOf(
                        "saveDetail" to null
                    )
                )
                super.onBackPressed()
            }else{
            LiveConfirmDialog.show(message = "", content = null, onConfirmClick = {
                activity.callMediator(
                    mapOf(
                        "saveDetail" to null
                    )
                )
                super.onBackPressed()

            })
            // The flag is set as soon as the dialog is shown, not when it is confirmed, so
            // dismissing it still lets the next back press leave.
            exitConfirmed=true
            }
        }else if (isEditOption) {
            showCommonDialog(
                "已编辑的内容还未保存，确认离开吗？",
                onConfirm = {
                    activity.callMediator(
                        mapOf(
                            "saveDetail" to null
                        )
                    )
                    super.onBackPressed()
                }
            )

        }else{
            activity.callMediator(
                mapOf(
                    "saveDetail" to null
                )
            )
            super.onBackPressed()
        }
    }

}
