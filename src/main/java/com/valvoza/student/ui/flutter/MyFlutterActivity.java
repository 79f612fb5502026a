/*
 * A Flutter container activity that, after the base post-resume work, passes itself and true to
 * ActivityUtils.setFlag.
 */
package com.valvoza.student.ui.flutter;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import app.util.activity.ActivityUtils;

/**
 * 说明：我的flutter相关
 */
public class MyFlutterActivity extends BoostFlutterActivity {

    @Override
    public void onPostResume() {
        super.onPostResume();
        ActivityUtils.setFlag(this, true);
    }
}
