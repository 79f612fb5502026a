package com.cytato.chat.ui;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.cytato.chat.entity.ChatConfigData;
import com.cytato.chat.entity.ChatConfigInfo;
import com.cytato.chat.entity.ChatRoomInfo;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.listener.ChatPageJsListener;
import com.cytato.chat.listener.ChatPageNotifyInterface;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.commonutils.webview.WcrWebView;

import java.util.Locale;

/**
 * Bridges native calls to the chat page's JavaScript. Every call uses webView, so init must run
 * before any other method, or webView is still null.
 */
public class ChatViewWrapper {

    public final int chatOnline = 1;
    public boolean isLoadFinish = false;
    public boolean isChatPageOpend;

    public boolean mIsInRoom;
    public int unreadMessageCount = 0;

    public ChatPageJsListener chatPageJsListener;
    public ChatConfigData mChatConfigData;
    public ChatView mChatView;
    public WcrWebView webView;

    public ChatListener mChatListener;

    public ChatViewWrapper(ChatView view, ChatConfigData chatConfigData) {
        mChatView = view;
        mChatConfigData = chatConfigData;
    }

    /**
     * Runs once per page load. The config is sent before the room so the page has it when
     * enterRoom is called.
     */
    private void enterRoomInner() {
        String serverAddress = mChatConfigData.getServerAddress();
        ChatConfigInfo chatConfigInfo = new ChatConfigInfo();
        chatConfigInfo.setAddress(serverAddress);
        chatConfigInfo.setChanneltype(2);
        chatConfigInfo.setLogmode(0);
        chatConfigInfo.setLanguage(0);

        ChatConfigInfo.UserInfo userInfo = new ChatConfigInfo.UserInfo();
        ChatConfigData.User configUser = mChatConfigData.getUser();
        ChatRoomInfo roomInfo = new ChatRoomInfo();
        ChatConfigData.ClassInfo classInfo = mChatConfigData.getClassInfo();
        // Without user or class info, an empty user and an empty room are still sent.
        if (configUser != null && classInfo != null) {
            int classType = classInfo.getClassType();
            // Only class type 9 carries a group id and group name.
            if (classInfo.getClassType() == 9) {
                chatConfigInfo.setGroupId(configUser.getGroup_id());
                chatConfigInfo.setGroupName(configUser.getGroup_name());
            }
            userInfo.setUserid(configUser.getUserId());
            userInfo.setUsername(configUser.getUserName());
            userInfo.setRole(configUser.getUserRole());
            userInfo.setAvatar(configUser.getUserAvatar());
            userInfo.setCode(configUser.getUserCode());

            roomInfo.setRoomid(classInfo.getClassId());

            // Class types 1, 2, 5 and 6 all map to class mode 3; any other type is passed through
            // unchanged.
            if (classType == 1
                    || classType == 2
                    || classType == 5
                    || classType == 6) {
                roomInfo.setClassmode(3);
            } else {
                roomInfo.setClassmode(classInfo.getClassType());
            }
            roomInfo.setPlaymode(classInfo.getClassStatus());
            String token = configUser.getToken();
            // A token "abc" is sent as "Bearer abc" with institution id 0. A null or empty token
            // becomes "".
            if (classInfo.isZhiboyun()) {
                roomInfo.setInstitutionid(0);
                if (!TextUtils.isEmpty(token)) {
                    token = "Bearer " + token;
                } else {
                    token = "";
                }
            } else {
                roomInfo.setInstitutionid(classInfo.getInstitutionId());
            }
            userInfo.setToken(token);
        }
        chatConfigInfo.setUser(userInfo);
        String cfgJson = Json.get().toJson(chatConfigInfo);
        setChatConfigToJS(cfgJson);
        if (classInfo != null) {
            // Types 7 and 9 start with the chat marked closed, which also resets the unread count.
            if (classInfo.getClassType() == 7 || classInfo.getClassType() == 9) {
                setOpened(false);
            }
        }
        String json = Json.get().toJson(roomInfo);
        enterRoomToJS(json);
    }

    private void enterRoomToJS(final String json) {
        String jsStr = String.format("javascript:if (window.ENTRY){ window.ENTRY.enterRoom('%s');}", escapeJsString(json));
        webView.evaluateJavascript(jsStr, null);
    }

    private void sendChatMsgInner(String data) {
        String jsStr = String.format("javascript:if (window.CHAT){ window.CHAT.sendChatMsg('%s');}", escapeJsString(data));
        webView.evaluateJavascript(jsStr, null);
    }

