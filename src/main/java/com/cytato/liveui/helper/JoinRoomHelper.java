/*
 * Validates class join data, chooses the classroom screen for it and starts that screen. joinRoom
 * is the entry point: it calls checkedJoinInfoValid, blocks group classes that start more than an
 * hour later, then asks createIntent for an Intent carrying the join data under the key
 * "joinInfo". A finished class always opens playback. Otherwise the class type picks the activity,
 * and an unknown type yields no Intent, so nothing starts.
 */
package com.cytato.liveui.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.groupclass.GroupClassRoomActivity;
import com.cytato.liveui.largeclass.LargeClassRoomActivity;
import com.cytato.liveui.one2one.One2OneClassActivity;
import com.cytato.liveui.playback.VideoPlayBackActivity;
import com.cytato.liveui.smallclass.SmallClassActivity;

public class JoinRoomHelper {
    public static final String TAG = "JoinRoomHelper";

    /**
     * Null info fails without a toast. Only the two big-class types named here may join with an
     * empty user ID; any other type needs one, or a toast is shown and an error is logged. Expects
     * getClassInfo() and getUser() to be non-null.
     */
    public static boolean checkedJoinInfoValid(final Context context, final WcrClassJoinInfo info) {
        if (info == null) {
            return false;
        } else if (info.getClassInfo().getClasstype() != WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS
                && info.getClassInfo().getClasstype() != WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_TOKEN
                && TextUtils.isEmpty(info.getUser().getUserId())) {
            ToastUtils.show(context, "用户ID为空");
            LiveRoomManager.logger().logTagE(TAG, "用户ID为空");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires non-null info, which joinRoom checks first. Because the class-over check comes
     * first, null is returned for an unknown type only when the class is not over.
     */
    public static Intent createIntent(final Context context, final WcrClassJoinInfo info) {
        Intent intent;
        int classType = info.getClassInfo().getClasstype();
        Bundle bundle = new Bundle();

        bundle.putParcelable("joinInfo", info);

        if (info.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            intent = new Intent(context, VideoPlayBackActivity.class);
        } else {
            switch (classType) {
                // 1v1互动课堂
                case WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE:
                    intent = new Intent(context, One2OneClassActivity.class);
                    break;
                // 大班课/大班直播
                case WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS:
                case WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2:
                case WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_PWD:
                case WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_TOKEN:
                    intent = new Intent(context, LargeClassRoomActivity.class);
                    break;
                // 小班课
                case WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS:
                    intent = new Intent(context, SmallClassActivity.class);
                    break;
                case WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS:
                    intent = new Intent(context, GroupClassRoomActivity.class);
                    break;
                default:
                    return null;
            }
        }

        intent.putExtras(bundle);

        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so an Application context gets it.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // REORDER_TO_FRONT brings an already running instance of the chosen activity forward
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * 进入之前的预处理
     */
    public static void joinRoom(Context context, WcrClassJoinInfo info) {
        LiveRoomManager.logger().logTag(TAG, "Activity is " + context + " info is " + info);
        LiveRoomManager.logger().logTag(TAG, "versionName is " + TimeUtils.versionName);

        // 参数校验
        if (!checkedJoinInfoValid(context, info)) {
            return;
        }

        // 没到上课时间进入提示
        if (info.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
            // Compares seconds: the current milliseconds divided by 1000 against the estimated
            // start minus 3600. With a start of 100000, entry is refused at 96399 and allowed from
            // 96400.
            if ((System.currentTimeMillis() / 1000) < (info.getClassInfo().getEstimatedStartTime() - 60 * 60)) {
                ToastUtils.show(context, "课程未开始哦");
                return;
            }
        }

        Intent intent = createIntent(context, info);
        // A null Intent, from an unknown class type, is dropped without any message.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
