// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;
import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object url, ImageView imageView);

    File getImageFile(Context context, Object url);
}