    // Escapes text for use inside a single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        // A null value stays null, and String.format then writes the text "null" into the script.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, so the ones added by the later replacements are not
        // doubled.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    private void setChatConfigToJS(final String json) {
        // Raw newlines are removed before escaping, so the config JSON reaches the page on one
        // line without \n escapes.
        String demoJSON = json.replace("\n", "");
        String jsStr = String.format("javascript:if (window.ENTRY){ window.ENTRY.setConfigInfo('%s');}",
                escapeJsString(demoJSON));
        webView.evaluateJavascript(jsStr, null);
    }

    public void classStateChangedTip(String eventName, String address) {
        String jsStr = String.format("javascript:if (window.CHAT){ window.CHAT.displayClassOperateFromClient('%s','%s');}",
                escapeJsString(eventName), escapeJsString(address));
        webView.evaluateJavascript(jsStr, null);
    }

    public void init(final WcrWebView webView) {
        this.webView = webView;
        if (mChatConfigData == null) {
            return;
        }
        chatPageJsListener = new ChatPageJsListener(webView);
        chatPageJsListener.setCallBack(new ChatPageNotifyInterface() {
            @Override
            public void loginStateChanged(int state) {
                // Only state 1 counts as being in the room; any other state makes sendChatMsg
                // refuse to send.
                if (state == chatOnline) {
                    mIsInRoom = true;
                } else {
                    mIsInRoom = false;
                }
                if (mChatView != null) {
                    mChatView.loginStateChanged(state);
                }
            }

            @Override
            public void noticeNotify(String msg) {
                if (mChatView != null) {
                    mChatView.noticeNotify(msg);
                }
            }

            @Override
            public void onClickPicture(String url) {
                if (!TextUtils.isEmpty(url) && mChatView != null) {
                    mChatView.showChatImage(url);
                }
            }

            @Override
            public void onDoubleclickpic(String bigUrl, String thumbUrl, int index, int total) {
                if (!TextUtils.isEmpty(bigUrl) && mChatView != null) {
                    mChatView.showChatImage(bigUrl);
                }
            }

            @Override
            public void onReSendPic(String msgId, int width, int height) {
                if (mChatView != null) {
                    mChatView.resendPicture(msgId);
                }
            }

            @Override
            public void onReceiveMessage(String message) {
                // The unread count grows only while the page is closed. setOpened reports the
                // count and resets it to zero.
                if (!isChatPageOpend) {
                    unreadMessageCount++;
                    if (mChatListener != null) {
                        mChatListener.updateMessageCount(unreadMessageCount);
                    }
                }
            }

            @Override
            public void unspeakState(boolean disBle) {
                if (mChatView != null) {
                    mChatView.unspeakState(disBle);
                }
            }
        });

        webView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {
                // onPageFinished can fire more than once per load. The flag makes the room entry
                // run only once until loadChatPage clears it.
                if (!isLoadFinish) {
                    isLoadFinish = true;
                    enterRoomInner();
                }
            }
        });
        loadChatPage();
    }

    public void loadChatPage() {
        // Cleared so the next page finish enters the room again.
        isLoadFinish = false;
        String address = mChatConfigData.getPageUrl();
        address += "?pcnewarch=true";
        SensorsDataAutoTrackHelper.loadUrl(webView, address);
    }

    public void sendChatMsg(String message) {
        // A message sent while not in the room is dropped with a toast, not queued.
        if (mIsInRoom) {
            sendChatMsgInner(message);
        } else if (mChatView.getContext() != null) {
            ToastUtils.show(mChatView.getContext(), "掉线了，请稍侯再发消息！");
        }
    }

    public void sendpicfinished(String jsSeqNum, String auxiliaryData, int width, int height) {
        String jsStr = String.format("javascript:if (window.CHAT){ window.CHAT.sendpicfinished('%s','%s','%s','%s');}", escapeJsString(jsSeqNum), escapeJsString(auxiliaryData), width, height);
        webView.evaluateJavascript(jsStr, null);
    }

    public void sendpicstart(String msgId, int width, int height, String urls) {
        String jsStr = String.format("javascript:if (window.CHAT){ window.CHAT.sendpicstart('%s','%s','%s','%s');}", msgId, width, height, urls);
        SensorsDataAutoTrackHelper.loadUrl(webView, jsStr);
    }

    public void setMessageCountListener(ChatListener listener) {
        mChatListener = listener;
    }

    public void setOpened(boolean open) {
        isChatPageOpend = open;
        // The page receives the open flag and the count built up while closed, for example '1',
        // '3'. The count is then reset.
        String jsStr = String.format(Locale.getDefault(), "javascript:if (window.CHAT){ window.CHAT.sendChatView('%d', '%d');}",
                open ? 1 : 0, unreadMessageCount);
        webView.evaluateJavascript(jsStr, null);
        unreadMessageCount = 0;
    }

    public void updateuploadprocess(final String jsSeqNum, final int progress) {
        final String jsStr = String.format("javascript:if (window.CHAT){ window.CHAT.updateuploadprocess('%s','%s');}", jsSeqNum, progress);
        // WebView calls must run on its UI thread. Posting lets upload progress arrive from any
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(jsStr, null);
            }
        });
    }
}
