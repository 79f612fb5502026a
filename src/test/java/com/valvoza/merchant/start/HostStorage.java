package com.valvoza.merchant.start;

import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * External storage laid out as on a device: a public directory (Download, Pictures…) is a folder of the external
 * storage directory, so a file saved there lies under the file provider's external-path roots.
 */
@Implements(Environment.class)
public class HostStorage extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File storage = getExternalStorageDirectory();
        return type == null ? storage : new File(storage, type);
    }
}
