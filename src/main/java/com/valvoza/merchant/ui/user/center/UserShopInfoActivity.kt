/*
 * Shows and edits the current merchant's shop profile: avatar, nickname, name, address, birthday,
 * company and position. On start it asks the presenter to load the profile and fills every row
 * from the shopInfoSuccess result. Text fields are edited on UserShopInfoItemSettingActivity. A
 * sticky EVENT_SHOP_INFO_UPDATE event carrying a ShopUpdateInfoItem is applied to the rows by
 * applyUpdateItem, the same way as an updateInfoSuccess result. An avatar change goes from the
 * camera or picker to onActivityResult, then Luban compression, presenter.uploadImage, and finally
 * updateShopInfo with TYPE_HEAD_IMAGE. cameraImagePath is the only state kept between launching
 * the camera and reading its result, so it is saved with the instance state.
 */
package com.valvoza.merchant.ui.user.center

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.UriUtils
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.merchant.ui.user.center.dialog.PictureSelectorDialog
import app.ext2.Event
import app.ext2.loadImage
import app.ext2.observeResult
import app.ext2.setRootViewFitsWindows
import app.ext2.setTranslucentStatus
import app.ext2.singleClick
import app.ext2.toast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.merchant.core.ext.askPermissions
import com.valvoza.merchant.core.ext.hasPermissions
import com.valvoza.merchant.ui.user.center.model.ShopUpdateInfoItem
import com.valvoza.merchant.ui.user.center.presenter.UserCenterPresenter

import github.library.utils.Error

import java.io.File
import java.util.Calendar


