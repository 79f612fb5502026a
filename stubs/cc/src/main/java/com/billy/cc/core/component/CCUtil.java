// Stand-in for the CC component bus library (com.billy.cc): called members only.
package com.billy.cc.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.remote.RemoteCC;

public class CCUtil {
    public static final String EXTRA_KEY_REMOTE_CC = "cc_extra_remote_cc";
    public static final String EXTRA_KEY_CALL_ID = "cc_extra_call_id";

    public static Intent createNavigateIntent(CC cc, Class<? extends Activity> activityClass) {
        Context context = cc.getContext();
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_KEY_REMOTE_CC, new RemoteCC(cc));
        intent.putExtra(EXTRA_KEY_CALL_ID, cc.getCallId());
        return intent;
    }

    public static void navigateTo(CC cc, Class<? extends Activity> activityClass) {
        cc.getContext().startActivity(createNavigateIntent(cc, activityClass));
    }

    public static String getNavigateCallId(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_KEY_CALL_ID);
    }
}
