/*
 * Hosts a web view and a video player and sends each document command to the Document handler that
 * matches it. init inflates the layout and registers one WebDocument and one VideoDocument in
 * documentMap, keyed by the type each reports. openDoc passes a DocCommand to the handler for its
 * doc type and records the command in docCmdMap by doc id. Later commands (page, scroll, play,
 * geometry, message, minimize, remove) carry only a doc id, so they look up that recorded command
 * to get the doc type and then the handler. Listener calls fan out to every registered handler,
 * and destroy tears down the web view and empties both maps.
 */
package com.cytato.liveui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytato.DocumentView;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.document.Document;
import com.cytato.document.VideoDocument;
import com.cytato.document.WebDocument;
import com.cytato.listener.DocumentEventListener;
import com.cytato.liveui.R;
import com.cytato.media.VideoPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import java.util.concurrent.ConcurrentHashMap;

public class CustomDocumentView extends FrameLayout implements DocumentView {

    /**
     * Maps a doc id to the last DocCommand opened with that id. addDocCmd creates it on the first
     * successful openDoc, so it stays null until then.
     */
    public ConcurrentHashMap<String, DocCommand> docCmdMap;
    /**
     * Maps a document type to its handler. registerDocument creates it on first use, and init
     * fills it from the constructors.
     */
    public ConcurrentHashMap<Integer, Document> documentMap;

    public WcrWebView webView;
    public VideoPlayer videoView;

    public CustomDocumentView(Context context) {
        super(context);
        init();
    }

    public CustomDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void registerDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document value : documentMap.values()) {
                value.registerDocumentListener(listener);
            }
        }
    }

    @Override
    public void unRegisterDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document value : documentMap.values()) {
                value.unRegisterDocumentListener(listener);
            }
        }
    }

    @Override
    public void clearListeners() {
        if (documentMap != null) {
            for (Document value : documentMap.values()) {
                value.clearListeners();
            }
        }
    }

    @Override
    public void registerDocument(int key, Document document) {
        if (documentMap == null) {
            documentMap = new ConcurrentHashMap<>();
        }
        documentMap.put(key, document);
    }

    @Override
    public void unRegisterDocument(int key) {
        if (documentMap != null && !documentMap.isEmpty()) {
            documentMap.remove(key);
        }
    }

    @Override
    public void unRegisterDocument(Document document) {
        if (documentMap != null && !documentMap.isEmpty()) {
            documentMap.remove(document.getDocumentType());
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
        documentMap.clear();
        // the command map only exists once a document has been opened
        if (docCmdMap != null) {
            docCmdMap.clear();
        }
    }

    @Override
    public void openDoc(DocCommand docCommand) {
        Document document = documentMap.get(docCommand.getDocType());
        if (document != null) {
            document.openDoc(docCommand);
            addDocCmd(docCommand);
        }
    }

    @Override
    public void gotoDocPage(GotoDocPageCommand gotoPageJson) {
        DocCommand cmd = docCmdMap == null ? null : docCmdMap.get(gotoPageJson.getDocId());
        if (cmd != null) {
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.gotoDocPage(gotoPageJson);
            }
        }
    }

    @Override
    public void scrollDoc(DocScrollCommand docScrollJson) {
        DocCommand cmd = docCmdMap.get(docScrollJson.getDocId());
        if (cmd != null) {
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.scrollDoc(docScrollJson);
            }
        }
    }

    @Override
    public void minDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.minDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    @Override
    public void activeDoc(String docId) {

    }

    @Override
    public void removeDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.removeDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    @Override
    public void gestureOnDoc(MouseEventCommand mouseEvent) {
        Document document = documentMap.get(5);
        if (document != null) {
            document.gestureOnDoc(mouseEvent);
        }
    }

    @Override
    public void play(DocPlayControlCommand playControlCommand) {
        DocCommand cmd = docCmdMap.get(playControlCommand.getDocId());
        if (cmd != null) {
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.play(playControlCommand);
            }
        }
    }

    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand docGeometryAdjustment) {
        DocCommand cmd = docCmdMap.get(docGeometryAdjustment.getDocId());
        if (cmd != null) {
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.adjustDocPosition(docGeometryAdjustment);
            }
        }
    }

    @Override
    public void sendMessageToDoc(DocSendCommand docSendCommand) {
        DocCommand cmd = docCmdMap.get(docSendCommand.getDocId());
        if (cmd != null) {
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.sendMessageToDoc(docSendCommand);
            }
        }
    }

    @Override
    public boolean getDocAuthorized() {
        return false;
    }

    @Override
    public void setDocAuthorized(boolean docAuthorized) {
    }

    @Override
    public int getDocumentType() {
        return -1;
    }

    @Override
    public String getDocumentId() {
        return null;
    }

    @Override
    public void setWhiteBoardColor(String color) {
    }

    private void init() {
        // Inflates with this view as the root, so the layout's web view and player become children
        // that findViewById can reach.
        inflate(getContext(), R.layout.liveui_layout_wcr_document, this);
        webView = findViewById(R.id.webview);
        videoView = findViewById(R.id.player_video);

        // The web view's touch handling is switched off through disableTouch before it is wrapped
        // in a WebDocument. Gesture events reach documents as MouseEventCommand objects through
        // gestureOnDoc.
        webView.disableTouch();

        WebDocument webDocument = new WebDocument(webView);
        VideoDocument videoDocument = new VideoDocument(videoView.getPlayer(), videoView);
        // Each handler is keyed by the type it reports, which is the key openDoc matches against
        // getDocType of incoming commands. If both reported the same type, the web document,
        // registered second, would replace the video one.
        registerDocument(videoDocument.getDocumentType(), videoDocument);
        registerDocument(webDocument.getDocumentType(), webDocument);
    }


    private void addDocCmd(DocCommand cmd) {
        // Creates the map on first use. A later command with the same doc id replaces the earlier
        // one.
        if (docCmdMap == null) {
            docCmdMap = new ConcurrentHashMap<>();
        }
        docCmdMap.put(cmd.getDocId(), cmd);
    }
}