import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UserShopInfoActivity : BaseActivity() {
    /**
     * Built by the base class's createPresenter on first access, which happens in initObserver
     * just before loadShopInfo is requested.
     */
    private val presenter: UserCenterPresenter by lazy {
        createPresenter(
            UserCenterPresenter::class.java
        )
    }
    /**
     * Empty until openCamera sets it; onActivityResult uses a camera result only when this is
     * non-blank, because the captured image is read from this path and not from the result intent.
     */
    private var cameraImagePath: String = ""
    /**
     * onActivityResult tells the camera result from the picker result by these codes, so the two
     * must stay different.
     */
    private val REQUEST_CAPTURE_IMAGE = 1009
    private val REQUEST_PICK_IMAGE = 1011

    override fun getLayoutId(): Int {
        return R.layout.merchant_activity_user_shop_info
    }

    override fun onInitData() {
        super.onInitData()
        setTranslucentStatus()
        // With a translucent status bar, the container is made to fit system windows so its rows
        // are laid out below the bar rather than under it.
        setRootViewFitsWindows(findViewById<LinearLayout>(R.id.userShopInfoContainer))
        // Observers are attached before the first load is requested, and the load comes last so
        // the views it fills already exist.
        initViews()
        initObserver()
        presenter.loadShopInfo()
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.tb_bar).setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onBackClick() {
                finish()
            }
        })

        findViewById<LinearLayout>(R.id.headContainer).singleClick {
            // 点击更新图标
            changeHead()
        }

        // Every text row opens the same setting screen: EXTRA_SETTING_PARAMS says which TYPE_
        // field to edit, and EXTRA_VALUE passes the text currently shown in that row.
        findViewById<LinearLayout>(R.id.nicknameContainer).singleClick {
            // 点击更新店铺昵称
            startActivity(
                Intent(this, UserShopInfoItemSettingActivity::class.java)
                    .putExtra(EXTRA_SETTING_PARAMS, TYPE_NICKNAME)
                    .putExtra(EXTRA_VALUE, findViewById<TextView>(R.id.nickname).text)
            )
        }

        findViewById<LinearLayout>(R.id.nameContainer).singleClick {
            // 点击更新姓名
            startActivity(
                Intent(this, UserShopInfoItemSettingActivity::class.java)
                    .putExtra(EXTRA_SETTING_PARAMS, TYPE_NAME)
                    .putExtra(EXTRA_VALUE, findViewById<TextView>(R.id.name).text)
            )
        }

        findViewById<LinearLayout>(R.id.addressContainer).singleClick {
            // 点击更新地址
            startActivity(
                Intent(this, UserShopInfoItemSettingActivity::class.java)
                    .putExtra(EXTRA_SETTING_PARAMS, TYPE_ADDRESS)
                    .putExtra(EXTRA_VALUE, findViewById<TextView>(R.id.address).text)
            )
        }

        // Birthday is not sent to the setting screen; it is chosen here and submitted directly
        // through showBirthdayPicker.
        findViewById<LinearLayout>(R.id.birthdayContainer).singleClick {
            // 点击选择出生日期
            showBirthdayPicker()
        }

        findViewById<LinearLayout>(R.id.companyContainer).singleClick {
            // 点击更新公司
            startActivity(
                Intent(this, UserShopInfoItemSettingActivity::class.java)
                    .putExtra(EXTRA_SETTING_PARAMS, TYPE_COMPANY)
                    .putExtra(EXTRA_VALUE, findViewById<TextView>(R.id.company).text)
            )
        }

        findViewById<LinearLayout>(R.id.positionContainer).singleClick {
            // 点击更新职位
            startActivity(
                Intent(this, UserShopInfoItemSettingActivity::class.java)
                    .putExtra(EXTRA_SETTING_PARAMS, TYPE_POSITION)
                    .putExtra(EXTRA_VALUE, findViewById<TextView>(R.id.position).text)
            )
        }

    }

    /**
     * Only events with code EVENT_SHOP_INFO_UPDATE are handled, and their data is cast to
     * ShopUpdateInfoItem; data of any other type makes the cast throw ClassCastException. Events
     * with other codes are ignored.
     */
    override fun <T> onEventSticky(event: Event<T>) {
        super.onEventSticky(event)
        event.let {
            if (it.code == EVENT_SHOP_INFO_UPDATE) {
                applyUpdateItem(it.data as ShopUpdateInfoItem)
            }
        }
    }

    /**
     * Switches the state view to its error page (state 1) and fills that page. The message is
     * replaced only when content is non-blank, and the retry button is wired to
     * onStateViewRetryListener. The image is shown for Error.NetWork, keeping whatever drawable it
     * already has, shown with the expired drawable for Error.Invalid, and hidden for any other
     * error. Views that the error page does not contain are skipped through the ?. chain.
     */
    override fun stateViewError(error: Any, content: CharSequence) {
        getStateView()?.let {
            it.viewState = 1
            val tvErrorMsg = it.getView(1)
                ?.findViewById<View>(R.id.merchant_tv_msg) as? TextView
            val retryButton = it.getView(1)
                ?.findViewById<View>(R.id.valvoza_btn_retry_button)
            val toolTipImage = it.getView(1)
                ?.findViewById<View>(R.id.valvoza_img_error)
            if (content.isNotBlank() && tvErrorMsg != null) {
                tvErrorMsg.text = content
            }
            retryButton?.setOnClickListener {
                onStateViewRetryListener()
            }

            if (error == Error.NetWork) {
                toolTipImage?.visibility = View.VISIBLE
            } else if (error == Error.Invalid) {
                toolTipImage?.visibility = View.VISIBLE
                (toolTipImage as? ImageView)?.setImageResource(R.drawable.valvoza_err_expired)
            } else {
                toolTipImage?.visibility = View.GONE
            }
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // A retry reloads the whole profile, not just the field that failed.
        presenter.loadShopInfo()
    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true lets the base class register this activity for events, which is how
        // onEventSticky receives field updates.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this, a recreated activity would see an empty cameraImagePath when the camera
        // returns, and onActivityResult would drop the photo.
        outState.putString("cameraImagePath", cameraImagePath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        cameraImagePath = savedInstanceState.getString("cameraImagePath") ?: ""
    }

    private fun initObserver() {
        // Writes each field of the loaded profile into its row, passing the default avatar
        // drawable to loadImage, then leaves the loading or error state.
        presenter.shopInfoSuccess.observeResult(this) {
            val data = it.data
            val image =
                findViewById<QMUIRadiusImageView2>(R.id.headImage)
            image.loadImage(
                data.avatar,
                R.drawable.merchant_img_default_avatar_f_l
            )
            findViewById<TextView>(R.id.nickname).text =
                data.nickname
            findViewById<TextView>(R.id.name).text =
                data.name
            findViewById<TextView>(R.id.address).text =
                data.address
            findViewById<TextView>(R.id.birthday).text =
                data.birthday
            findViewById<TextView>(R.id.company).text =
                data.company
            findViewById<TextView>(R.id.position).text =
                data.position
            stateViewContent()
        }

        presenter.shopInfoFailure.observeResult(this) {
            stateViewError(it.error, it.content)
        }

        // The value returned by the upload is sent as the TYPE_HEAD_IMAGE update, so the avatar on
        // screen changes only after updateInfoSuccess comes back.
        presenter.uploadImageSuccess.observeResult(this) {
            // 更新头像
            presenter.updateShopInfo(TYPE_HEAD_IMAGE, it.data)
        }

        presenter.uploadImageFailure.observeResult(this) {
            toast("图片上传失败，请重试")
            // Clears the loading state set in onActivityResult, leaving the old avatar in place.
            stateViewContent()
        }

        presenter.updateInfoSuccess.observeResult(this) {
            applyUpdateItem(it.data)
            stateViewContent()
        }

        presenter.updateInfoFailure.observeResult(this) {
            toast("更新失败，请重试")
            stateViewContent()
        }
    }

    /**
     * Maps an update's type to the one row it changes. For example, type 3 (TYPE_BIRTHDAY) writes
     * the value into the birthday row, and type 6 reloads the avatar image from the value. Any
     * type outside 0–6 shows a failure toast and changes nothing.
     */
    private fun applyUpdateItem(it: ShopUpdateInfoItem) {
        when (it.type) {
            TYPE_NICKNAME -> {
                findViewById<TextView>(R.id.nickname).text =
                    it.value
            }
            TYPE_HEAD_IMAGE -> {
                val image =
                    findViewById<QMUIRadiusImageView2>(R.id.headImage)
                image.loadImage(
                    it.value,
                    R.drawable.merchant_img_default_avatar_f_l
                )
            }
            TYPE_NAME -> {
                findViewById<TextView>(R.id.name).text =
                    it.value
            }
            TYPE_ADDRESS -> {
                findViewById<TextView>(R.id.address).text =
                    it.value
            }
            TYPE_BIRTHDAY -> {
                findViewById<TextView>(R.id.birthday).text =
                    it.value
            }
            TYPE_POSITION -> {
                findViewById<TextView>(R.id.position).text =
                    it.value
            }
            TYPE_COMPANY -> {
                findViewById<TextView>(R.id.company).text =
                    it.value
            }
            else -> {
                toast("更新失败")
            }
        }
    }

    /**
     * The picker opens at today's date. DatePickerDialog reports months from 0, so the month is
     * shifted by one, and nothing is zero-padded: month index 2 with day 5 gives "<year>-3-5". The
     * birthday row changes only when updateInfoSuccess returns, not when the date is picked.
     */
    private fun showBirthdayPicker() {
        val calendar = Calendar.getInstance()
        val datePickerDialog =
            DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                    // 更新选择的生日
                    val realDate = "$year-${month + 1}-$day"
                    toast("选择了新生日：$realDate")
                    // 调用接口
                    presenter.updateShopInfo(TYPE_BIRTHDAY, realDate)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        datePickerDialog.show()
    }

    /**
     * The popup takes two callbacks, first for the camera and second for the gallery. When
     * permission is missing, an explanation dialog comes first; only its confirm button requests
     * the permission, and the action runs in askPermissions' granted callback. Refusing does
     * nothing.
     */
    private fun changeHead() {
        val dialog = XPopup.Builder(this).asCustom(PictureSelectorDialog(this, {
            // 点击拍照
            val usePermission = arrayOf(Manifest.permission.CAMERA)
            if (hasPermissions(usePermission, this)) {
                // 已获取到权限，调用系统上拍照的方法
                openCamera()
            } else {
                XEDialog.showDialog(
                    content = "为保证头像可更改成功，请允许使用手机的相机权限",
                    confirmString = "允许",
                    cancelString = "拒绝",
                    onCancel = {
                    },
                    onConfirm = {
                        askPermissions(permissions = usePermission) {
                            openCamera()
                        }
                    },
                    title = "权限使用说明"
                )
            }
        }, {
            // 相册
            val usePermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Before Android Q the gallery path asks for WRITE_EXTERNAL_STORAGE, not a read permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasPermissions(usePermission, this)) {
                // 已获取到权限，打开相册选择图片
                pickImage()
            } else {
                // Reached only below Android Q when the storage permission is missing; from Q on,
                // the picker opens with no permission check.
                XEDialog.showDialog(
                    content = "为保证头像可更改成功，请允许使用手机的相册权限",
                    confirmString = "允许",
                    cancelString = "拒绝",
                    onCancel = {
                    },
                    onConfirm = {
                        askPermissions(permissions = usePermission) {
                            pickImage()
                        }
                    },
                    title = "权限使用说明"
                )
            }
        }))
        dialog.show()
    }

    /**
     * Each capture gets a new file under externalCacheDir/agentweb-cache, named by the current
     * time in milliseconds. Its URI is passed as EXTRA_OUTPUT so the camera writes the full image
     * there for onActivityResult to read back through cameraImagePath.
     */
    private fun openCamera() {
        try {
            //调用系统相机
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraImagePath =
                "${externalCacheDir?.absolutePath}" + File.separator + "agentweb-cache" + File.separator + "${System.currentTimeMillis()}.jpg"

            val file = File(cameraImagePath!!)
            // mkdirs creates the agentweb-cache folder on first use; a leftover file with the same
            // name is deleted so the camera writes a fresh one.
            if (!file.exists()) {
                file.parentFile.mkdirs()
            } else {
                if (file.exists()) {
                    file.delete()
                }
            }
            val imageUri =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Uri.fromFile(file)
                } else {
                    // 这里的 “ provider” 和配置中的 authorities 对应
                    FileProvider.getUriForFile(
                        this,
                        packageName + ".AgentWebFileProvider", file
                    )
                }

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
        } catch (e: Exception) {
            // Errors such as no camera app or an unmatched provider path are only printed; the
            // user sees no message and cameraImagePath keeps the new path.
            e.printStackTrace()
        }
    }

    // 从相册选择头像
    @SuppressLint("ObsoleteSdkInt")
    private fun pickImage() {
        // ACTION_OPEN_DOCUMENT is used from KitKat on and ACTION_GET_CONTENT below it.
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream, and the
        // intent is wrapped in a titled chooser.
        try {
            val intent =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent(Intent.ACTION_OPEN_DOCUMENT)
                } else {
                    Intent(Intent.ACTION_GET_CONTENT)
                }
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivityForResult(
                Intent.createChooser(intent, "请选择更换的头像"),
                REQUEST_PICK_IMAGE
            );
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker result is turned into a local file by UriUtils.uri2File. If no file can be
        // made, a toast is shown and the method returns before the loading state is set. Cancelled
        // results of either kind fall through and change nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // 从相册选择图片，系统返回可用的图片地址
            val uri = Uri.parse(data.dataString)
            val picPath = UriUtils.uri2File(uri)?.path ?: run {
                toast("图片读取失败，请重试")
                return
            }
            // Loading is shown before compression starts; the upload, update and compression-error
            // handlers are what switch back to content.
            stateViewLoading()
            compressAndUpload(picPath)
        } else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK && cameraImagePath.isNotBlank()) {
            // 使用拍照返回的图片
            stateViewLoading()
            compressAndUpload(cameraImagePath)
        }
    }

    // 压缩并上传
    private fun compressAndUpload(path: String) {
        // 压缩
        Luban.with(this)
            .load(File(path))
            .ignoreBy(100)
            .setTargetDir(externalCacheDir?.path)
            .filter { path -> isCompressible(path) }
            .setCompressListener(object : OnCompressListener {
                // Luban writes the compressed copy into externalCacheDir; ignoreBy(100) sets a 100
                // KB threshold below which it does not compress, and the filter holds back paths
                // that isCompressible rejects. The resulting path is handed to uploadImage.
                override fun onSuccess(file: File?) {
                    // 调用上传文件接口方法上传
                    file?.let {
                        presenter.uploadImage(it.path)
                    }
                }

                override fun onError(e: Throwable?) {
                    // A compression error skips the upload and leaves loading with no message.
                    stateViewContent()
                }

                override fun onStart() {}
            }).launch()
    }

    /**
     * Empty paths are rejected, as is any path containing ".gif" anywhere, in any case. For
     * example, "/a/B.GIF" and "/a/x.gif.jpg" both give false, while "/a/x.jpg" gives true.
     */
    private fun isCompressible(path: String): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else {
            !path.toLowerCase()
                .contains(".gif")
        }
    }

    /**
     * The TYPE_ values are sent with updateShopInfo, passed to the setting screen as
     * EXTRA_SETTING_PARAMS and matched in applyUpdateItem, so they must stay distinct.
     * EVENT_SHOP_INFO_UPDATE is the only event code onEventSticky handles.
     */
    companion object {
        val TYPE_NICKNAME = 0
        val TYPE_NAME = 1
        val TYPE_ADDRESS = 2
        val TYPE_BIRTHDAY = 3
        val TYPE_COMPANY = 4
        val TYPE_POSITION = 5
        val TYPE_HEAD_IMAGE = 6

        val EXTRA_SETTING_PARAMS = "ShopInfoSettingParams"
        val EXTRA_VALUE = "Value"
        val EVENT_SHOP_INFO_UPDATE = 1001
    }
}
