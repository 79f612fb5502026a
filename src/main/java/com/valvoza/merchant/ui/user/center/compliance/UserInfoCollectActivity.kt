/*
 * Lists the kinds of personal information the app collects. Each row opens
 * UserInfoCollect2Activity with a Parcelable UserInfoModel stored under the key "UserInfoModel",
 * which is the key the detail screen reads. The model pairs an InfoType with an InfoData holding
 * content, purpose and a list of scenes. Values such as avatar, nickname and phone are read from
 * the account singletons at click time, not when the screen opens. Most rows share the same
 * purpose and scene text, and several pass empty content.
 */
package com.valvoza.merchant.ui.user.center.compliance

import app.ext2.applyStatusBarPadding
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.setSafeClick
import com.valvoza.base.tools.string.formatPhoneNumber
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.ui.user.center.R
import kotlinx.android.synthetic.main.activity_user_info_collect.*
import org.jetbrains.anko.startActivity

/**
 * 个人信息收集清单页，点击各项进入对应的收集详情页。
 */

class UserInfoCollectActivity : BaseActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_user_info_collect

    override fun initData() {
        super.initData()
        immersiveStatusBar()
        applyStatusBarPadding(titleBar)
        // The type is AVATAR, so the detail screen loads displayAvatar into an image view instead
        // of showing it as text.
        ll_user_avatar.setSafeClick {
            // The Pair becomes an intent extra, and its key must match the getArgument key in
            // UserInfoCollect2Activity; with a different key the detail screen would get a null
            // model and show nothing.
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.AVATAR, InfoData(
                            ConsumerAccountManager.displayAvatar,
                            "用户自行完善设置",
                            listOf("修改个人资料")
                        )
                    )
                )
            )
        }

        // A null nickname falls back to "", so the detail screen always receives a non-null
        // string.
        ll_user_nickname.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.NICKNAME, InfoData(
                            CharacterManager.instance.getNickname() ?: "",
                            "用户自行完善设置",
                            listOf("修改个人资料")
                        )
                    )
                )
            )
        }

        // Name, birthday, company, position and address all pass empty content, so their detail
        // screens show a blank content line with only the purpose and the scene filled in.
        ll_user_name.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.NAME, InfoData(
                            "",
                            "用户自行完善设置",
                            listOf("修改个人资料")
                        )
                    )
                )
            )
        }

        // The Boolean given to formatPhoneNumber is true only when nation_code equals "86"
        // exactly; any other code passes false. The purpose and the scene differ from the other
        // rows.
        ll_user_phone.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.PHONE, InfoData(
                            CharacterManager.instance.phone.formatPhoneNumber(
                                ConsumerAccountManager.accountInfo2.nation_code == "86"
                            ),
                            "用于完成示例平台账号注册",
                            listOf("解除手机号绑定")
                        )
                    )
                )
            )
        }

        ll_user_birthday.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.BIRTHDAY, InfoData(
                            "",
                            "用户自行完善设置",
                            listOf("修改个人资料")
                        )
                    )
                )
            )
        }

        ll_user_company.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.COMPANY, InfoData(
                            "",
                            "用户自行完善设置",
                            listOf("修改个人资料")
                        )
                    )
                )
            )
        }

        ll_user_position.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.POSITION, InfoData(
                            "",
                            "用户自行完善设置",
                            listOf("修改个人资料")
                        )
                    )
                )
            )
        }

        ll_user_address.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.ADDRESS, InfoData(
                            "",
                            "用户自行完善设置",
                            listOf("修改个人资料")
                        )
                    )
                )
            )
        }

        // Here the content is fixed explanatory text rather than account data. The two scene
        // strings become two rows in the detail screen's scenes container.
        ll_used_info.setSafeClick {
            startActivity<UserInfoCollect2Activity>(
                Pair(
                    "UserInfoModel", UserInfoModel(
                        InfoType.IMG_VIDEO, InfoData(
                            "一、在获取您的授权后，在你主动使用直播间讨论区、课程讨论区、圈子、考试功能发布图片和视频时，我们会收集你的图片和视频作为信息的一部分；\n" +
                                    "二、在获取您的授权后，在你主动使用课程管理功能发布视频课程和上传课程封面时，我们会收集你的视频和图片作为信息的一部分",
                            "丰富通讯社交体验，如在直播间、课程讨论区发布图片和视频；发布视频课程",
                            listOf(
                                "使用直播间讨论区、课程讨论区、圈子、考试功能发布图片和视频",
                                "使用课程管理功能发布视频课程和上传课程封面"
                            ))
                    )
                )
            )
        }

    }

}
