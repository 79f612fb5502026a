/*
 * Exposes a JavaScript-callable method that opens MoreImageShowActivity in read-only mode for a
 * list of image URLs, starting at a given index. previewImages joins the URLs into one
 * comma-separated string with listToString and passes it, the index and the read-only flag as
 * intent extras.
 */
package com.valvoza.shop.webcore.core.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valvoza.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

public class PreviewImageJSInterface {
    private Context context;

    public PreviewImageJSInterface(Context context) {
        this.context = context;
    }

    /**
     * Puts a comma only between items, e.g. {"a","b","c"} gives "a,b,c"; an empty array gives an
     * empty string.
     */
    public String listToString(String[] list) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.length; i++) {
            if (i == 0) {
                sb.append(list[i]);
            } else {
                sb.append(",");
                sb.append(list[i]);
            }
        }
        return sb.toString();
    }

    @JavascriptInterface
    public void previewImages(String[] urls, int current_item) {
        //只读展示多图
        if (urls == null || urls.length == 0) {
            // A null or empty list starts no activity.
            return;
        }
        Intent intent = new Intent(context, MoreImageShowActivity.class);
        String images = listToString(urls);
        intent.putExtra("images", images);
        intent.putExtra("current_item", current_item);
        intent.putExtra("onlyRead", true);
        context.startActivity(intent);

    }

}
