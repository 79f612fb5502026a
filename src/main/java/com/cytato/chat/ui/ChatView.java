/*
 * Hosts a chat web page inside a FrameLayout and relays calls between the host screen, a
 * ChatViewWrapper that drives the WcrWebView, and a ChatPresenter that uploads pictures. Until
 * initChatView creates the wrapper and presenter, class start and end, text and picture calls are
 * held in mMessageCache and replayed once they exist. Calls such as setOpened,
 * setMessageCountListener and resendPicture made earlier do nothing. Upload callbacks go to the
 * wrapper, while login, notice and unspeakState events go to the Listener. Tapped pictures open in
 * an ImageWatcher whose Glide loads report back through the shared target.
 */
package com.cytato.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cytato.chat.R;
import com.cytato.chat.entity.ChatConfigData;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.presenter.ChatContract;
import com.cytato.chat.presenter.ChatPresenter;
import com.cytato.chat.widget.ImageWatcher;
import com.cytato.commonutils.webview.WcrWebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatView extends FrameLayout implements ChatContract.IChatView {

    /**
     * Null until the first initChatView call. Whether it is null decides if start, end and text
     * calls are sent now or cached.
     */
    public ChatViewWrapper mChatViewWrapper;
    /**
     * Replay follows the map's insertion order. Start and end entries are removed before being put
     * again, which moves them to the end. Text and picture lists keep their first position and
     * grow.
     */
    public Map<MessageType, List<String>> mMessageCache = new LinkedHashMap<>();

    /**
     * Set by the loader before each load and read by target. A later load replaces it, so target
     * reports to the latest request.
     */
    public ImageWatcher.LoadCallback imgWatcherCallback;
    public ImageWatcher mImageWatcher;
    public ImageView mImageView;
    /**
     * Created once, by the first initChatView call. Whether it is null decides if sendPicture
     * uploads or caches.
     */
    public ChatPresenter mUpLoadImagePresenter;
    /**
     * Config of the last accepted initChatView call, compared with equals to detect a repeated
     * call.
     */
    public ChatConfigData mChatConfigData;
    public Listener listener;

    public ChatView(@NonNull Context context) {
        this(context, null);
    }

    public ChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated layout to this view. The webview and image_view_chat_hook ids
        // looked up later come from it.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_chat_fragment_layout, this, true);
        mImageView = (ImageView) findViewById(R.id.image_view_chat_hook);
        initImageWatcher();
    }

    private void initImageWatcher() {
        // The context is cast to Activity. The view must be built with an Activity context, or a
        // ClassCastException is thrown during construction.
        mImageWatcher = ImageWatcher.Helper.with((Activity) getContext())
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setLoader(new ImageWatcher.Loader() {
                    @Override
                    public void load(Context context, String url, ImageWatcher.LoadCallback lc) {
                        // Kept in a field because target is one shared object with no reference to
                        // this request.
                        imgWatcherCallback = lc;
                        Glide.with(context).load(url).into(target);
                    }
                })
                .create();
    }

    /**
     * Before initialisation only the latest end address is kept. A second call replaces the first
     * and moves the entry behind any start entry.
     */
    public void endClass(String address) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.classStateChangedTip("end", address);
        } else {
            List<String> messageList = new ArrayList<>();
            messageList.add(address);
            mMessageCache.remove(MessageType.END_CLASS);
            mMessageCache.put(MessageType.END_CLASS, messageList);
        }
    }

    /**
     * Upload callbacks are forwarded to the page and dropped if there is no wrapper yet.
     */
    @Override
    public void finishSendImage(String msgId, String url, int width, int height) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.sendpicfinished(msgId, url, width, height);
        }
    }

    /**
     * A config equal to the current one only reloads the page and skips the rest. Otherwise the
     * wrapper is created on the first call only and re-initialised on the web view each time. The
     * presenter is created once, with the config current at that moment. Any cached calls are then
     * replayed.
     */
    public void initChatView(ChatConfigData chatConfigData) {
        WcrWebView webView = findViewById(R.id.webview);
        if (mChatConfigData != null && mChatConfigData.equals(chatConfigData)) {
            if (mChatViewWrapper != null) {
                mChatViewWrapper.loadChatPage();
            }
            return;
        }
        mChatConfigData = chatConfigData;
        if (mChatViewWrapper == null) {
            mChatViewWrapper = new ChatViewWrapper(this, chatConfigData);
        }
        mChatViewWrapper.init(webView);

        if (mUpLoadImagePresenter == null) {
            mUpLoadImagePresenter = new ChatPresenter(this, mChatConfigData);
        }

        // The replay runs after the wrapper and presenter exist, so each call below is delivered
        // directly instead of being cached again. Start and end replay in the order of their latest
        // calls; within one type, call order is kept.
        if (mMessageCache.size() > 0) {
            // Example before init: sendChatMessage("a"), startClass("x"), sendChatMessage("b"),
            // endClass("y"), startClass("z") leave the order TEXT[a,b], END[y], START[z]. Replay
            // sends a, then b, ends with y, then starts with z.
            for (Map.Entry<MessageType, List<String>> it : mMessageCache.entrySet()) {
                MessageType key = it.getKey();
                switch (key) {
                    case END_CLASS:
                        if (it.getValue().size() > 0) {
                            endClass(it.getValue().get(0));
                        }
                        break;
                    case START_CLASS:
                        if (it.getValue().size() > 0) {
                            startClass(it.getValue().get(0));
                        }
                        break;
                    case TEXT_MESSAGE:
                        for (String message : it.getValue()) {
                            sendChatMessage(message);
                        }
                        break;
                    case PICTURE_MESSAGE:
                        for (String path : it.getValue()) {
                            sendPicture(path);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Cleared after the loop, because replaying through the public methods does not remove
            // entries.
            mMessageCache.clear();
        }

    }

    @Override
    public void loginStateChanged(int loginState) {
        if (listener != null) {
            listener.loginStateChanged(loginState);
        }
    }

    @Override
    public void noticeNotify(String message) {
        if (listener != null) {
            listener.noticeNotify(message);
        }
    }

    /**
     * Lets the host offer a back press to the image viewer first. True means the viewer consumed
     * it.
     */
    public boolean onBackForward() {
        if (mImageWatcher != null) {
            return mImageWatcher.handleBackPressed();
        }
        return false;
    }

    /**
     * Not cached: before initChatView there is no presenter, so the call does nothing.
     */
    public void resendPicture(String path) {
        if (mUpLoadImagePresenter != null) {
            mUpLoadImagePresenter.resendImage(path);
        }
    }

    /**
     * Before initialisation the text is appended to the cached list, so several messages are all
     * replayed in call order.
     */
    public void sendChatMessage(String message) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.sendChatMsg(message);
        } else {
            List<String> messageList = mMessageCache.get(MessageType.TEXT_MESSAGE);
            if (messageList == null) {
                messageList = new ArrayList<>();
            }
            messageList.add(message);
            mMessageCache.put(MessageType.TEXT_MESSAGE, messageList);
        }
    }

    /**
     * Chooses upload or cache by the presenter, not the wrapper. Both are created in the same
     * initChatView call.
     */
    public void sendPicture(String path) {
        if (mUpLoadImagePresenter != null) {
            mUpLoadImagePresenter.sendPicture(getContext(), path);
        } else {
            List<String> messageList = mMessageCache.get(MessageType.PICTURE_MESSAGE);
            if (messageList == null) {
                messageList = new ArrayList<>();
            }
            messageList.add(path);
            mMessageCache.put(MessageType.PICTURE_MESSAGE, messageList);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Ignored before initChatView, since there is no wrapper and the listener is not cached.
     */
    public void setMessageCountListener(ChatListener listener) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.setMessageCountListener(listener);
        }
    }

    /**
     * Also ignored before initChatView; the state is not remembered for later.
     */
    public void setOpened(boolean opened) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.setOpened(opened);
        }
    }

    /**
     * Null or empty addresses are ignored. The picture is shown as a one-item list whose source
     * view is the layout's hook ImageView.
     */
    public void showChatImage(String pictureAddress) {
        if (!TextUtils.isEmpty(pictureAddress)) {
            List<ImageView> imageViews = new ArrayList<>();
            imageViews.add(mImageView);
            List<String> urls = new ArrayList<>();
            urls.add(pictureAddress);
            mImageWatcher.show(mImageView, imageViews, urls);
        }
    }

    /**
     * Mirrors endClass: only the latest start address survives caching.
     */
    public void startClass(String address) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.classStateChangedTip("start", address);
        } else {
            List<String> messageList = new ArrayList<>();
            messageList.add(address);
            mMessageCache.remove(MessageType.START_CLASS);
            mMessageCache.put(MessageType.START_CLASS, messageList);
        }
    }

    @Override
    public void startSendImage(String address, int width, int height, String msgId) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.sendpicstart(address, width, height, msgId);
        }
    }

    /**
     * Like the other Listener callbacks, dropped rather than cached when no listener is set.
     */
    @Override
    public void unspeakState(boolean unSpeak) {
        if (listener != null) {
            listener.unspeakState(unSpeak);
        }
    }

    @Override
    public void updateSendImageProgress(String msgId, int progress) {
        if (mChatViewWrapper != null) {
            mChatViewWrapper.updateuploadprocess(msgId, progress);
        }
    }

    /**
     * Single Glide target for every ImageWatcher load. It forwards each outcome to
     * imgWatcherCallback.
     */
    public CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // BitmapDrawable instances are forwarded. Other drawable types are reported to the
            // callback as a failed load.
            if (resource instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                imgWatcherCallback.onResourceReady(bitmap);
            } else {
                imgWatcherCallback.onLoadFailed(null);
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            imgWatcherCallback.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            imgWatcherCallback.onLoadFailed(errorDrawable);
        }

        // Left empty; the target keeps no reference to the loaded resource.
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    };

    /**
     * Receives the login, notice and unspeakState events that ChatView forwards from its IChatView
     * methods.
     */
    public interface Listener {
        void loginStateChanged(int loginState);

        void noticeNotify(String message);

        void unspeakState(boolean unSpeak);
    }

    /**
     * Empty body for every Listener method, so a subclass overrides only the events it handles.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void loginStateChanged(int loginState) {

        }

        @Override
        public void noticeNotify(String message) {

        }

        @Override
        public void unspeakState(boolean unSpeak) {

        }
    }

    /**
     * Keys of mMessageCache. START_CLASS and END_CLASS hold one address each; TEXT_MESSAGE and
     * PICTURE_MESSAGE hold lists. Declaration order does not affect replay order.
     */
    public enum MessageType {
        START_CLASS,
        END_CLASS,
        TEXT_MESSAGE,
        PICTURE_MESSAGE,
    }
}
