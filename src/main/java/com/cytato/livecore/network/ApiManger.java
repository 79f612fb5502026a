/*
 * Builds the RxJava request chains for the live classroom backend: awards, user and room
 * configuration, RTC channel lookup, replays, log upload settings, roll call, OSS credentials and
 * answer submission. Most methods read ids and the user token out of a WcrClassJoinInfo, put them
 * into arguments or a query map, call the matching ApiService method and attach ApiErrorRetry.
 * Some of them also move delivery to the main thread. getChannel is the multi-step flow and the
 * only code in this class that sets configInfo. getRoomConfig depends on that field, so getChannel
 * must have run on the same instance first.
 */
package com.cytato.livecore.network;

import com.cytato.commonutils.encryption.MD5Util;
import com.cytato.commonutils.network.ApiErrorRetry;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.HttpResultFunc;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.AllAward;
import com.cytato.livecore.model.Award;
import com.cytato.livecore.model.OnlineTestMsg;
import com.cytato.livecore.model.OssSts;
import com.cytato.livecore.model.ReplayResult;
import com.cytato.livecore.model.ReplayVideoState;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.UserLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.request.RequestParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class ApiManger {

    /**
     * This is the text that is MD5-hashed into the appsign header of getOssAuth, and the %s takes
     * the per-call uuid.
     */
    public static final String OSS_APPSIGN_FORMAT = "appuniqid=%s&appkey=YOUR_APP_KEY";
    public static ApiManger instance;
    public ApiService apiService;
    public UserLevelConfigInfo configInfo;
    /**
     * Holds the base URL the instance was built with. It is null after the no-argument
     * constructor, which makes the next getInstance(String) call rebuild the instance.
     */
    public String curUrl;

    public ApiManger() {
        apiService = HttpManager.getInstance().getNetworkApi(URL.APIHOSTURL, ApiService.class);
    }

    public ApiManger(String baseUrl) {
        apiService = HttpManager.getInstance().getNetworkApi(baseUrl, ApiService.class);
        this.curUrl = baseUrl;
    }

    /**
     * Lazily creates the instance against URL.APIHOSTURL. An existing instance is returned
     * whatever base URL it was built with.
     */
    public static ApiManger getInstance() {
        if (instance == null) {
            instance = new ApiManger();
        }
        return instance;
    }

    /**
     * 同getInstance但可以设置baseUrl
     */
    public static ApiManger getInstance(String baseUrl) {
        if (instance == null) {
            instance = new ApiManger(baseUrl);
        } else {
            // A different base URL replaces the shared instance with a new one whose configInfo
            // starts out null. For example, calling with host A and then host B leaves only the B
            // instance reachable, and getRoomConfig on it throws until getChannel runs again.
            if (instance.curUrl == null || !instance.curUrl.equals(baseUrl)) {
                instance = new ApiManger(baseUrl);
            }
        }
        return instance;
    }

    /**
     * When isStudent is false, empty strings are sent for the class, institution, user and token
     * arguments. The class UUID is always sent as the first argument, and the award name is fixed
     * to all.
     */
    public Observable<AllAward> getAllAward(WcrClassJoinInfo classInfo, boolean isStudent) {
        String cid = "";
        String instid = "";
        String uid = "";
        String token = "";
        if (isStudent) {
            cid = classInfo.getClassInfo().getClassUUID();
            instid = classInfo.getClassInfo().getInstitutionID();
            uid = classInfo.getUser().getUserId();
            token = classInfo.getUser().getUserToken();
        }
        return apiService.requestAllAward(classInfo.getClassInfo().getClassUUID(),
                "all",
                cid,
                instid,
                uid,
                token)
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same argument rules as getAllAward, but asks for one named award.
     */
    public Observable<Award> getAward(WcrClassJoinInfo classInfo, String awardName, boolean isStudent) {
        String cid = "";
        String instid = "";
        String uid = "";
        String token = "";
        if (isStudent) {
            cid = classInfo.getClassInfo().getClassUUID();
            instid = classInfo.getClassInfo().getInstitutionID();
            uid = classInfo.getUser().getUserId();
            token = classInfo.getUser().getUserToken();
        }
        return apiService.requestAward(classInfo.getClassInfo().getClassUUID(),
                awardName,
                cid,
                instid,
                uid,
                token)
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取rtc频道id，涉及到UserLevelConfigInfo和RoomLeveleConfigInfo的获取
     */
    public Observable<String> getChannel(WcrClassJoinInfo classInfo, WcrContext wcrContext) {
        // This runs at call time, before anything subscribes, so the context holds the join info
        // even if the chain never completes.
        wcrContext.setClassJoinInfo(classInfo);
        // The steps run strictly in order, each using the previous result: the user config
        // supplies the business server URL for the room config, the room config decides whether
        // group info is fetched, and only then is the channel address requested. ApiErrorRetry
        // wraps the whole chain, so a retry resubscribes from the user config request.
        return apiService.requestUserConfigure(RequestParam.getUserInfoParam(classInfo))//userConfig
                .compose(RxUtils.schedulerTransformIO())
                .flatMap(userLevelConfigInfo -> {
                    configInfo = userLevelConfigInfo;
                    wcrContext.setUserLevelConfigInfo(userLevelConfigInfo);
                    String baseUrl = userLevelConfigInfo.getBusinessServerUrl();
                    log("get UserLevelConfigInfo success -> %s", configInfo.toString());
                    // The room config URL is the business server URL from the user config with
                    // /service/ini/class appended.
                    return apiService.requestRoomLevelConfigInfo(baseUrl + "/service/ini/class", RequestParam.getRoomInfoReq(classInfo))//roomConfig
                            .map(new HttpResultFunc<>());
                })
                .flatMap(roomLevelConfigInfo -> {
                    wcrContext.setRoomConfigInfo(roomLevelConfigInfo);
                    log("get cofig info success -> %s", roomLevelConfigInfo.toString());
                    // classtype 7 为小班课
                    if (7 == classInfo.getClassInfo().getClasstype() && !roomLevelConfigInfo.isLightLevel()) {
                        //如果是小班课获取分组配置
                        return apiService.requestSmallClassGroupInfo("Bearer " + classInfo.getUser().getUserToken(),
                                classInfo.getClassInfo().getClassUUID())
                                .map(new HttpResultFunc<>());
                    } else {
                        //无需分组配置，返回空列表
                        return Observable.fromArray(new List[]{new ArrayList<>()});
                    }
                })
                .flatMap(smallClassGroupInfos -> {
                    // The else branch emits one empty list, so the chain still reaches the channel
                    // request. Only a non-empty list is stored in the context, and otherwise any
                    // groups already stored stay as they were.
                    if (smallClassGroupInfos != null && smallClassGroupInfos.size() != 0) {
                        wcrContext.setSmallClassGroups(smallClassGroupInfos);
                    }
                    //请求频道信息
                    return apiService.requestChannelAddress(RequestParam.getChannelReq(classInfo))
                            .map(new HttpResultFunc<>());
                })
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取组奖励
     */
    public Observable<AllAward> getGroupAward(WcrClassJoinInfo classInfo) {
        // The user token goes in as a Bearer credential rather than as a query value.
        return apiService.requestGroupAward("Bearer " + classInfo.getUser().getUserToken(), classInfo.getClassInfo().getClassUUID())
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取学员回放状态
     */
    public Observable<ReplayVideoState> getReplayStatus(WcrClassJoinInfo classIfno) {
        // Replay status is looked up by the class UUID, whereas getReplayResult uses the real
        // class id.
        HashMap<String, String> query = new HashMap<>(1);
        query.put("lesson_id", classIfno.getClassInfo().getClassUUID());

        return apiService.getReplayState(query)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 获取学员回放地址
     */
    public Observable<ApiResult<ReplayResult>> getReplayResult(WcrClassJoinInfo classIfno) {
        HashMap<String, String> query = new HashMap<>(4);
        query.put("lesson_id", classIfno.getClassInfo().getRealClassID());

        query.put("institution_id", classIfno.getClassInfo().getInstitutionID());
        query.put("user_id", classIfno.getUser().getUserId());
        query.put("third_token", classIfno.getUser().getUserToken());
        // The user token is sent twice: as third_token in the query and as the Bearer header.
        String token = String.format("Bearer %s", classIfno.getUser().getUserToken());
        return apiService.getReplayDetail(token, query)
                .retryWhen(new ApiErrorRetry());
    }

    public Observable<RoomLevelConfigInfo> getRoomConfig(WcrClassJoinInfo classInfo) {
        // Both checks throw at call time rather than through onError. Callers must catch the
        // exception or make sure getChannel has already stored configInfo on this instance.
        if (classInfo == null) {
            throw new NullPointerException("WCRClassJoinInfo is null, should enter room first");
        }
        if (configInfo == null) {
            throw new NullPointerException("UserLevelConfigInfo is null, should enter room first");
        }
        String url = String.format("%s/service/ini/class", configInfo.getBusinessServerUrl());
        return apiService.requestRoomLevelConfigInfo(url, RequestParam.getRoomInfoReq(classInfo))
                .compose(RxUtils.schedulerTransform())
                .retryWhen(new ApiErrorRetry())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取日志上传的配置信息
     */
    public Observable<UploadLogFileInfo> getUploadInfo(WcrClassJoinInfo classInfo) {
        Map<String, String> query = new HashMap<>(5);
        // uid and guid both carry the user id, and classtype is sent as its decimal text.
        query.put("uid", classInfo.getUser().getUserId());
        query.put("classtype", "" + classInfo.getClassInfo().getClasstype());
        query.put("guid", classInfo.getUser().getUserId());
        query.put("instid", classInfo.getClassInfo().getInstitutionID());
        query.put("lesson_id", classInfo.getClassInfo().getRealClassID());
        return apiService.getUploadLogInfo(query)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 签到检查是否被点名
     */
    public Observable<ApiResult> signStudent(WcrClassJoinInfo classInfo, String signUuid) {
        Map<String, String> query = new HashMap<>(5);
        query.put("institution_id", classInfo.getClassInfo().getInstitutionID());
        query.put("user_id", classInfo.getUser().getUserId());
        query.put("teacher_id", classInfo.getClassInfo().getTeacherID());
        query.put("lesson_id", classInfo.getClassInfo().getClassUUID());
        query.put("key", signUuid);
        String token = classInfo.getUser().getUserToken();
        return apiService.signStudent("Bearer " + token, query)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 签到检查未点名的情况
     */
    public Observable<ApiResult> reportUnSign(WcrClassJoinInfo classInfo, String signUuid) {
        // Builds the same five values as signStudent and differs only in the endpoint it calls.
        Map<String, String> query = new HashMap<>(5);
        query.put("institution_id", classInfo.getClassInfo().getInstitutionID());
        query.put("user_id", classInfo.getUser().getUserId());
        query.put("teacher_id", classInfo.getClassInfo().getTeacherID());
        query.put("lesson_id", classInfo.getClassInfo().getClassUUID());
        query.put("key", signUuid);
        String token = classInfo.getUser().getUserToken();
        return apiService.reportUnSign("Bearer " + token, query)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 签到报名
     */
    public Observable<ApiResult> signUpStudent(WcrClassJoinInfo classInfo) {
        // Unlike the roll-call calls, this sends the user name and sends no teacher id or key.
        Map<String, String> query = new HashMap<>(4);
        query.put("institution_id", classInfo.getClassInfo().getInstitutionID());
        query.put("user_id", classInfo.getUser().getUserId());
        query.put("lesson_id", classInfo.getClassInfo().getClassUUID());
        query.put("user_name", classInfo.getUser().getUserName());
        String token = classInfo.getUser().getUserToken();
        return apiService.signUpStudent("Bearer " + token, query)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 获取OSS授权信息
     */
    public Observable<OssSts> getOssAuth() {

        // A fresh uuid per call goes both into the body as appuniqid and into the hashed appsign
        // header, so the two always match within one request.
        String uuid = UUID.randomUUID().toString();

        Map<String, String> head = new HashMap<>(2);
        head.put("appid", "YOUR_APP_ID");
        head.put("appsign", MD5Util.MD5(String.format(OSS_APPSIGN_FORMAT, uuid)));

        Map<String, String> body = new HashMap<>(1);
        body.put("appuniqid", uuid);

        return apiService.getOssToken(head, body)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 提交答题结果
     */
    public Observable<ApiResult> submitAnswer(int tid, WcrClassJoinInfo classInfo, String option) {
        // Sends a fixed type of 1 and uses the class's own type as ctype. Locale.ENGLISH keeps tid
        // in ASCII digits whatever the device locale, so 42 is sent as 42.
        Map<String, String> query = new HashMap<>();
        query.put("cid", classInfo.getClassInfo().getClassUUID());
        query.put("ctype", String.valueOf(classInfo.getClassInfo().getClasstype()));
        query.put("type", String.valueOf(1));
        query.put("uid", classInfo.getUser().getUserId());
        query.put("uname", classInfo.getUser().getUserName());
        query.put("umobile", classInfo.getUser().getPhoneNumber());
        query.put("tid", String.format(Locale.ENGLISH, "%d", tid));
        query.put("option", option);
        return apiService.submitAnswerResult(query)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * 在线测试
     */
    public Observable<ApiResult> submitAnswerResult(WcrClassJoinInfo classInfo, OnlineTestMsg testMsg, String option) {
        // Posts to the same endpoint as submitAnswer, but ctype is fixed to 5, and tid and type
        // come from the online test message's command args.
        Map<String, String> query = new HashMap<>(8);
        query.put("cid", classInfo.getClassInfo().getClassUUID());
        query.put("ctype", "5");
        query.put("uid", classInfo.getUser().getUserId());
        query.put("uname", classInfo.getUser().getUserName());
        query.put("umobile", classInfo.getUser().getPhoneNumber());
        query.put("tid", String.format(Locale.ENGLISH, "%d", testMsg.getCommand().getArgs().getTid()));
        query.put("type", testMsg.getCommand().getArgs().getType());
        query.put("option", option);
        return apiService.submitAnswerResult(query)
                .retryWhen(new ApiErrorRetry());
    }

    /**
     * Forwards to the room logger with printf-style arguments.
     */
    private void log(String string, Object... args) {
        LiveRoomManager.logger().log(string, args);
    }
}
