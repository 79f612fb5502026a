/*
 * Receives document commands pushed on the channel's "channel_notify" event, applies them to
 * Document views and keeps those views in step by asking the teacher for document sync. The event
 * listener parses each payload, updates document authorization on "authorize" messages, and passes
 * "onlineDoc" messages to handleDocMsg. handleDocMsg picks the command by its "cmd" field,
 * resolves the target through getDocument and calls the matching Document method. Opening a
 * document records it as lastOpenDocCmd, sends one sync request to the teacher and, for some
 * document types, starts a repeating sync timer. Lifecycle pause queues incoming commands and
 * stops the timer; resume replays the queue after a delay and restarts sync. setWcrContext and
 * setChannelService must be called before commands arrive.
 */
package com.cytato.livecore.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.document.Document;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.AuthorizeMsg;
import com.cytato.logger.log.LogManager;
import com.cytato.model.ActiveDocCommand;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocRemoveCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.DocSyncCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MinDocCommand;
import com.cytato.model.MouseEventCommand;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.StreamMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentViewModel extends AbstractViewModel implements LifecycleObserver {

    /**
     * When set, this single document receives every command whatever its docId; documentMap is
     * consulted only while this is null.
     */
    public Document document;
    /**
     * Documents supplied by Listener.registerDocument, keyed by docId and created on the first
     * registered openDoc; removeDoc does not take entries out, and only these documents receive
     * authorization changes.
     */
    public Map<String, Document> documentMap;
    public Listener listener;
    public WcrContext wcrContext;
    public ChannelService channelService;
    /**
     * Counter for sync request IDs, incremented after each use, so the first request carries "0"
     * and the next "1".
     */
    public long index;
    /**
     * Handle of the repeating sync timer started by startDocSync and disposed by stopDocSync.
     */
    public Disposable disposable;
    /**
     * True between ON_PAUSE and ON_RESUME; while true, "onlineDoc" messages go to cacheCmd instead
     * of being applied.
     */
    public boolean inBackground;
    /**
     * Raw "onlineDoc" messages held back while paused; resume replays them in arrival order and
     * then clears the list.
     */
    public List<JSONObject> cacheCmd = new ArrayList<>();
    /**
     * Most recent openDoc command, kept so resume can resend sync requests; cleared when a
     * removeDoc names the same docId.
     */
    public DocCommand lastOpenDocCmd;
    /**
     * Returns the fixed document if set, else the map entry for docId, else null; callers skip the
     * command on null.
     */
    private Document getDocument(String docId) {
        Document doc = document;
        if (doc == null && documentMap != null) {
            doc = documentMap.get(docId);
        }
        return doc;
    }

    public void setChannelService(ChannelService channelService) {
        // Detaches the listener from the previous service so events are not delivered twice; the
        // new service must not be null, since it is dereferenced to register.
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }
        this.channelService = channelService;
        channelService.registerEventListener("channel_notify", eventListener);
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 处理文档消息，文档消息可能是广播，单聊消息。
     */
    private void handleDocMsg(JSONObject jsonObject) {
        JSONObject command = jsonObject.optJSONObject("command");
        // Messages without a "command" object are ignored.
        if (command == null) {
            return;
        }
        String cmd = command.optString("cmd");
        // Each case parses the same command JSON into its own typed class and acts only if
        // getDocument finds a target; unknown "cmd" values reach default and are dropped.
        switch (cmd) {
            case "openDoc": {
                DocCommand docCommand = JSONUtils.toObject(command.toString(), DocCommand.class);
                // Recorded before the document lookup, so resume still resyncs this doc even if no
                // view existed when it arrived.
                lastOpenDocCmd = docCommand;
                if (listener != null) {
                    // A non-null Document from the listener is stored under the docId; with
                    // SimpleListener nothing is added and the fixed document is used.
                    Document doc = listener.registerDocument(docCommand.getDocId());
                    if (doc != null) {
                        if (documentMap == null) {
                            documentMap = new HashMap<>();
                        }
                        documentMap.put(docCommand.getDocId(), doc);
                    }
                }
                // If the fixed document field is set, it takes precedence over the map entry just
                // stored.
                Document doc = getDocument(docCommand.getDocId());
                if (doc != null) {
                    doc.openDoc(docCommand);
                    // 白板文档
                    if (docCommand.getDocType() == 4) {
                        // wcrContext must already be set here; an empty configured color leaves
                        // the document's own background.
                        String bgColor = wcrContext.getRoomConfigInfo().getWhiteboardBackground();
                        if (!TextUtils.isEmpty(bgColor)) {
                            doc.setWhiteBoardColor(bgColor);
                        }
                    }

                    // Restarts the timer for this doc, which also stops any timer left from a
                    // previously opened doc, then asks once right away.
                    startDocSync(docCommand);
                    sendDocSyncRequest(docCommand.getDocId());
                }
            }
            break;
            case "removeDoc": {
                DocRemoveCommand docRemoveCommand = JSONUtils.toObject(command.toString(), DocRemoveCommand.class);
                // Clears the remembered open command only when it is the same document, so
                // removing another doc keeps resume's resync of the open one.
                if (lastOpenDocCmd != null
                        && TextUtils.equals(lastOpenDocCmd.getDocId(), docRemoveCommand.getDocId())) {
                    lastOpenDocCmd = null;
                }
                Document doc = getDocument(docRemoveCommand.getDocId());
                if (doc != null) {
                    doc.removeDoc(docRemoveCommand.getDocId());
                    // Stops the sync timer whichever document was removed, as at most one timer
                    // runs at a time.
                    stopDocSync();
                }
            }
            break;
            case "mouseEvent": {
                MouseEventCommand gestureCommand = JSONUtils.toObject(command.toString(), MouseEventCommand.class);
                Document doc = getDocument(gestureCommand.getDocId());
                if (doc != null) {
                    doc.gestureOnDoc(gestureCommand);
                }
            }
            break;
            case "scrollPage": {
                DocScrollCommand docScrollCommand = JSONUtils.toObject(command.toString(), DocScrollCommand.class);
                Document doc = getDocument(docScrollCommand.getDocId());
                if (doc != null) {
                    doc.scrollDoc(docScrollCommand);
                }
            }
            break;
            case "gotoDocPage": {
                GotoDocPageCommand gotoDocPageCommand = JSONUtils.toObject(command.toString(), GotoDocPageCommand.class);
                Document doc = getDocument(gotoDocPageCommand.getDocId());
                if (doc != null) {
                    doc.gotoDocPage(gotoDocPageCommand);
                }
            }
            break;
            case "updateDocGeometry": {
                AdjustDocGeometryCommand adjustDocGeometryCommand = JSONUtils.toObject(command.toString(), AdjustDocGeometryCommand.class);
                Document doc = getDocument(adjustDocGeometryCommand.getDocId());
                if (doc != null) {
                    doc.adjustDocPosition(adjustDocGeometryCommand);
                }
            }
            break;
            case "updateAVDocControl": {
                DocPlayControlCommand docPlayControlCommand = JSONUtils.toObject(command.toString(), DocPlayControlCommand.class);
                Document doc = getDocument(docPlayControlCommand.getDocId());
                if (doc != null) {
                    doc.play(docPlayControlCommand);
                }

            }
            break;
            case "activateDoc": {
                ActiveDocCommand activeDocCommand = JSONUtils.toObject(command.toString(), ActiveDocCommand.class);
                Document doc = getDocument(activeDocCommand.getDocId());
                if (doc != null) {
                    doc.activeDoc(activeDocCommand.getDocId());
                }
            }
            break;
            case "minDoc": {
                MinDocCommand minDocCommand = JSONUtils.toObject(command.toString(), MinDocCommand.class);
                Document doc = getDocument(minDocCommand.getDocId());
                if (doc != null) {
                    doc.minDoc(minDocCommand.getDocId());
                }
            }
            break;
            case "docSendMessage": {
                DocSendCommand docSendCommand = JSONUtils.toObject(command.toString(), DocSendCommand.class);
                Document doc = getDocument(docSendCommand.getDocId());
                if (doc != null) {
                    doc.sendMessageToDoc(docSendCommand);
                }
            }
            break;
            default:
                break;
        }
    }

    public ChannelService.EventListener eventListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String data) {
            JSONObject obj = null;
            // Unparseable payloads are logged together with the raw text and dropped.
            try {
                obj = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                LiveRoomManager.logger().e("parse command error: %s", data);
                return;
            }
            String api = obj.optString("api");
            if ("authorize".equals(api)) {
                AuthorizeMsg authorizeMsg = JSONUtils.toObject(data, AuthorizeMsg.class);
                // Applies only when docMode is 1 and documentMap exists; result 1 grants and any
                // other value revokes, for every document in documentMap but not for the fixed
                // document field.
                if (authorizeMsg.getDocMode() == 1 && documentMap != null) {
                    for (Document value : documentMap.values()) {
                        value.setDocAuthorized(authorizeMsg.getResult() == 1);
                    }
                }
            }
            // Only "onlineDoc" messages reach handleDocMsg; "authorize" was handled above and
            // everything else is ignored.
            switch (api) {
                case "onlineDoc":
                    // While paused, or until the queue has been replayed, commands are queued in
                    // arrival order instead of being applied.
                    if (inBackground || !cacheCmd.isEmpty()) {
                        cacheCmd.add(obj);
                    } else {
                        handleDocMsg(obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends one sync request for docid as a direct message, with a fresh requestID and the local
     * user as sender; an empty docid sends nothing, and the callback only logs, counting code 0 as
     * success.
     */
    private void sendDocSyncRequest(String docid) {
        if (TextUtils.isEmpty(docid)) {
            return;
        }
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);

        DocSyncCommand docSyncCommand = new DocSyncCommand();
        DocSyncCommand.Command command = new DocSyncCommand.Command();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; index++ uses the
        // current value, so an index of 4 yields "4" and leaves 5.
        String requestId = String.format(Locale.ENGLISH, "%d", index++);
        String userId = wcrContext.getClassJoinInfo().getUser().getUserId();
        command.setRequestID(requestId);
        command.setDocID(docid);
        command.setFrom(userId);
        docSyncCommand.setCommand(command);

        String teacherId = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        // Addressed to the teacher ID taken from the class join info.
        channelService.sendDirectMessage(JSONUtils.getString(docSyncCommand), teacherId, new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {
                if (result.getCode() == 0) {
                    log("请求同步文档成功");
                } else {
                    loge("请求同步文档失败");
                }
            }
        });
    }

    /**
     * No-op Listener for callers that override only some callbacks; its registerDocument returns
     * null, so openDoc relies on the fixed document.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onDocScrolled(DocScrollCommand command) {

        }

        @Override
        public void onDocOpened(DocCommand openDocCommand) {

        }

        @Override
        public void onDocGotoPage(GotoDocPageCommand command) {

        }

        @Override
        public void onDocUpdate(AdjustDocGeometryCommand command) {

        }

        @Override
        public void onMediaStateUpdate(DocPlayControlCommand command) {

        }

        @Override
        public void onDocRemoved(DocRemoveCommand removeDocCmd) {

        }

        @Override
        public Document registerDocument(String docId) {
            return null;
        }
    }

    private void startDocSync(DocCommand docCommand) {
        // Stopping first ensures at most one timer exists. Document types other than 7 and 8 get
        // only the single request made by handleDocMsg or resume. interval(0, 5, SECONDS) fires at
        // once and then every 5 seconds, e.g. at 0 s, 5 s and 10 s, and each tick sends on the
        // main thread.
        stopDocSync();
        if (docCommand == null
                || docCommand.getDocType() == 8 || docCommand.getDocType() == 7) {
            disposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        sendDocSyncRequest(docCommand.getDocId());
                    });
        }
    }

    private void stopDocSync() {
        // An already disposed or never started timer is left as is, so repeated calls do nothing
        // extra.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // Makes the listener queue "onlineDoc" messages and halts periodic sync while the screen
        // is in the background.
        inBackground = true;
        stopDocSync();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        // Cleared at once, but while queued messages remain, new arrivals still join the queue
        // until the delayed replay empties it, so order is kept.
        inBackground = false;

        // After 500 ms on the main thread, replays queued commands in arrival order and clears the
        // list, then resyncs the last opened document with one immediate request and restarts the
        // timer when its type calls for one.
        MainThreadExecutor.getInstance().executeDelay(() -> {
            if (!cacheCmd.isEmpty()) {
                Iterator<JSONObject> iterator = cacheCmd.iterator();
                while (iterator.hasNext()) {
                    JSONObject object = iterator.next();
                    handleDocMsg(object);
                }
                // Cleared only after the loop; handleDocMsg does not add to the list, so the
                // iteration is not disturbed.
                cacheCmd.clear();
            }

            if (lastOpenDocCmd != null) {
                sendDocSyncRequest(lastOpenDocCmd.getDocId());
                startDocSync(lastOpenDocCmd);
            }
        }, 500);
    }

    /**
     * Callbacks for document events; in this class only registerDocument is invoked, to supply the
     * Document view for an opened docId.
     */
    public interface Listener {
        void onDocScrolled(DocScrollCommand command);

        void onDocOpened(DocCommand openDocCmd);

        void onDocGotoPage(GotoDocPageCommand gotoDocPageCommand);

        void onDocUpdate(AdjustDocGeometryCommand adjustDocGeometryCmd);

        void onMediaStateUpdate(DocPlayControlCommand command);

        void onDocRemoved(DocRemoveCommand removeDocCmd);

        Document registerDocument(String docId);
    }
}
