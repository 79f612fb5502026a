/*
 * Holds process-wide state for one pending file choice so its result can be delivered to the page
 * when it comes back into view. A caller marks the choice as in progress with setChoosing(true)
 * and stores the result with setChooseResult. pageResume then forwards the stored request code and
 * intent to JSSDKInit.onActivityResult and clears both fields. Nothing is forwarded unless the
 * flag is set and a result is stored.
 */
package com.valvoza.shop.webcore.jssdk;

import android.content.Intent;

import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;

public class ChooseFileManager {

    private static ChooseFileManager chooseFileManager;

    private boolean isChoosing;

    private Result chooseResult;

    private ChooseFileManager() {
        isChoosing = false;
        chooseResult = null;
    }

    /**
     * Creates the single instance lazily, taking the class lock only while the field is still
     * null.
     */
    public static ChooseFileManager getInstance() {
        if (chooseFileManager == null) {
            synchronized (ChooseFileManager.class) {
                if (chooseFileManager == null) {
                    chooseFileManager = new ChooseFileManager();
                }
            }
        }
        return chooseFileManager;
    }

    public boolean isChoosing() {
        return isChoosing;
    }

    /**
     * 回到页面，自动回调选择文件结果
     */
    public void pageResume(WebViewJavascriptBridge webView) {
        if (!isChoosing) {
            return;
        }
        if (chooseResult == null) {
            return;
        }
        // Both fields are cleared after delivery, so the same result is not sent again on a later
        // resume.
        JSSDKInit.onActivityResult(webView, chooseResult.requestCode, chooseResult.data);

        isChoosing = false;
        chooseResult = null;
    }

    public void setChooseResult(Result chooseResult) {
        this.chooseResult = chooseResult;
    }

    public void setChoosing(boolean choosing) {
        isChoosing = choosing;
    }


    /**
     * Pairs a request code with the returned intent, matching the two values
     * JSSDKInit.onActivityResult takes.
     */
    public static class Result {
        private Intent data;
        private int requestCode;

        public Result(int requestCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }

        public Intent getData() {
            return data;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public void setData(Intent data) {
            this.data = data;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }
    }
}
