// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, open_sdk jar, not on Maven Central):
// QQ is never installed, so every sign-in answers not installed.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    public static boolean isQQInstalled(Context context) { return false; }
}
