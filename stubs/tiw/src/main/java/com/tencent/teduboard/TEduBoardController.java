// Stands in for the Tencent interactive whiteboard SDK (TEduBoard): a local board. init() succeeds with one default
// file of one page (a transcoded document or a video added is a file of its own, shown at its first page); elements added are kept per board with undo/redo; settings (tool, colours, sizes) are kept;
// callbacks arrive on the main thread. The render view is a plain WebView that shows nothing.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files, boards and elements are kept in maps keyed by board id (the file id, a dash, the page
 * index). Each event is queued on the main looper and sent to a copy of the callback list taken at
 * delivery. Unlike the real SDK, nothing is shared between users: onTEBSyncData is never raised,
 * and the data-sync flag is only stored.
 */
public class TEduBoardController {
    public static final String DEFAULT_FILE = "#DEFAULT";

    public static String getVersion() {
        // A fixed string, whatever board build the real SDK would report.
        return "2.8.0";
    }

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardColor {
        public int color;

        public TEduBoardColor(int color) {
            this.color = color;
        }
    }

    public static class TEduBoardInitParam {
        public TEduBoardColor globalBackgroundColor;
        public TEduBoardColor brushColor;
        public TEduBoardColor textColor;
        public int textSize = 320;
        public int brushThin = 100;
        public int boardContentFitMode;
        public int toolType = 1;
    }

    public static class TEduBoardCursorIcon {
        public String cursor;
        public String url;
        public int offsetX;
        public int offsetY;
    }

    public static class TEduBoardLineStyle {
        public int lineType;
        public int startArrowType;
        public int endArrowType;
    }

    public static class TEduBoardFileInfo {
        public String fileId;
        public String title;
        public String downloadUrl = "";
        public int pageIndex;
        public int pageCount = 1;
        public List<TEduBoardInfo> boardInfoList = new ArrayList<>();
    }

    public static class TEduBoardInfo {
        public String boardId;
    }

    public static class TEduBoardElementInfo {
        public String elementId;
        public int type;
        public String url;
    }

    public static class ElementItem {
        public String boardId;
        public String elementId;
    }

    public static class TEduBoardTranscodeFileResult {
        public String taskId;
        public String status;
        public int progress;
        public String resultUrl;
        public String title;
        public String resolution;
        public int pages;
        public String url;

        public TEduBoardTranscodeFileResult() {
        }

        public TEduBoardTranscodeFileResult(String title, String resolution, int pages, String url) {
            this.title = title;
            this.resolution = resolution;
            this.pages = pages;
            this.url = url;
        }
    }

    public interface TEduBoardCallback {
        void onTEBInit();

        default void onTEBClassGroupStatusChanged(boolean inGroup, String code, int groupId, String roomId) {
        }

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int capacity);

        void onTEBSwitchFile(String fileId);

        void onTEBAddImagesFile(String fileId);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBAddBoard(List<String> boardList, String fileId);

        void onTEBDeleteBoard(List<String> boardList, String fileId);

        void onTEBRefresh();

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBAudioStatusChanged(String id, int status, float curTime, float duration);

        void onTEBVideoStatusChanged(String fileId, int status, float curTime, float duration);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBH5PPTStatusChanged(int status, String fileId, String msg);

        default void onTEBCursorPositionChanged(Point point) {
        }

        default void onTEBImageElementStatusChanged(int fileId, String url, String elementId, String info) {
        }

        default void onTEBTextElementStatusChange(String fileId, String elementId, String text, int len, int status) {
        }

        default void onTEBTextElementWarning(String fileId, String elementId) {
        }

        void onTEBRectSelected();

        default void onTEBZoomDragStatus(String action, int status, int x, int y) {
        }

        default void onTEBMathGraphEvent(int mathInfoEvent, String mathInfoParams, String mathId, String mathContentUrl) {
        }

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBWarning(int code, String msg);

        default void onTEBScrollChanged(String fileId, int eleId, double offsetX, double offsetY, double scale) {
        }

        void onTEBError(int code, String msg);

        default void onTEBPermissionChanged(List<String> grantKeys, Map<String, List<String>> deniedKeys) {
        }

        default void onTEBPermissionDenied(String deniedKey) {
        }

        void onTEBSyncData(String data);

        void onTEBAddElement(String fileId, int actionType, String resultJsonObject);

        default void onTEBTextComponentStatusChange(String boardId, String fileId, String componentId, int status, int version) {
        }

        void onTEBDeleteElement(List<String> ids);

