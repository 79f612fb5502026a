/*
 * Hosts the live-class document area: it creates web, video, audio, whiteboard and AI-video
 * document handlers and stores them in documentMap, each under its own getDocumentType value.
 * Incoming DocumentView commands are routed to the matching handler, and docCmdMap maps each open
 * document id to the command that opened it. The room view models attached in setRoom grant or
 * revoke drawing, close media when the teacher joins or leaves, and reload a waiting page. When
 * the class supports a smart pen, a Bluetooth pen service starts after the activity is created.
 * Scanning, pairing and reconnecting run through the handler built in onCreate, and the last
 * paired address is kept in activity preferences. destroy, called from onDestroyView, tears all of
 * this down.
 */
package com.cytato.liveui.one2one.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.robotpen.pen.scan.RobotScanCallback;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.DocumentView;
import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.network.NetworkMonitor;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.document.AIDocument;
import com.cytato.document.AbstractDocument;
import com.cytato.document.AudioDocument;
import com.cytato.document.Document;
import com.cytato.document.VideoDocument;
import com.cytato.document.WebDocument;
import com.cytato.document.WhiteBoardDocument;
import com.cytato.listener.DocumentEventListener;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.DocumentViewModel;
import com.cytato.livecore.viewmodel.DoodleViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.view.CornerFrameLayout;
import com.cytato.media.AudioPlayer;
import com.cytato.media.VideoPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.newservice.RobotPenService;
import com.cytato.scribble.newservice.ScribbleManager;
import com.cytato.scribble.view.ScribbleBarLayout;

import cn.robotpen.model.DevicePoint;

