/*
 * Builds the management screen for one course resource named by the "resource_type" and
 * "resource_id" intent extras. initData reads those extras, asks KnowListPresenter for the column
 * info and observes the result; each emission fills the header, stores the entity in
 * knowInfoEntity and rebuilds the status tabs. The two title-bar icons open a share dialog and a
 * management menu, and both do nothing until knowInfoEntity is set. Each menu action calls a
 * presenter method that returns LiveData, which this activity observes. On success the handler
 * flips a flag on knowInfoEntity and, for most actions, copies it into the KnowListItem that
 * LiveItemRegistry holds under resourceId. onDestroy unregisters that key.
 */
package com.valvoza.merchant.ui.knowledge

import android.content.ClipData
import android.content.ClipboardManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.valvoza.base.share.XESharePlatform
import ui.dp2px
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.merchant.ui.knowledge.binder.ItemDelDialogBinder
import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder
import com.valvoza.merchant.ui.knowledge.dialog.KnowManageDialog
import com.valvoza.merchant.ui.knowledge.dialog.KnowManageDialog2
import com.valvoza.merchant.ui.knowledge.model.KnowListItem
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import com.valvoza.merchant.ui.knowledge.model.KnowColumnInfoEntity
import app.ext2.PagerBinder
import app.ext2.StatusBarUtils
import app.ext2.ViewUtils
import app.ext2.contextString
import app.ext2.loadImage
import app.ext2.toastText
import app.knowledge.ui.registry.LiveItemRegistry
import app.share.ShareManager
import kotlinx.android.synthetic.main.kld_activity_manager.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.withArguments

/**
 * Hosts the header, the tabbed fragment pager and the two title-bar dialogs; every request it
 * makes is keyed by resourceType and resourceId, which initData fills before anything else runs.
 */
class KnowManagerActivity : BaseActivity() {
    /**
     * 课程基础信息
     */
    private var knowInfoEntity: KnowColumnInfoEntity? = null

    /**
     * ViewModelProviders.of(this) scopes the presenter to this activity, so the instance is kept
     * across configuration changes; it is first created in initData when loadColumnInfo is called.
     */
    private val presenter by lazy {
        ViewModelProviders.of(this).get(KnowListPresenter::class.java)
    }
    /**
     * The -1 default matches the getIntExtra fallback; a missing extra sends initFragment to its
     * else branch with the partial-data tabs.
     */
    private var resourceType: Int = -1
    /**
     * Stays empty only until initData runs; onDestroy unregisters with whatever value it holds at
     * that point.
     */
    private var resourceId: String = ""

    override fun getLayoutId(): Int {
        // Layout whose synthetic view ids (topLayout, titleBar, kld_manage_*) are used throughout
        // this class.
        return R.layout.kld_activity_manager
    }

    /**
     * Order matters here: the extras must be read before loadColumnInfo uses them, and the
     * observers are attached after the request. A LiveData observer still receives the latest
     * value once it is active, so an early result is not lost.
     */
    override fun initData() {
        StatusBarUtils.setTransparent(this)
        // Pads topLayout down by the status bar height because the status bar was just made
        // transparent over it.
        StatusBarUtils.setPaddingTop(this, topLayout)
        resourceType = (intent.getIntExtra("resource_type", -1))
        // The !! throws if the starter omits "resource_id"; no fallback id is used.
        resourceId = (intent.getStringExtra("resource_id")!!)
        presenter.loadColumnInfo(resourceId, resourceType)
        // Runs for every emission, so the header, knowInfoEntity and the tab fragments are all
        // rebuilt each time the column info is delivered.
        presenter.columnListData.observe(this, Observer {
            titleBar.setTitleText(it.data.title)
            // Shows the share cover with a 4dp corner radius (dp2px converts to pixels) and uses
            // the default rectangle image while loading or when the cover is missing.
            know_manage_main_img.loadImage(
                it.data.shareCover,
                placeholder = R.mipmap.appui_def_image_rect,
                radius = dp2px(4f)
            )
            kld_manage_column_name.text = it.data.shareTitle
            kld_manage_colomn_state.text = it.data.stateName
            // Stored after the views are filled; from here on both title-bar click handlers act on
            // this instance.
            knowInfoEntity = it.data
            // The share title becomes the "top_column_name" argument of every tab fragment.
            initFragment(it.data.shareTitle)
            // Switches the base-class state view to the content layout once data is on screen.
            stateViewContent()
        })
        // A load failure passes the error code and message to the base error state; knowInfoEntity
        // stays null, so the title-bar icons do nothing.
        presenter.columnListError.observe(this, Observer {
            stateViewError(it.code, it.errorMsg)
        })
        // Listeners are registered without waiting for data, which is why each handler checks
        // knowInfoEntity first.
        initEvent()
    }

