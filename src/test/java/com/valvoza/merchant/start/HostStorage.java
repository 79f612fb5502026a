package com.valvoza.merchant.start;

import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * External storage laid out as on a device: a public directory (Download, Pictures…) is a folder of the external
 * storage directory, so a file saved there lies under the file provider's external-path roots. As a phone's, the
 * storage is mounted before the app starts: for every test and the start, before the Application is created
 * (a Robolectric plugin, listed in META-INF/services).
 */
@Implements(Environment.class)
public class HostStorage extends ShadowEnvironment implements TestEnvironmentLifecyclePlugin {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File storage = getExternalStorageDirectory();
        return type == null ? storage : new File(storage, type);
    }

    @Override
    public void onSetupApplicationState() {
        setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