import com.orhanobut.logger.Logger;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class DocumentFragment extends Fragment implements DocumentView, RobotPenService.OnRobotPenListener {

    /**
     * Preference key for the last connected pen address; saveConnectInfo writes it, getConnectInfo
     * reads it and removeConnectInfo deletes it after a failed connect.
     */
    public static final String MAC_ADDRESS_KEY = "macAddressKey";

    /**
     * Static, so one value is shared by every instance; each newInstance call overwrites it, and
     * init applies it only when the class is still in the prepare state.
     */
    public static boolean initDoodleAuthorize = true;

    @BindView(R.id.cfl_fragment)
    public CornerFrameLayout cflFragment;

    @BindView(R.id.imv_play_ico)
    public ImageView ivTitleIcon;

    @BindView(R.id.one2one_doodle_view)
    public ScribbleView doodleView;

    @BindView(R.id.doodle_controls)
    public ScribbleBarLayout doodleControlBar;

    @BindView(R.id.tv_player_title)
    public TextView tvTitle;

    @BindView(R.id.rl_watermark)
    public RelativeLayout rlWatermark;

    @BindView(R.id.player_audio)
    public AudioPlayer playerAudio;

    @BindView(R.id.player_video)
    public VideoPlayer playerVideo;

    @BindView(R.id.player_video_ai)
    public VideoPlayer playerVideoAI;

    @BindView(R.id.tv_cour_lost_connection)
    public TextView tvLostConnection;

    @BindView(R.id.iv_laser_pen)
    public ImageView laserPen;

    @BindView(R.id.one2one_document_webview)
    public WcrWebView webview;

    @BindView(R.id.one2one_document_whiteboard)
    public View whiteBoardView;

    /**
     * Pen size last picked on the control bar; setDoodleAuthorize passes it back to the bar each
     * time drawing is granted, so the choice survives hiding and showing the bar.
     */
    public ScribbleBarLayout.PenSize penSize = ScribbleBarLayout.PenSize.MIDDLE;

    /**
     * Scan attempts since the last successful connection; startScan runs only while this is at
     * most 3, so counts 0, 1, 2 and 3 allow four scans, and onConnected resets it to 0.
     */
    public int retryConnectCount = 0;
    /**
     * True only between onConnected and a later disconnect, onDisconnected or Bluetooth switching
     * off; it decides whether rescans are scheduled and whether the paired toast appears again on
     * resume.
     */
    public boolean connected = false;

    public DocumentViewModel documentViewModel;
    public OnlineUserViewModel userViewModel;
    public DoodleViewModel doodleViewModel;
    public RoomViewModel roomViewModel;

    public Activity hostActivity;

    /**
     * One handler per document type; registering a second handler under the same type replaces the
     * first.
     */
    public ConcurrentHashMap<Integer, Document> documentMap = new ConcurrentHashMap<>();
    /**
     * Maps a document id to the command that opened it, so later commands that carry only an id
     * can find the document type; minDoc and removeDoc delete the entry.
     */
    public ConcurrentHashMap<String, DocCommand> docCmdMap = new ConcurrentHashMap<>();

    public String docId;
    public boolean stopped;
    /**
     * Set only when a key-5 document is opened; the web document's docOpened listener subtracts it
     * to log and report how long the open took.
     */
    public long openTime;

    public Callback callback;

    public WcrClassJoinInfo joinInfo;

    /**
     * The drawing permission the room last asked for; it is kept while the network is down so
     * onConnect can restore it, and onResume uses it to resume pen auto-draw.
     */
    public boolean lastAuthorize;
    public boolean isFullScreen = false;
    /**
     * Set when the network monitor reports status 0 and cleared only by the doodle view model's
     * onConnect; while set, a grant of drawing is recorded but not applied.
     */
    public boolean isNetDisconnect;
    public NetworkMonitor networkMonitor;
    public BluetoothStateReceiver bluetoothStateReceiver;
    public Handler mHandler;
    public Dialog dialog;
    public AlertDialog mPenConnectDialog;
    public String penMacAddress;
    public RobotPenService robotPenService;
    public SharedPreferences sp;

    /**
     * Forwards each control-bar action to doodleView, and reports the tap as an analytics event
     * for every action except setAuthorize and refresh.
     */
    public ScribbleBarLayout.ScribbleClickListener controlListener = new ScribbleBarLayout.ScribbleClickListener() {

        @Override
        public void back() {
            doodleView.back();
            Reporter.getInstance().reportDoodleEvent(getContext(), "cancel_tap");
        }

        @Override
        public void forward() {
            doodleView.forward();
            Reporter.getInstance().reportDoodleEvent(getContext(), "uncancel_tap");
        }

        @Override
        public void onFingerClick(boolean doodleMode) {
            // Finger mode true turns drawing off and lets touches reach the web page; false does
            // the reverse.
            doodleView.setAuthorize(!doodleMode);
            webview.setCanTouchWeb(doodleMode);
            Reporter.getInstance().reportDoodleEvent(getContext(), "drag_tap");
        }

        @Override
        public void onColorClick(String color) {
            doodleView.setPaintColor(color);
            Reporter.getInstance().reportDoodleEvent(getContext(), "color_tap");
        }

        @Override
        public void onBushClick(ScribbleBarLayout.PenSize size) {
            // Mapping: MAX paints at 8, MIDDLE at 5 and MIN at 3; any other value is still stored
            // in penSize but leaves the paint size unchanged.
            penSize = size;
            if (size == ScribbleBarLayout.PenSize.MAX) {
                doodleView.setPaintSize(8);

            } else if (size == ScribbleBarLayout.PenSize.MIDDLE) {
                doodleView.setPaintSize(5);

            } else if (size == ScribbleBarLayout.PenSize.MIN) {
                doodleView.setPaintSize(3);
            }
            Reporter.getInstance().reportDoodleEvent(getContext(), "width_tap");
        }

        @Override
        public void setAuthorize() {
            doodleView.setAuthorize(true);
        }

        @Override
        public void refresh() {
            doodleView.offsetTopAndBottom(0);
        }
    };

    public DocumentFragment() {
    }

    /**
     * Resets the shared initial-permission flag to true and stores joinInfo in the arguments under
     * "joinInfo", where init reads it back.
     */
    public static DocumentFragment newInstance(WcrClassJoinInfo joinInfo) {
        initDoodleAuthorize = true;
        Bundle args = new Bundle();
        args.putParcelable("joinInfo", joinInfo);
        DocumentFragment fragment = new DocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument form, but sets the shared initial-permission flag to the given
     * value; being static, this affects every instance whose view is created afterwards.
     */
    public static DocumentFragment newInstance(WcrClassJoinInfo joinInfo, boolean isInitDoodleAuthorize) {
        initDoodleAuthorize = isInitDoodleAuthorize;
        Bundle args = new Bundle();
        args.putParcelable("joinInfo", joinInfo);
        DocumentFragment fragment = new DocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The flag is stored first so that initDocument can apply it to both players if this runs
     * before the views are bound.
     */
    public void setVideoPlayerCanClick (boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (playerVideo != null) {
            playerVideo.setVideoPlayerCanClick(isFullScreen);
        }
        if (playerVideo != null) {
            playerVideoAI.setVideoPlayerCanClick(isFullScreen);
        }
    }

    /**
     * This override and the next two call super and then pass the event to the analytics fragment
     * tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before init, because init dereferences them right away.
        View view = inflater.inflate(R.layout.liveui_fragment_document, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The web page starts out untouchable; setDoodleAuthorize and the finger-mode button
        // switch touch on and off later.
        webview.disableTouch();
        webview.disableLongClickable();
        webview.setCanTouchWeb(false);

        // The players observe this fragment's lifecycle, so they receive its start, stop and
        // destroy events.
        getLifecycle().addObserver(playerAudio);
        getLifecycle().addObserver(playerVideo);
        getLifecycle().addObserver(playerVideoAI);

        // init requires the arguments set by newInstance; joinInfo is used immediately below.
        joinInfo = getArguments().getParcelable("joinInfo");

        // The watermark is hidden unless isWatermarkShow returns exactly 1; setRlWatermarkUI
        // applies the same test each time it runs.
        if (joinInfo.getClassInfo().isWatermarkShow() != 1) {
            rlWatermark.setVisibility(View.GONE);
        }
        loadWaitingUrl();
        // Class types 7 and 9 both get the same 10 dp rounded outline.
        if (7 == joinInfo.getClassInfo().getClasstype()) {
            cflFragment.setViewOutline((int) DisplayUtils.dpToPixel(10), 2);
        }
        if (9 == joinInfo.getClassInfo().getClasstype()) {
            cflFragment.setViewOutline((int) DisplayUtils.dpToPixel(10), 2);
        }
        doodleControlBar.setListener(controlListener);
        // An ongoing small or group class starts with no scribble color selected; every other case
        // starts with blue.
        if (joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            doodleControlBar.setScribbleColor(null);

        } else if (joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            doodleControlBar.setScribbleColor(null);

        } else {
            doodleControlBar.setScribbleColor(ScribbleBarLayout.Colors.BLUE);
        }

        // Keeps the bar's undo and redo buttons in step with the doodle history.
        doodleView.setBackForwardListener(new ScribbleView.BackOrForwardIsEnable() {
            @Override
            public void isBackEnable(boolean backEnable) {
                doodleControlBar.setBackEnable(backEnable);
            }

            @Override
            public void isForwardEnable(boolean forwardEnable) {
                doodleControlBar.setForwardEnable(forwardEnable);
            }
        });

        // Status 0 is handled as a network loss: drawing is revoked, the loss is flagged and the
        // lost-connection label is shown. Any other status only hides the label; isNetDisconnect
        // stays set until onConnect.
        networkMonitor = new NetworkMonitor(status -> {
            if (status == 0) {
                setDoodleAuthorize(false);
                isNetDisconnect = true;
                showLostConnectionDialog();
            } else {
                dismissLostConnDialog();
            }
        });
        // hostActivity was set in onAttach, which runs before onCreateView.
        networkMonitor.startMonitor(hostActivity);

        // Only a class that has not started applies the initial flag; its value also becomes
        // lastAuthorize so that later grants and resumes start from it.
        if (ClassStatus.CLASS_PREPARE == joinInfo.getClassInfo().getClassState()) {
            setDoodleAuthorize(initDoodleAuthorize);
            lastAuthorize = initDoodleAuthorize;
        }

        initDocument();

        // sp is set here, in onCreateView, before onActivityCreated calls initBleRobotPenService,
        // so the saved pen address can be read there.
        if (supportRobotPen()) {
            sp = getActivity().getPreferences(Context.MODE_PRIVATE);

        }
    }

    /**
     * Each handler is registered under its own getDocumentType value, and openDoc picks a handler
     * by the incoming command's type, so those values must match the types the room sends.
     */
    private void initDocument() {
        WebDocument webDocument = new WebDocument(webview);

        VideoDocument videoDocument = new VideoDocument(playerVideo.getPlayer(), playerVideo);

        AudioDocument audioDocument = new AudioDocument(playerAudio.getPlayer(), playerAudio);

        // When the whiteboard opens, the watermark shows with its title and icon (isWaiting
        // false); when it is removed, the watermark is hidden.
        WhiteBoardDocument whiteBoardDocument = new WhiteBoardDocument(whiteBoardView, new WhiteBoardDocument.Listener() {
            @Override
            public void openDoc() {
                setRlWatermarkUI(false);
            }

            @Override
            public void removeDoc() {
                rlWatermark.setVisibility(View.GONE);
            }
        });

        AIDocument aiDocument = new AIDocument(playerVideoAI.getPlayer(), playerVideoAI);

        registerDocument(audioDocument.getDocumentType(), audioDocument);
        registerDocument(videoDocument.getDocumentType(), videoDocument);
        registerDocument(webDocument.getDocumentType(), webDocument);
        registerDocument(whiteBoardDocument.getDocumentType(), whiteBoardDocument);
        registerDocument(aiDocument.getDocumentType(), aiDocument);

        // This listener is attached to the web document only, so open timing, scroll and height
        // callbacks come only from web content.
        webDocument.registerDocumentListener(new AbstractDocument.SimpleDocumentListener() {
            @Override
            public void docOpened(DocCommand docCommand, boolean success, String errorMsg) {
                super.docOpened(docCommand, success, errorMsg);
                // Open time in milliseconds; for example, openTime 1000 and now 3500 give 2500 ms,
                // logged as 2.5 s.
                long dura = System.currentTimeMillis() - openTime;
                log("课件打开成功[%s] errorMessage[%s]", success, errorMsg);
                log("课件打开回调结果 -> %s", docCommand);
                log("课件打开用时 -> [%s ms], [%s s]", dura, dura * 1.0f / 1000);

                if (hostActivity != null) {
                    Reporter.getInstance().reportDocOpenRet(hostActivity, docCommand.getDocId(), docCommand.getDocType() + "", docCommand.getDocUrl(), dura + "");
                }
            }

            @Override
            public void docScrollResult(int deltaY) {
                super.docScrollResult(deltaY);
                log("课件滚动 -> %s", deltaY);
                // The page's scroll offset in dp is negated and converted to pixels and used as
                // the doodle layer's top margin, so strokes move with the page; deltaY 100 gives a
                // margin of minus 100 dp in pixels.
                int dy = (int) -DisplayUtils.dpToPixel(deltaY);
                setDoodleViewTopMargin(dy);
            }

            @Override
            public void docHeight(int height) {
                super.docHeight(height);
                log("课件高度 -> %s", height);
                // The drawing layer is resized to the document's full height, converted from dp,
                // so strokes can cover content below the first screen.
                ViewGroup.LayoutParams lp = doodleView.getLayoutParams();
                lp.height = (int) DisplayUtils.dpToPixel(height);
                doodleView.setLayoutParams(lp);
            }

            @Override
            public void docMessageSend(DocSendCommand cmd) {
                super.docMessageSend(cmd);
                log("课件执行命令回调 -> %s", cmd);
            }
        });
        // Applies a full-screen flag that setVideoPlayerCanClick may have stored before the
        // players existed.
        playerVideo.setVideoPlayerCanClick(isFullScreen);
        playerVideoAI.setVideoPlayerCanClick(isFullScreen);
    }

    private void setDoodleViewTopMargin(int marginTop) {
        // Requires doodleView's layout params to be MarginLayoutParams; the cast throws otherwise.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) doodleView.getLayoutParams();
        lp.topMargin = marginTop;
        doodleView.setLayoutParams(lp);
    }

    /**
     * Called only from setRoom, after all four view models are assigned; the listeners touch
     * views, so events must not arrive before onCreateView.
     */
    private void initViewModel() {
        doodleViewModel.addListener(new DoodleViewModel.SimpleListener() {
            @Override
            public void onAuthorize(boolean authorize) {
                super.onAuthorize(authorize);
                // No change is needed, but during a network loss the requested value is still
                // recorded for onConnect.
                if (authorize == doodleView.isAuthorize()) {
                    if (isNetDisconnect) {
                        lastAuthorize = authorize;
                    }
                    return;
                }
                // While disconnected, a grant is only recorded and a revoke is applied at once.
                // For example, drawing is off after the loss, a grant arrives and is stored, and
                // onConnect then turns drawing on because lastAuthorize is true.
                if (isNetDisconnect && authorize) {
                    lastAuthorize = authorize;
                    return;
                }
                setDoodleAuthorize(authorize);
                setAutoDraw(authorize);
                lastAuthorize = authorize;
                if (authorize) {
                    Toast.makeText(hostActivity, "您现在可以使用涂鸦工具", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(hostActivity, "您暂时不能使用涂鸦工具", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onConnect() {
                super.onConnect();
                if (lastAuthorize) {
                    setDoodleAuthorize(true);
                }
                isNetDisconnect = false;
            }
        });

        userViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override
            public void onUserJoined(WcrUser wcrUser) {
                super.onUserJoined(wcrUser);
                // When a teacher joins, the drawing layer is made visible and any open documents
                // under keys 8, 7 and 9 are removed.
                if ("teacher".equals(wcrUser.getActorType())) {
                    doodleView.setVisibility(View.VISIBLE);
                    closeMediaDoc();
                }
            }

            @Override
            public void onUserStatusChanged(WcrUser wcrUser, int i) {
                super.onUserStatusChanged(wcrUser, i);
                // A teacher whose status changes to 1 also closes those media documents.
                if ("teacher".equals(wcrUser.getActorType()) && i == 1) {
                    closeMediaDoc();
                }
            }

            @Override
            public void onUserLeft(WcrUser wcrUser) {
                super.onUserLeft(wcrUser);
                if ("teacher".equals(wcrUser.getActorType())) {
                    if (joinInfo != null && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
                        if (doodleControlBar.getVisibility() == View.VISIBLE) {
                            setDoodleAuthorize(false);
                            lastAuthorize = false;
                            doodleControlBar.setVisibility(View.GONE);

                            Toast.makeText(hostActivity, "您暂时不能使用涂鸦工具", Toast.LENGTH_SHORT).show();
                        }
                        setAutoDraw(false);
                        loadWaitingUrl();
                    }
                    if (documentMap != null) {
                        Document whiteBoard = documentMap.get(4);
                        if (whiteBoard != null) {
                            whiteBoard.removeDoc("");
                            setRlWatermarkUI(true);
                        }
                    }
                }
            }
        });

        roomViewModel.addListener(new RoomViewModel.SimpleListener() {
            @Override
            public void onClassStatusUpdate(int classState, String signature, long classStartTime) {
                super.onClassStatusUpdate(classState, signature, classStartTime);
                // A reported state of 0 revokes drawing; small and group classes also lose their
                // selected scribble color.
                if (classState == 0) {
                    setDoodleAuthorize(false);
                    lastAuthorize = false;

                    if (joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS) {
                        doodleControlBar.setScribbleColor(null);

                    } else if (joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
                        doodleControlBar.setScribbleColor(null);
                    }
                }
            }
        });
    }

    /**
     * Builds the waiting-page URL from the class's waiting document, with query parameters
     * beforeclass (1 in prepare, else 0), the encoded class title, and the encoded time range. The
     * range is the formatted start date-time and the end time joined by "-". The doodle layer then
     * switches to document id "0", page 0, so strokes from earlier documents are no longer shown.
     */
    private void loadWaitingUrl() {
        WcrClassJoinInfo.ClassInfo classInfo = joinInfo.getClassInfo();
        String schedualStartTime = classInfo.getSchedualStartTime();
        String schedualEndTime = classInfo.getSchedualEndTime();

        int beforeClass = 0;
        if (classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE)) {
            beforeClass = 1;//1未上课 ，0已上课
        }
        // Prepared and ongoing classes show the watermark in waiting mode, with the title and icon
        // hidden.
        if (classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE) || classInfo.getClassState().equals(ClassStatus.CLASS_ONGOING)) {
            setRlWatermarkUI(true);
        }
        String starTime = TimeUtils.getTimebyFormat(schedualStartTime, "yyyy年MM月dd日 HH:mm");
        String endTime = TimeUtils.getTimebyFormat(schedualEndTime, "HH:mm");
        String time = starTime + "-" + endTime;
        // Locale.ENGLISH keeps the %d digits ASCII on any device locale; Uri.encode keeps spaces
        // and separators in the title and time from breaking the query string.
        String format = String.format(Locale.ENGLISH, "%s?beforeclass=%d&name=%s&time=%s", classInfo.getWaitingDocument(), beforeClass, Uri.encode(classInfo.getClassTitle()), Uri.encode(time));
        log("加载课前url -> %s", format);
        SensorsDataAutoTrackHelper.loadUrl(webview, format);
        ScribbleManager.getsInstance().openDoc(doodleView, "0");
        ScribbleManager.getsInstance().showPage("0", 0);
    }

    /**
     * Drawing and web touch follow the same flag; the web view's clickable state is set to the
     * opposite. The bar is shown with the stored pen size on a grant and hidden on a revoke.
     */
    private void setDoodleAuthorize(boolean canDoodle) {
        doodleView.setAuthorize(canDoodle);
        if (canDoodle) {
            doodleControlBar.setPenSize(penSize);
            doodleControlBar.setVisibility(View.VISIBLE);
        } else {
            doodleControlBar.setVisibility(View.GONE);
        }
        webview.setClickable(!canDoodle);
        webview.setCanTouchWeb(canDoodle);
        log("涂鸦授权 %s", canDoodle);
    }

    /**
     * Removes the documents registered under keys 8, 7 and 9 when present; their docCmdMap entries
     * stay in place.
     */
    private void closeMediaDoc() {
        if (documentMap != null) {
            Document audio = documentMap.get(8);
            if (audio != null) {
                audio.removeDoc("");
            }
            Document video = documentMap.get(7);
            if (video != null) {
                video.removeDoc("");
            }
            Document aiVideo = documentMap.get(9);
            if (aiVideo != null) {
                aiVideo.removeDoc("");
            }
        }
    }

    /**
     * This handler and the web view's click handler both forward to callback and do nothing when
     * no callback is set.
     */
    @OnClick(R.id.one2one_doodle_view)
    public void onDoodleClick() {
        if (callback != null) {
            callback.onDocClick();
        }
    }

    @OnClick(R.id.one2one_document_webview)
    public void onWebClick() {
        if (callback != null) {
            callback.onDocClick();
        }
    }

    /**
     * Looks up the handler by the command's type. An unknown type skips everything except updating
     * docId, and docCmdMap gets the id only when a handler exists. Opening a key-5 document also
     * removes the key-4 document and starts the open timer.
     */
    @Override
    public void openDoc(DocCommand docCmd) {
        Document document = documentMap.get(docCmd.getDocType());
        if (document != null) {
            document.openDoc(docCmd);
            log("打开文档 -> %s", docCmd);

            if (docCmd.getDocType() == 5) {
                Document whiteBoard = documentMap.get(4);
                whiteBoard.removeDoc("");

                openTime = System.currentTimeMillis();
            }
            addDocCmd(docCmd);

            // Every type except 8 and 7 switches the doodle layer to this document's id and resets
            // the scroll margin to 0.
            if (8 != docCmd.getDocType() && 7 != docCmd.getDocType()) {
                ScribbleManager.getsInstance().openDoc(doodleView, docCmd.getDocId());
                setDoodleViewTopMargin(0);
            }

            if (hostActivity != null) {
                Reporter.getInstance().reportDocOpen(hostActivity, docCmd.getDocId(), docCmd.getDocType() + "", docCmd.getDocUrl());
            }

        }
        this.docId = docCmd.getDocId();
    }

    /**
     * Like gotoDocPage, adjustDocPosition and play, this finds the type through docCmdMap, so
     * commands for ids that were never opened, or were already minimized or removed, are ignored.
     */
    @Override
    public void scrollDoc(DocScrollCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                log("滚动文档 -> %s", cmd);
                document.scrollDoc(cmd);
            }
        }
    }

    /**
     * Gestures always go to the key-5 handler, whatever document id the command carries.
     */
    @Override
    public void gestureOnDoc(MouseEventCommand cmd) {
        Document document = documentMap.get(5);
        if (document != null) {
            log("手势文档 -> %s", cmd);
            document.gestureOnDoc(cmd);
        }
    }

    @Override
    public void gotoDocPage(GotoDocPageCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                log("跳转文档 -> %s", cmd);
                document.gotoDocPage(cmd);
                // The doodle layer turns to the same page index, so strokes stay with their page.
                ScribbleManager.getsInstance().showPage(cmd.getDocId(), cmd.getPageIndex());
            }
        }
    }

    @Override
    public boolean getDocAuthorized() {
        return false;
    }

    @Override
    public void setDocAuthorized(boolean authorized) {

    }

    @Override
    public void activeDoc(String docId) {
        DocCommand docCommand = docCmdMap.get(docId);
        if (docCommand != null) {
            log("激活文档 -> %s", docCommand);
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                document.activeDoc(docId);
            }
        }
        // The control bar is brought to the front even when the id is unknown, so a newly
        // activated document cannot cover it.
        doodleControlBar.bringToFront();
    }

    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                log("重新布局文档 -> %s", cmd);
                document.adjustDocPosition(cmd);
            }
        }
    }

    @Override
    public void sendMessageToDoc(DocSendCommand cmd) {
        Document document = documentMap.get(5);
        if (document != null) {
            log("执行课件命令 -> %s", cmd);
            document.sendMessageToDoc(cmd);
        }
    }

    @Override
    public void play(DocPlayControlCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                log("播放控制文档 -> %s", cmd);
                document.play(cmd);
            }
        }
    }

    @Override
    public void minDoc(String docId) {
        // The id is dropped from docCmdMap even when no handler is found, so later commands for it
        // are ignored until it is opened again.
        DocCommand docCommand = docCmdMap.get(docId);
        if (docCommand != null) {
            log("最小化文档 -> %s", docCommand);
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                document.minDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    @Override
    public int getDocumentType() {
        // Returns -1 because this fragment is a container for handlers, not a document of any
        // type.
        return -1;
    }

    @Override
    public void removeDoc(String docId) {
        DocCommand docCommand = docCmdMap.get(docId);
        if (docCommand != null) {
            log("关闭文档 -> %s", docCommand);
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                document.removeDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    /**
     * Forwards to every registered handler; a null or empty map does nothing.
     */
    @Override
    public void clearListeners() {
        if (documentMap != null) {
            for (Document document : documentMap.values()) {
                document.clearListeners();
            }
        }
    }

    @Override
    public void registerDocument(int documentType, Document document) {
        if (documentMap == null) {
            documentMap = new ConcurrentHashMap<>();
        }
        documentMap.put(documentType, document);

    }

    @Override
    public void unRegisterDocument(int documentType) {
        if (documentMap == null || documentMap.isEmpty()) {
            return;
        }
        documentMap.remove(documentType);
    }

    @Override
    public void unRegisterDocument(Document document) {
        if (documentMap == null || documentMap.isEmpty()) {
            return;
        }
        documentMap.remove(document.getDocumentType());
    }

    @Override
    public void registerDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document d : documentMap.values()) {
                d.registerDocumentListener(listener);
            }
        }
    }

    @Override
    public void unRegisterDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document document : documentMap.values()) {
                document.unRegisterDocumentListener(listener);
            }
        }
    }

    private void addDocCmd(DocCommand docCmd) {
        // A second open of the same id replaces the stored command, so lookups use the latest type
        // and URL.
        if (docCmdMap == null) {
            docCmdMap = new ConcurrentHashMap<>();
        }
        docCmdMap.put(docCmd.getDocId(), docCmd);
    }

    /**
     * Gets the four view models from the room and passes this fragment to the document view model
     * as its DocumentView, tied to this fragment's lifecycle. It also adds the room listeners.
     */
    public void setRoom(Room room) {
        documentViewModel = room.getViewModel(DocumentViewModel.class);
        doodleViewModel = room.getViewModel(DoodleViewModel.class);
        userViewModel = room.getViewModel(OnlineUserViewModel.class);
        roomViewModel = room.getViewModel(RoomViewModel.class);

        documentViewModel.setDocument(this);
        getLifecycle().addObserver(documentViewModel);
        initViewModel();

        room.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int reason) {
                super.beforeLeave(reason);
                // Leaving the room with reason 1 closes media documents and reloads the waiting
                // page.
                if (reason == 1) {
                    closeMediaDoc();
                    loadWaitingUrl();
                }
            }
        });
    }

    @Override
    public String getDocumentId() {
        return docId;
    }

    private boolean supportRobotPen() {
        // False when joinInfo has not been read yet, so calls made before init never start pen
        // code.
        return joinInfo != null && joinInfo.getClassInfo().isSupportRobotPen();
    }

    public void log(String format, Object... args) {
        LiveRoomManager.logger().log(format, args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity and throws otherwise.
        hostActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so sp, doodleView and laserPen already exist when the pen
        // service is set up.
        if (supportRobotPen()) {
            initBleRobotPenService();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: ask to pair, 2: paired toast, 3: failed toast, 4: connect saved pen, 5: scan again
        mHandler = new Handler(msg -> {
            switch (msg.what) {
                case 1:
                    showPenConnectDialog();
                    break;
                case 2:
                    showConnectSuccessToast();
                    break;
                case 3:
                    showConnectFailToast();
                    break;
                case 4:
                    connect(penMacAddress);
                    break;
                case 5:
                    startScan();
                    break;
            }
            return true;
        });

    }

    /**
     * With a saved address, a connect is posted to run after 3 s (message 4); with none, scanning
     * starts at once. The Bluetooth state receiver is registered on the context and unregistered
     * in destroy.
     */
    public void initBleRobotPenService() {
        robotPenService = ScribbleManager.getsInstance().getRobotPenService();
        robotPenService.init(getContext());
        robotPenService.setScribbleView(doodleView, true, true, true);
        robotPenService.setOnRobotPenListener(this);
        robotPenService.setLaserPen(laserPen);
        penMacAddress = getConnectInfo();
        if (TextUtils.isEmpty(penMacAddress)) {
            startScan();
        } else {
            mHandler.sendEmptyMessageDelayed(4, 3000L);
        }
        bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getContext().registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    public void startScan() {
        // A scan happens only with a pen service, Bluetooth on and fewer than four attempts; each
        // call, including automatic retries, uses up one attempt.
        if (robotPenService != null && retryConnectCount <= 3 && robotPenService.isBluetoothEnable()) {
            retryConnectCount++;
            robotPenService.setScanCallback(new RobotScanCallback() {
                @Override
                public void onResult(BluetoothDevice device, int rssi, boolean mayBeRobotPen) {
                    // The first device reported is taken, whatever mayBeRobotPen says; scanning
                    // stops and the pairing dialog is requested through message 1.
                    stopScan();
                    penMacAddress = device.getAddress();
                    LiveRoomManager.logger().log("扫描到设备 address:%s", penMacAddress);
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFailed(int errorCode) {
                    // A failed scan schedules another after 3 s, which succeeds only while
                    // attempts remain.
                    mHandler.sendEmptyMessageDelayed(5, 3000L);
                    LiveRoomManager.logger().log("扫描失败:%d", errorCode);
                }
            });
            robotPenService.startScan();
            LiveRoomManager.logger().log("开始扫描 retryConnectCount:%d", retryConnectCount);
        }
    }

    public void stopScan() {
        if (robotPenService != null) {
            robotPenService.stopScan();
        }
    }

    private String getConnectInfo() {
        // Returns "" when sp was never set, which is the case when the pen is not supported, so
        // initBleRobotPenService falls back to scanning.
        if (sp == null) {
            return "";
        }
        return sp.getString(MAC_ADDRESS_KEY, "");
    }

    private void saveConnectInfo(String mac) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(MAC_ADDRESS_KEY, mac).apply();
    }

    private void removeConnectInfo() {
        if (sp == null) {
            return;
        }
        sp.edit().remove(MAC_ADDRESS_KEY).apply();
    }

    /**
     * The result arrives later through onConnected or onConnectFailed; without a service, an
     * address or Bluetooth, the call only logs.
     */
    public void connect(String macAddress) {
        if (robotPenService != null && !TextUtils.isEmpty(macAddress) && robotPenService.isBluetoothEnable()) {
            LiveRoomManager.logger().log("开始连接设备 address:%s", macAddress);
            robotPenService.connect(macAddress);
        } else {
            Logger.d("未初始化或蓝牙未开启");
        }
    }

    public void disconnect() {
        if (robotPenService != null) {
            connected = false;
            robotPenService.disconnect();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        webview.onResume();
        doodleView.post(() -> {
            if (doodleView != null) {
                doodleView.drawAction(true);
            }
        });
        stopped = false;
        onResumeTips();
        if (lastAuthorize) {
            setAutoDraw(true);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    public void onResumeTips() {
        // Shows the paired toast 800 ms after resuming, and only while a pen is connected.
        if (connected) {
            mHandler.sendEmptyMessageDelayed(2, 800L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        setAutoDraw(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        webview.onPause();
    }

    @Override
    public void onDisconnected() {
        if (connected) {
            connected = false;
            mHandler.sendEmptyMessageDelayed(5, 3000L);
        }
        LiveRoomManager.logger().log("断开连接");
    }

    @Override
    public void onConnectFailed(int reasonCode) {
        mHandler.sendEmptyMessage(3);
        removeConnectInfo();
        mHandler.sendEmptyMessageDelayed(5, 3000L);
        LiveRoomManager.logger().log("连接失败，reasonCode：%d", reasonCode);
    }

    @Override
    public void onConnected(int penType) {
        connected = true;
        mHandler.sendEmptyMessage(2);
        saveConnectInfo(penMacAddress);
        retryConnectCount = 0;
        LiveRoomManager.logger().log("连接成功，penType：%d", penType);
    }

    @Override
    public void onReceiveDot(DevicePoint dot) {
    }

    @Override
    public void onRemainBattery(int level) {
        LiveRoomManager.logger().log("剩余电量：%d", level);
    }

    private void showPenConnectDialog() {
        // Does nothing without a scanned address. The dialog is built once and reused, and it
        // cannot be cancelled; the pair button connects to penMacAddress as it is at click time,
        // and the cancel button only records the analytics event.
        if (TextUtils.isEmpty(penMacAddress)) {
            return;
        }
        if (mPenConnectDialog == null) {
            mPenConnectDialog = new AlertDialog.Builder(getContext())
                    .setTitle("配对智能笔")
                    .setMessage("检测到智能笔TB8，是否匹配")
                    .setCancelable(false)
                    .setNegativeButton("取消",
                            (d, w) -> {
                                SensorsDataAutoTrackHelper.trackDialog(d, w);
                            })
                    .setPositiveButton("匹配",
                            (d, w) -> {
                                connect(penMacAddress);
                                SensorsDataAutoTrackHelper.trackDialog(d, w);
                            })
                    .create();
        }
        mPenConnectDialog.show();
    }

    private void showConnectSuccessToast() {
        ToastUtils.show(getContext(), "已匹配到智能笔TB8");
    }

    private void showConnectFailToast() {
        ToastUtils.show(getContext(), "匹配失败");
    }

    public void setAutoDraw(boolean autoDraw) {
        // Does nothing when the pen service was never started.
        if (robotPenService != null) {
            robotPenService.setAutoDraw(autoDraw);
        }
    }

    @OnClick(R.id.tv_cour_lost_connection)
    public void onLostConnClick() {
        dismissLostConnDialog();
    }

    private void showLostConnectionDialog() {
        tvLostConnection.setVisibility(View.VISIBLE);
    }


    private void dismissLostConnDialog() {
        tvLostConnection.setVisibility(View.GONE);
    }

    private void setRlWatermarkUI(boolean isWaiting) {

        if (joinInfo.getClassInfo().isWatermarkShow() != 1) {
            rlWatermark.setVisibility(View.GONE);
        } else {
            rlWatermark.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
            ivTitleIcon.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroy();
        networkMonitor.stopMonitor(hostActivity);
    }

    @Override
    public void destroy() {
        dismissLostConnDialog();
        disconnect();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (bluetoothStateReceiver != null) {
            getContext().unregisterReceiver(bluetoothStateReceiver);
        }
        webview.destroy();
        if (documentMap != null) {
            documentMap.clear();
        }
        if (docCmdMap != null) {
            docCmdMap.clear();
        }
        ScribbleManager.getsInstance().release();
    }

    public void setColorGone() {
        // Acts only while the control bar is visible.
        if (doodleControlBar != null && doodleControlBar.getVisibility() == View.VISIBLE) {
            doodleControlBar.setColorGone();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setWhiteBoardColor(String color) {
        if (documentMap == null) {
            return;
        }
        for (Document document : documentMap.values()) {
            if (document instanceof WhiteBoardDocument) {
                document.setWhiteBoardColor(color);
            }
        }
    }

    /**
     * Bluetooth turning on while no pen is connected schedules a scan after 2 s; turning off only
     * clears the connected flag.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (blueState == BluetoothAdapter.STATE_ON) {
                    if (!connected) {
                        mHandler.sendEmptyMessageDelayed(5, 2000L);
                    }
                } else if (blueState == BluetoothAdapter.STATE_OFF) {
                    connected = false;
                }
            }
        }
    }

    /**
     * Notified when the doodle layer or the web view is clicked.
     */
    public interface Callback {
        void onDocClick();
    }
}