        default void onTEBSelectElement(List<ElementItem> items) {
        }

        default void onTEBElementPositionChange(List<ElementItem> items) {
        }

        void onTEBSetBackgroundImage(String url);

        void onTEBSnapshot(String path, int code, String msg);

        void onTEBAddImageElement(String url);

        void onTEBFileUploadProgress(String path, int index, int total, int speed, float progress);

        void onTEBFileUploadStatus(String path, int status, int code, String errorMsg);

        void onTEBHistroyDataSyncCompleted();

        default void onTEBOfflineWarning(int s) {
        }

        void onTEBFileTranscodeProgress(String file, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TEduBoardCallback> callbacks = new ArrayList<>();
    private final Map<String, List<TEduBoardElementInfo>> elements = new HashMap<>();
    private final List<TEduBoardElementInfo> redoStack = new ArrayList<>();
    private final TEduBoardFileInfo defaultFile = new TEduBoardFileInfo();
    private final Map<String, TEduBoardFileInfo> files = new java.util.LinkedHashMap<>();
    private TEduBoardFileInfo current = defaultFile;
    private WebView renderView;
    private boolean initialized;
    private int seq;
    private String currentBoard = DEFAULT_FILE + "-0";
    private boolean drawEnable = true;
    private boolean dataSyncEnable = true;
    private int toolType = 1;
    private TEduBoardColor brushColor;
    private TEduBoardColor textColor;
    private TEduBoardColor backgroundColor;
    private int brushThin = 100;
    private int textSize = 320;
    private int boardScale = 100;
    private String boardRatio = "16:9";
    private TEduBoardLineStyle lineStyle;

    public TEduBoardController(Context context) {
        this.context = context;
        defaultFile.fileId = DEFAULT_FILE;
        defaultFile.title = "default";
        files.put(DEFAULT_FILE, defaultFile);
    }

    public void init(TEduBoardAuthParam authParam, int roomId, TEduBoardInitParam initParam) {
        if (authParam.sdkAppId <= 0 || authParam.userId == null || authParam.userId.isEmpty()) {
            post(c -> c.onTEBError(1, "invalid auth param"));
            return;
        }
        initialized = true;
        toolType = initParam.toolType;
        brushColor = initParam.brushColor;
        textColor = initParam.textColor;
        backgroundColor = initParam.globalBackgroundColor;
        brushThin = initParam.brushThin;
        textSize = initParam.textSize;
        post(TEduBoardCallback::onTEBInit);
        post(TEduBoardCallback::onTEBHistroyDataSyncCompleted);
    }

    public void uninit() {
        initialized = false;
        elements.clear();
        redoStack.clear();
    }

    public void addCallback(TEduBoardCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    public WebView getBoardRenderView() {
        if (renderView == null) renderView = new WebView(context);
        return renderView;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    public boolean isDrawEnable() {
        return drawEnable;
    }

    public void setDataSyncEnable(boolean enable) {
        dataSyncEnable = enable;
    }

    public boolean isDataSyncEnable() {
        return dataSyncEnable;
    }

    /**
     * Left empty here, as are the methods below it down to setCursorIcon. No permission checking
     * is imitated, so onTEBPermissionDenied and onTEBPermissionChanged are never raised.
     */
    public void enablePermissionChecker(List<String> permissions, List<String> filters) {
    }

    public void showVideoControl(boolean show) {
    }

    public void setSyncVideoStatusEnable(boolean enable, boolean sync) {
    }

    public void enableAudioControl(boolean enable) {
    }

    public void addBackupDomain(String domain, String backup, int priority) {
    }

    public void setCursorIcon(int toolType, TEduBoardCursorIcon icon) {
    }

    public void refresh() {
        post(TEduBoardCallback::onTEBRefresh);
    }

    public String getBoardRatio() {
        return boardRatio;
    }

    public void setBackgroundColor(TEduBoardColor color) {
        backgroundColor = color;
    }

    public TEduBoardColor getBackgroundColor() {
        return backgroundColor;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int type) {
        toolType = type;
    }

    public void setLineStyle(TEduBoardLineStyle style) {
        lineStyle = style;
    }

    public TEduBoardLineStyle getLineStyle() {
        return lineStyle;
    }

    public TEduBoardColor getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(TEduBoardColor color) {
        brushColor = color;
    }

    public int getBrushThin() {
        return brushThin;
    }

    public void setBrushThin(int thin) {
        brushThin = thin;
    }

    public TEduBoardColor getTextColor() {
        return textColor;
    }

    public void setTextColor(TEduBoardColor color) {
        textColor = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    /** Adds an element (1 = image, 5 = audio ...) to the current board and answers its id. */
    public String addElement(int type, String url) {
        if (!initialized) return "";
        TEduBoardElementInfo info = new TEduBoardElementInfo();
        info.elementId = "element-" + (++seq);
        info.type = type;
        info.url = url;
        board().add(info);
        redoStack.clear();
        post(c -> c.onTEBAddElement(current.fileId, type, "{\"elementId\":\"" + info.elementId + "\"}"));
        undoRedoState();
        // an audio element is loaded stopped at its start
        if (type == 5) audioStatus(info.elementId, AUDIO_STOPPED, 0);
        return info.elementId;
    }

    /** Adds a transcoded file (a document of result.pages pages) and shows it at its first page. */
    public String addTranscodeFile(TEduBoardTranscodeFileResult result, boolean needSwitch) {
        // needSwitch is ignored and the new file is always shown, whereas the SDK switches to it
        // only when the flag is true.
        return openFile(result.title, result.url, Math.max(1, result.pages));
    }

    /** Adds a video file (one page) and shows it. */
    public String addVideoFile(String url) {
        return openFile(url, url, 1);
    }

    private String openFile(String title, String url, int pages) {
        if (!initialized) return "";
        TEduBoardFileInfo file = new TEduBoardFileInfo();
        file.fileId = "file-" + (++seq);
        file.title = title;
        file.downloadUrl = url == null ? "" : url;
        file.pageCount = pages;
        files.put(file.fileId, file);
        gotoBoard(file.fileId + "-0");
        post(c -> c.onTEBAddTranscodeFile(file.fileId));
        return file.fileId;
    }

    public List<TEduBoardElementInfo> getBoardElementList(String boardId) {
        List<TEduBoardElementInfo> list = elements.get(boardId == null || boardId.isEmpty() ? currentBoard : boardId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void undo() {
        List<TEduBoardElementInfo> list = board();
        if (list.isEmpty()) return;
        redoStack.add(list.remove(list.size() - 1));
        undoRedoState();
    }

    public void redo() {
        if (redoStack.isEmpty()) return;
        board().add(redoStack.remove(redoStack.size() - 1));
        undoRedoState();
    }

    public String getCurrentFile() {
        return current.fileId;
    }

    public String getCurrentBoard() {
        return currentBoard;
    }

    /** The file of that id (the current one for none), null for an unknown id. */
    public TEduBoardFileInfo getFileInfo(String fileId) {
        TEduBoardFileInfo file = fileId == null || fileId.isEmpty() ? current : files.get(fileId);
        if (file == null) return null;
        file.boardInfoList.clear();
        for (String id : getFileBoardList(file.fileId)) {
            TEduBoardInfo info = new TEduBoardInfo();
            info.boardId = id;
            file.boardInfoList.add(info);
        }
        return file;
    }

    public List<String> getFileBoardList(String fileId) {
        TEduBoardFileInfo file = fileId == null || fileId.isEmpty() ? current : files.get(fileId);
        List<String> list = new ArrayList<>();
        if (file != null) for (int i = 0; i < file.pageCount; i++) list.add(file.fileId + "-" + i);
        return list;
    }

    /** Shows a page of any file (board ids are the file's id, a dash and the page index). */
    public void gotoBoard(String boardId) {
        if (boardId == null) return;
        TEduBoardFileInfo file = files.get(boardId.substring(0, Math.max(0, boardId.lastIndexOf('-'))));
        if (file == null || !getFileBoardList(file.fileId).contains(boardId)) return;
        currentBoard = boardId;
        current = file;
        file.pageIndex = Integer.parseInt(boardId.substring(boardId.lastIndexOf('-') + 1));
        post(c -> c.onTEBGotoBoard(boardId, file.fileId));
    }

    public void nextStep() {
        gotoBoard(current.fileId + "-" + (current.pageIndex + 1));
    }

    public void prevStep() {
        gotoBoard(current.fileId + "-" + (current.pageIndex - 1));
    }

    /**
     * Steps and boards are the same here: with no PPT animation steps, both move one page, and
     * onTEBGotoStep is never raised.
     */
    public void prevBoard() {
        prevStep();
    }

    public void nextBoard() {
        nextStep();
    }

    public List<String> getBoardList() {
        return getFileBoardList(current.fileId);
    }

    public List<TEduBoardFileInfo> getFileInfoList() {
        return new ArrayList<>(files.values());
    }

    /** Shows the file at the page it was last on. */
    public void switchFile(String fileId) {
        TEduBoardFileInfo file = files.get(fileId);
        if (file != null) gotoBoard(file.fileId + "-" + file.pageIndex);
    }

    /** Appends a page to the default file and shows it. */
    public String addBoard(String url) {
        // The url is ignored, so the new page gets no background, unlike the SDK, which uses it as
        // that board's background.
        defaultFile.pageCount++;
        String boardId = DEFAULT_FILE + "-" + (defaultFile.pageCount - 1);
        gotoBoard(boardId);
        return boardId;
    }

    /** Drops the default file's last page (it keeps at least one). */
    public void deleteBoard(String boardId) {
        // The boardId argument is ignored; the named board is not looked up as the SDK would.
        if (defaultFile.pageCount <= 1) return;
        elements.remove(DEFAULT_FILE + "-" + (--defaultFile.pageCount));
        if (defaultFile.pageIndex >= defaultFile.pageCount) gotoBoard(DEFAULT_FILE + "-" + (defaultFile.pageCount - 1));
    }

    public boolean removeElement(String elementId) {
        for (TEduBoardElementInfo info : board()) {
            if (info.elementId.equals(elementId)) {
                board().remove(info);
                undoRedoState();
                return true;
            }
        }
        return false;
    }

    public void clear(boolean clearBackground, boolean clearSelectedOnly) {
        // Both flags are ignored: every element of the current board and the whole redo history
        // go, whatever was asked.
        board().clear();
        redoStack.clear();
        undoRedoState();
    }

    /** The local board renders no thumbnails. */
    public List<String> getThumbnailImages(String fileId) {
        return new ArrayList<>();
    }

    public void setSyncVideoStatusEnable(boolean enable) {
    }

    public void setSyncAudioStatusEnable(boolean enable) {
    }

    public void startSyncVideoStatus(int interval) {
    }

    public void stopSyncVideoStatus() {
    }

    /** The audio status codes the board reports (stopped, playing, progress, paused); a local audio lasts AUDIO_DURATION s. */
    public static final int AUDIO_STOPPED = 3, AUDIO_PLAYING = 4, AUDIO_PROGRESS = 5, AUDIO_PAUSED = 6;
    public static final float AUDIO_DURATION = 60f;
    private final Map<String, Float> audioTimes = new HashMap<>();

    private void audioStatus(String elementId, int status, float time) {
        audioTimes.put(elementId, time);
        post(c -> c.onTEBAudioStatusChanged(elementId, status, time, AUDIO_DURATION));
    }

    /**
     * Playback is not simulated. Only PLAYING and one PROGRESS at the stored time are posted, and
     * that time never advances on its own.
     */
    public void playAudio(String elementId) {
        Float time = audioTimes.get(elementId);
        if (time == null) return;
        audioStatus(elementId, AUDIO_PLAYING, time);
        audioStatus(elementId, AUDIO_PROGRESS, time);
    }

    public void pauseAudio(String elementId) {
        Float time = audioTimes.get(elementId);
        if (time != null) audioStatus(elementId, AUDIO_PAUSED, time);
    }

    public void seekAudio(String elementId, float time) {
        if (audioTimes.containsKey(elementId)) audioStatus(elementId, AUDIO_PROGRESS, time);
    }

    public int getBoardScale() {
        return boardScale;
    }

    public void setBoardScale(int scale) {
        boardScale = scale;
    }

    public void setBoardRatio(String ratio) {
        boardRatio = ratio;
    }

    /**
     * Left empty: the fit mode is neither kept nor applied, and the one in the init param is
     * dropped too.
     */
    public void setBoardContentFitMode(int mode) {
    }

    public void pauseVideo() {
    }

    private List<TEduBoardElementInfo> board() {
        List<TEduBoardElementInfo> list = elements.get(currentBoard);
        if (list == null) {
            list = new ArrayList<>();
            elements.put(currentBoard, list);
        }
        return list;
    }

    private void undoRedoState() {
        boolean canUndo = !board().isEmpty();
        boolean canRedo = !redoStack.isEmpty();
        post(c -> {
            c.onTEBUndoStatusChanged(canUndo);
            c.onTEBRedoStatusChanged(canRedo);
        });
    }

    private interface Event {
        void on(TEduBoardCallback c);
    }

    private void post(Event e) {
        main.post(() -> {
            for (TEduBoardCallback c : new ArrayList<>(callbacks)) e.on(c);
        });
    }
}