    /**
     * 添加事件
     */
    private fun initEvent() {
        // The edit area opens KnowMainEditActivity with the same two extras this activity
        // received, so the editor targets the same resource.
        ViewUtils.click(kld_manage_edit_layout) {
            startActivity<KnowMainEditActivity>(
                "resource_type" to resourceType,
                "resource_id" to resourceId
            )
        }
        // Only the two right-hand icons are handled; rightImage2Click opens the share dialog and
        // rightImageClick opens the management menu.
        titleBar.setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickListener {
            override fun rightImage2Click() {
                // Captured once for the dialog's isShowSQrcode flag; the action branches below
                // read knowInfoEntity again when the user picks an option.
                val info = knowInfoEntity ?: return
                // isShowSQrcode!! throws if the server left it null; the flag is handed to the
                // dialog binder, which decides what to do with it.
                com.lxj.xpopup.XPopup.Builder(this@KnowManagerActivity)
                    .asCustom(
                        KnowListShareDialogBinder(
                            info.isShowSQrcode!!,
                            actionCall = {
                                when (it) {
                                    // The hint field is used as the share link; hint!! throws if
                                    // it is null, and a blank hint shows a toast instead of
                                    // sharing.
                                    KnowListShareDialogBinder.ShareAction.WeChat -> {
                                        if (knowInfoEntity?.hint!!.isNotBlank()) {
                                            // Shares to WeChat chats with hint as the link and
                                            // shareCover as the image; shareTitle is passed in two
                                            // argument slots.
                                            ShareManager.shareLink(
                                                this@KnowManagerActivity,
                                                XESharePlatform.WECHAT_CHATS,
                                                knowInfoEntity?.hint!!,
                                                knowInfoEntity?.shareTitle!!,
                                                knowInfoEntity?.shareTitle!!,
                                                knowInfoEntity?.shareCover!!
                                            )
                                        } else {
                                            toastText("分享链接为空，暂不能分享")
                                        }
                                    }
                                    // Same checks and arguments as the WeChat branch, but the
                                    // target platform is WeChat Moments.
                                    KnowListShareDialogBinder.ShareAction.Circle -> {
                                        if (knowInfoEntity?.hint!!.isNotBlank()) {
                                            ShareManager.shareLink(
                                                this@KnowManagerActivity,
                                                XESharePlatform.WECHAT_MOMENTS,
                                                knowInfoEntity?.hint!!,
                                                knowInfoEntity?.shareTitle!!,
                                                knowInfoEntity?.shareTitle!!,
                                                knowInfoEntity?.shareCover!!
                                            )
                                        } else {
                                            toastText("分享链接为空，暂不能分享")
                                        }
                                    }
                                    // Opens KnowShareActivity with the link, title and cover as
                                    // extras; it gets the same non-blank hint check as the share
                                    // branches.
                                    KnowListShareDialogBinder.ShareAction.QrCode -> {
                                        if (knowInfoEntity?.hint!!.isNotBlank()) {
                                            startActivity<KnowShareActivity>(
                                                "url" to knowInfoEntity?.hint,
                                                "title" to knowInfoEntity?.shareTitle,
                                                "avatar" to knowInfoEntity?.shareCover
                                            )
                                        } else {
                                            toastText("分享链接为空，暂不能分享")
                                        }
                                    }
                                    // Unlike the other branches, this one goes through the
                                    // network: it shows the loading state first and then asks the
                                    // presenter for the code.
                                    KnowListShareDialogBinder.ShareAction.SQrcode -> {
                                        stateViewLoading()
                                        // Each tap returns a new LiveData with its own observer,
                                        // so repeated taps send repeated requests.
                                        presenter.getLittleProgramQrcode(resourceId, resourceType)
                                            .observe(this@KnowManagerActivity, Observer {
                                                // The emitted value is a Kotlin Result; a successful
                                                // result can still hold a null or blank string.
                                                if (it.isSuccess) {
                                                    val value = it.getOrNull()
                                                    // Loading ends before navigation; with a null or
                                                    // blank value the screen just returns to content and
                                                    // nothing opens.
                                                    stateViewContent()
                                                    if (value.isNullOrBlank()
                                                            .not()
                                                    ) {
                                                        startActivity<KnowShareSQrcodeActivity>("url" to value)
                                                    }
                                                } else {
                                                    // A failure that is not a BaseViewModel.Failure
                                                    // shows an empty message, because the safe cast
                                                    // yields null and falls back to "".
                                                    stateViewShowMessage(
                                                        (it.exceptionOrNull() as? BaseViewModel.Failure)?.errorMsg
                                                            ?: ""
                                                    )
                                                }
                                            })
                                    }
                                    // Copies hint to the clipboard under a fixed label. There is
                                    // no blank check here, so a blank hint is copied as is, and
                                    // the success toast is always shown.
                                    KnowListShareDialogBinder.ShareAction.Link -> {
                                        val c =
                                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                        val clipData =
                                            ClipData.newPlainText("课程链接", knowInfoEntity?.hint)
                                        c.setPrimaryClip(clipData)
                                        toastText("复制成功")
                                    }
                                }
                            }
                        )
                    )
                    .show()

            }

            // Picks the menu from info.rank: rank 0 gets KnowManageDialog with seven actions
            // (0–6), rank 1 gets KnowManageDialog2 with five (0–4). The when has no else, so any
            // other rank opens nothing.
            override fun rightImageClick() {
                val info = knowInfoEntity ?: return
                when (info.rank) {
                    0 -> {
                        // Menu for rank 0. The full entity is passed in, so the dialog can label
                        // each toggle from the current flags.
                        com.lxj.xpopup.XPopup.Builder(this@KnowManagerActivity)
                            .asCustom(
                                KnowManageDialog(
                                    knowInfoEntity!!,
                                    list = arrayListOf(
                                        KnowManageDialog.ActionItem(0) {
                                            // Same target and extras as the kld_manage_edit_layout
                                            // click.
                                            startActivity<KnowMainEditActivity>(
                                                "resource_type" to resourceType,
                                                "resource_id" to resourceId
                                            )
                                        },
                                        KnowManageDialog.ActionItem(1) {
                                            // shelfResource(false, …) goes with the rank 0 to rank
                                            // 1 change on success. Example: rank 0, success gives
                                            // rank 1, so the next tap on the icon opens
                                            // KnowManageDialog2.
                                            presenter.shelfResource(
                                                false,
                                                resourceId, resourceType
                                            ).observe(this@KnowManagerActivity, Observer {
                                                // A null exception means the request succeeded; let
                                                // only scopes the value and never skips the block.
                                                it.exceptionOrNull().let { e ->
                                                    if (e == null) {
                                                        // Only the local entity changes here; unlike the
                                                        // toggles, no LiveItemRegistry item is refreshed.
                                                        knowInfoEntity?.rank = 1
                                                        toastText(
                                                            "下架成功"
                                                        )
                                                    } else {
                                                        toastText(
                                                            (e as? BaseViewModel.Failure)?.errorMsg
                                                                ?: ""
                                                        )
                                                    }
                                                }

                                            })
                                        },
                                        KnowManageDialog.ActionItem(2) {
                                            // Requests the opposite of isLoaded. isLoaded!! throws
                                            // if the field is null, both when building the request
                                            // and in the success handler.
                                            presenter.setVisibleOn(
                                                knowInfoEntity?.isLoaded!!.not(), resourceId
                                            ).observe(
                                                this@KnowManagerActivity, Observer {
                                                    it.exceptionOrNull().let { e ->
                                                        if (e == null) {
                                                            // Flips the stored flag instead of assigning the
                                                            // requested value, so it assumes isLoaded did not
                                                            // change between request and response. Example:
                                                            // false, request true, success sets true.
                                                            knowInfoEntity?.let { item ->
                                                                item.isLoaded = !knowInfoEntity!!.isLoaded!!
                                                            }
                                                            // getItem may return null when nothing is registered
                                                            // under resourceId; apply is skipped then, and
                                                            // refresh receives null.
                                                            val item = LiveItemRegistry.getItem<KnowListItem>(
                                                                resourceId
                                                            )?.apply {
                                                                // Mirrors the new isLoaded into the list item's
                                                                // isDirOpen, so the item and this screen show the
                                                                // same state.
                                                                isDirOpen = knowInfoEntity?.isLoaded!!
                                                            }
                                                            // Hands the updated item back to the registry under
                                                            // the same resourceId key.
                                                            LiveItemRegistry.refresh(
                                                                resourceId,
                                                                item
                                                            )
                                                            // The toast is chosen from the flag after the flip:
                                                            // true gives the enabled message, false gives the
                                                            // disabled one.
                                                            toastText(
                                                                if (knowInfoEntity?.isLoaded!!) "开启成功" else "关闭成功"
                                                            )
                                                        } else {
                                                            toastText(
                                                                (e as? BaseViewModel.Failure)?.errorMsg
                                                                    ?: ""
                                                            )
                                                        }
                                                    }

                                                })
                                        },
                                        KnowManageDialog.ActionItem(3) {
                                            // Same flip pattern, on isLoading. Example: isLoading
                                            // false, request true, success sets isLoading true and
                                            // isStopUpdate true, and the stopped-updating toast
                                            // shows.
                                            presenter.setPackageFinished(
                                                !knowInfoEntity?.isLoading!!, resourceId
                                            )
                                                .observe(
                                                    this@KnowManagerActivity, Observer {
                                                        it.exceptionOrNull().let { e ->
                                                            if (e == null) {
                                                                knowInfoEntity?.let { item ->
                                                                    item.isLoading = !knowInfoEntity!!.isLoading!!
                                                                }
                                                                val item = LiveItemRegistry.getItem<KnowListItem>(
                                                                    resourceId
                                                                )?.apply {
                                                                    // Copies isLoading into the list item's isStopUpdate
                                                                    // before the registry refresh.
                                                                    isStopUpdate = knowInfoEntity?.isLoading!!
                                                                }
                                                                LiveItemRegistry.refresh(
                                                                    resourceId,
                                                                    item
                                                                )
                                                                toastText(
                                                                    if (knowInfoEntity?.isLoading!!) "课程已停止更新" else "课程已开始更新"
                                                                )
                                                            } else {
                                                                toastText(
                                                                    (e as? BaseViewModel.Failure)?.errorMsg
                                                                        ?: ""
                                                                )
                                                            }
                                                        }

                                                    })
                                        },
                                        KnowManageDialog.ActionItem(4) {
                                            // Same flip pattern, on isExpanded. It passes
                                            // resourceType as well, unlike the two toggles above.
                                            presenter.setHidden(
                                                !knowInfoEntity?.isExpanded!!,
                                                resourceId, resourceType
                                            ).observe(
                                                this@KnowManagerActivity, Observer {
                                                    it.exceptionOrNull().let { e ->
                                                        if (e == null) {
                                                            knowInfoEntity?.let { item ->
                                                                item.isExpanded = !knowInfoEntity!!.isExpanded!!
                                                            }
                                                            val item = LiveItemRegistry.getItem<KnowListItem>(
                                                                resourceId
                                                            )?.apply {
                                                                // Copies isExpanded into the list item's hidden;
                                                                // true selects the hidden toast below.
                                                                hidden = knowInfoEntity?.isExpanded!!
                                                            }
                                                            LiveItemRegistry.refresh(
                                                                resourceId,
                                                                item
                                                            )
                                                            toastText(
                                                                if (knowInfoEntity?.isExpanded!!) "隐藏成功" else "展示成功"
                                                            )
                                                        } else {
                                                            toastText(
                                                                (e as? BaseViewModel.Failure)?.errorMsg
                                                                    ?: ""
                                                            )
                                                        }

                                                    }

                                                })
                                        },
                                        KnowManageDialog.ActionItem(5) {
                                            // Same flip pattern, on isLiked. This call takes
                                            // resourceType before resourceId, the reverse of
                                            // setHidden and deleteResource.
                                            presenter.setStopSell(
                                                !knowInfoEntity?.isLiked!!, resourceType, resourceId
                                            ).observe(
                                                this@KnowManagerActivity, Observer {
                                                    it.exceptionOrNull().let { e ->
                                                        if (e == null) {
                                                            knowInfoEntity?.let { item ->
                                                                item.isLiked = !knowInfoEntity!!.isLiked!!
                                                            }
                                                            val item = LiveItemRegistry.getItem<KnowListItem>(
                                                                resourceId
                                                            )?.apply {
                                                                // Copies isLiked into the list item's stopSale; true
                                                                // selects the stop-sale toast.
                                                                stopSale = knowInfoEntity?.isLiked!!
                                                            }
                                                            LiveItemRegistry.refresh(
                                                                resourceId,
                                                                item
                                                            )
                                                            toastText(
                                                                if (knowInfoEntity?.isLiked!!) "停售成功" else "开售成功"
                                                            )
                                                        } else {
                                                            toastText(
                                                                (e as? BaseViewModel.Failure)?.errorMsg
                                                                    ?: ""
                                                            )
                                                        }
                                                    }

                                                })
                                        },
                                        KnowManageDialog.ActionItem(6) {
                                            // Deletion goes through a second ItemDelDialogBinder
                                            // popup, and the request is sent only from that
                                            // dialog's callback.
                                            com.lxj.xpopup.XPopup.Builder(this@KnowManagerActivity)
                                                .asCustom(
                                                    ItemDelDialogBinder {
                                                        // On success this only shows a toast;
                                                        // knowInfoEntity, the registry and this activity are
                                                        // left as they are.
                                                        presenter.deleteResource(
                                                            resourceId, resourceType
                                                        ).observe(this@KnowManagerActivity, Observer {
                                                            it.exceptionOrNull().let { e ->
                                                                if (e == null) {
                                                                    toastText("删除成功")
                                                                } else {
                                                                    toastText(
                                                                        (e as? BaseViewModel.Failure)?.errorMsg
                                                                            ?: ""
                                                                    )
                                                                }
                                                            }
                                                        })
                                                    }
                                                )
                                                .show()
                                        }
                                    )
                                )
                            )
                            .show()
                    }
                    // Menu for rank 1. It has no hide or stop-sale toggle, and delete sits at
                    // index 4 instead of 6.
                    1 -> {
                        com.lxj.xpopup.XPopup.Builder(this@KnowManagerActivity)
                            .asCustom(
                                KnowManageDialog2(
                                    knowInfoEntity!!,
                                    list = arrayListOf(
                                        KnowManageDialog2.ActionItem(0) {
                                            startActivity<KnowMainEditActivity>(
                                                "resource_type" to resourceType,
                                                "resource_id" to resourceId
                                            )
                                        },
                                        KnowManageDialog2.ActionItem(1) {
                                            // shelfResource(true, …) is the reverse of the rank 0
                                            // action: success sets rank back to 0, so the next tap
                                            // opens KnowManageDialog.
                                            presenter.shelfResource(
                                                true,
                                                resourceId, resourceType
                                            ).observe(this@KnowManagerActivity, Observer {
                                                it.exceptionOrNull().let { e ->
                                                    if (e == null) {
                                                        knowInfoEntity?.rank = 0
                                                        toastText(
                                                            "上架成功"
                                                        )
                                                    } else {
                                                        toastText(
                                                            (e as? BaseViewModel.Failure)?.errorMsg
                                                                ?: ""
                                                        )
                                                    }
                                                }

                                            })
                                        },
                                        KnowManageDialog2.ActionItem(2) {
                                            // In the rank 1 menu the toggles change
                                            // knowInfoEntity and refresh the matching
                                            // LiveItemRegistry item, as in the rank 0 menu.
                                            presenter.setVisibleOn(
                                                knowInfoEntity?.isLoaded!!.not(), resourceId
                                            ).observe(
                                                this@KnowManagerActivity, Observer {
                                                    // Same flip of isLoaded and mirror into isDirOpen as
                                                    // rank 0 action 2, with the same toasts.
                                                    it.exceptionOrNull().let { e ->
                                                        if (e == null) {
                                                            knowInfoEntity?.let { item ->
                                                                item.isLoaded = !knowInfoEntity!!.isLoaded!!
                                                            }
                                                            val item = LiveItemRegistry.getItem<KnowListItem>(
                                                                resourceId
                                                            )?.apply {
                                                                isDirOpen = knowInfoEntity?.isLoaded!!
                                                            }
                                                            LiveItemRegistry.refresh(
                                                                resourceId,
                                                                item
                                                            )
                                                            toastText(
                                                                if (knowInfoEntity?.isLoaded!!) "开启成功" else "关闭成功"
                                                            )
                                                        } else {
                                                            toastText(
                                                                (e as? BaseViewModel.Failure)?.errorMsg
                                                                    ?: ""
                                                            )
                                                        }
                                                    }

                                                })
                                        },
                                        KnowManageDialog2.ActionItem(3) {
                                            // Same flip of isLoading and mirror into isStopUpdate
                                            // as rank 0 action 3.
                                            presenter.setPackageFinished(
                                                !knowInfoEntity?.isLoading!!, resourceId
                                            ).observe(
                                                this@KnowManagerActivity, Observer {
                                                    it.exceptionOrNull().let { e ->
                                                        if (e == null) {
                                                            knowInfoEntity?.let { item ->
                                                                item.isLoading = !knowInfoEntity!!.isLoading!!
                                                            }
                                                            val item = LiveItemRegistry.getItem<KnowListItem>(
                                                                resourceId
                                                            )?.apply {
                                                                isStopUpdate = knowInfoEntity?.isLoading!!
                                                            }
                                                            LiveItemRegistry.refresh(
                                                                resourceId,
                                                                item
                                                            )
                                                            toastText(
                                                                if (knowInfoEntity?.isLoading!!) "课程已停止更新" else "课程已开始更新"
                                                            )
                                                        } else {
                                                            toastText(
                                                                (e as? BaseViewModel.Failure)?.errorMsg
                                                                    ?: ""
                                                            )
                                                        }
                                                    }

                                                })
                                        },
                                        KnowManageDialog2.ActionItem(4) {
                                            // Same confirm-then-delete flow as rank 0 action 6,
                                            // with only a toast on success.
                                            com.lxj.xpopup.XPopup.Builder(this@KnowManagerActivity)
                                                .asCustom(
                                                    ItemDelDialogBinder {
                                                        presenter.deleteResource(
                                                            resourceId, resourceType
                                                        ).observe(this@KnowManagerActivity, Observer {
                                                            it.exceptionOrNull().let { e ->
                                                                if (e == null) {
                                                                    toastText("删除成功")
                                                                } else {
                                                                    toastText(
                                                                        (e as? BaseViewModel.Failure)?.errorMsg
                                                                            ?: ""
                                                                    )
                                                                }
                                                            }
                                                        })
                                                    }
                                                )
                                                .show()
                                        }
                                    )
                                )
                            )
                            .show()
                    }
                }

            }
        })
    }

    /**
     * Returns false so the screen does not start in the base loading state; the only explicit
     * loading call here is in the mini-program QR branch.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    /**
     * 添加导航栏
     */
    private fun initFragment(columnName: String) {
        // state_id values run 0, 2, 1 in tab order (on sale, will sale, off sale), so a tab's
        // position is not its state id.
        val tsb = when (resourceType) {
            // Type 6 gets all three state tabs, without the "is_part_data" flag.
            6 -> {
                mapOf(
                    contextString(R.string.kld_on_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 0,
                        "resource_type" to resourceType,
                        "top_column_name" to columnName
                    ),
                    contextString(R.string.kld_will_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 2,
                        "resource_type" to resourceType,
                        "top_column_name" to columnName
                    ),
                    contextString(R.string.kld_off_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 1,
                        "resource_type" to resourceType,
                        "top_column_name" to columnName
                    )
                )
            }
            // Type 8 gets only the on-sale and off-sale tabs; there is no state 2 tab.
            8 -> {
                mapOf(
                    contextString(R.string.kld_on_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 0,
                        "resource_type" to resourceType,
                        "top_column_name" to columnName
                    ),
                    contextString(R.string.kld_off_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 1,
                        "resource_type" to resourceType,
                        "top_column_name" to columnName
                    )
                )
            }
            else -> {
                // Every other type, including the -1 default, gets all three tabs with
                // "is_part_data" set to true.
                mapOf(
                    contextString(R.string.kld_on_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 0,
                        "resource_type" to resourceType,
                        "is_part_data" to true,
                        "top_column_name" to columnName
                    ),
                    contextString(R.string.kld_will_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 2,
                        "resource_type" to resourceType,
                        "is_part_data" to true,
                        "top_column_name" to columnName
                    ),
                    contextString(R.string.kld_off_sale_name) to KnowManagerFragment().withArguments(
                        "resource_id" to resourceId,
                        "state_id" to 1,
                        "resource_type" to resourceType,
                        "is_part_data" to true,
                        "top_column_name" to columnName
                    )
                )
            }
        }
        // Turns off swiping on this custom pager, so pages change only when a tab is selected or
        // code sets currentItem.
        kld_manage_viewpager.setSwipeable(false)
        // Binds the fragments in map order; the tab titles passed next must stay in that same
        // order.
        PagerBinder.bind(
            kld_manage_viewpager,
            supportFragmentManager,
            *tsb.values.toTypedArray()
        )
        // Title order comes from tsb.keys, which matches the order of tsb.values used for the
        // pages.
        kld_manage_tab_layout.setViewPager(
            kld_manage_viewpager,
            tsb.keys.toTypedArray()
        )
        // Only onPageSelected does anything; it enlarges the selected tab title.
        kld_manage_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Example with three tabs and position 1: tab 1 gets 18sp and tabs 0 and 2 get
                // 14sp.
                for (i in 0 until kld_manage_tab_layout.tabCount) {
                    kld_manage_tab_layout.getTitleView(i).textSize = if (i == position) 18f else 14f
                }
            }

        })
        // ViewPager does not call onPageSelected when the current page is set to the page it is
        // already on, so the pager moves to 1 first. Every tab set has at least two pages, so
        // index 1 always exists.
        kld_manage_viewpager.currentItem = (1)
        // Moving back to 0 calls onPageSelected(0), which gives the first tab its 18sp title at
        // startup.
        kld_manage_viewpager.currentItem = (0)
    }

    /**
     * Removes the registry entry keyed by this resource once the screen is destroyed, after the
     * base teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveItemRegistry.unregister(resourceId)
    }

}
