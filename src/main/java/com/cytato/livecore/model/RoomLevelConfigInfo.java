/*
 * Holds one room's configuration as a flat set of public fields: service addresses, stream SDK
 * settings, capture and preview quality, class scenario and mode switches, connect-mic timings,
 * large-class thresholds and a list of pull lines. The Gson SerializedName annotations tie two
 * fields to JSON keys that differ from their Java names, and Gson's default naming matches every
 * other field by its own name. Several on/off flags are held as text, and newScribble is the only
 * one with a helper that turns its text into a boolean. The fields are public, so getters, setters
 * and direct writes are interchangeable, and nothing validates or cross-checks the values.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one runs the field initializers. An
 * object built through it keeps those defaults for any key missing from the parsed data. Every
 * other field left unset stays null, 0 or false.
 */
public class RoomLevelConfigInfo {

    //类型，音视频、英福美威、直播等

    public String streamService;
    //流服务地址拉流
    public String streamServerUrl;
    //IM地址
    public String imPageUrl;
    //评估系统地址
    public String evaluateUrl;
    //线上录制地址
    public String recordServerUrl;
    //回放服务地址
    public String replayServerUrl;
    //云盒子url
    public String cloudboxUrl;
    // 涂鸦服务地址
    public String scribbleServerUrl;
    //在线测试地址
    public String onlinetestUrl;
    //在线测试获取答案结果地址
    public String onlinetestAnswerUrl;
    //用户列表地址
    public String userListPageUrl;
    //OSS bucket名称
    public String ossBucketName;
    //视频码率值 只是本地回显用
    public String captureBitrate;
    //视频帧率
    public String captureFps;

    //0：普通班；1：伪大班；2：小班；
    public String scenario;
    //0(多视频版)：cdn、hls、视频旁路、从服务器拉流；
    // 1(单视频版)：音频：cdn、hls、视频旁路、从服务器拉流；视频：cdn、hls、视频旁路、从服务器拉流
    public String largeClassSubMode;
    //是否启用本地录制 true/false
    public String enableClientRecord;
    //是否启用服务器录制 true/false
    public String enableServerRecord;
    //课堂回放地址
    public String normalLargeClassReplayUrl;
    //开始上课后是否允许进行直播推流，true(允许)/false(不允许)
    public String streamSessionEnabledAfterJoinClass;

    //CDN流的地址
    public String streamCDNs;
    //生成回放视频时的等待时间
    public String replayReadyTime;
    //视频流SDK 的appId
    public String streamSdkAppId;
    //视频流SDK 的业务类型
    public int streamSdkBusinessType;
    //视频流SDK 签名用的加密key
    public String streamSdkSignKey;
    //是否开启弱网，若不开启即是高清模式
    public boolean lightLevel;
    //视频画质
    public String encodedResolution;
    //视频预览画质
    public String previewResolution;
    //视频预览码率大小(拉模式或者弱网有效)
    public String previewCaptureBitrate;
    //视频预览帧率大小(拉模式或者弱网有效)
    public String previewCaptureFps;
    //将文档以视频流推送到服务端； 0 不使用视频流发布文档 1、使用视频流发布文档
    public String publishDocumentByVideo;
    // 视频播放的备份地址
    @SerializedName("vodUrls")
    public String replayBackupUrls;
    // 新涂鸦服务的地址
    public String newScribbleServerUrl;
    //是否开启新涂鸦服务，值为"true"时开启，默认不启用
    public String newScribble = "";
    // 课堂的实例id
    public String innerInstId = "";
    // 涂鸦端口
    public String scribbleport;
    // 上课时是否翻转前置摄像机的图像
    public int videomirrormode;
    // 课件白板的背景图片
    public String whiteboardBackground;
    //连麦流服务提供商
    public String lianMaiStreamService = "zego";
    //连麦申请后等待老师应答的时间间隔（单位：秒）
    public int lianMaiConnectingTime = 3;
    //连麦申请后保留的时间（单位秒）
    public int lianMaiHandupKeepTime = 60;
    //获取到老师应答后的提示时间（单位秒）
    public int lianMaiPromptTime = 10;
    //连麦信息
    public String lianMaiStreamSdkAppId;
    //连麦信息
    public String lianMaiStreamSdkSignKey;
    //拉取流的逻辑
    public List<NewPullListBean> new_pull_list;


    /**
     * These are the text values a small-class mode can be compared against, and since they are
     * Strings that comparison needs equals. Nothing in this class checks that smallClassMode holds
     * one of the three.
     */
    public static final String SMALLCLASS_MODE_ALL = "all";
    public static final String SMALLCLASS_MODE_PARTIAL = "partial";
    public static final String SMALLCLASS_MODE_SUPER = "super";
    //小班课模式 全员互动就是all,小组主播就是partial
    public String smallClassMode;
    //大班课弱网时推流停止阈值
    public int large_stop_connect_student;
    //大班课发言指令总人数上限值
    public int large_command_max_student;
    //大班课弱网时禁止发言阈值
    public int large_stop_talk_student;
    //大班课下行带宽不足时停止推流的节点数
    public int large_online_nums;

    //录播地址
    @SerializedName("recordurl")
    public String recordUrl;

    /**
     * Returns the raw text, which starts as an empty string rather than null. Use
     * isNewScribbleServer for the on/off decision.
     */
    public String getNewScribble() {
        return newScribble;
    }

    /**
     * Stores the text exactly as given, with no trimming or case change. Only the exact lowercase
     * "true" later switches the new scribble service on.
     */
    public void setNewScribble(String newScribble) {
        this.newScribble = newScribble;
    }

    /**
     * Calls equals on the literal, so a null newScribble gives false instead of throwing. The
     * match is exact and case-sensitive: "true" gives true, while "TRUE", " true" and the default
     * "" all give false.
     */
    public boolean isNewScribbleServer() {
        return "true".equals(newScribble);
    }

    /**
     * Not linked to newScribble. Nothing here ensures an address is present when
     * isNewScribbleServer returns true, so callers that use it need their own null or empty check.
     */
    public String getNewScribbleServerUrl() {
        return newScribbleServerUrl;
    }

    public void setNewScribbleServerUrl(String newScribbleServerUrl) {
        this.newScribbleServerUrl = newScribbleServerUrl;
    }

    public String getWhiteboardBackground() {
        return whiteboardBackground;
    }

    public void setWhiteboardBackground(String whiteboardBackground) {
        this.whiteboardBackground = whiteboardBackground;
    }

    /**
     * Unlike most string fields, this one starts as an empty string. A caller therefore sees ""
     * rather than null when the value was never set or parsed.
     */
    public String getInnerInstId() {
        return innerInstId;
    }

    public void setInnerInstId(String innerInstId) {
        this.innerInstId = innerInstId;
    }

    /**
     * An int, so a missing value reads as 0 and cannot be told apart from an explicit 0. This
     * class does not define what each number means.
     */
    public int getVideomirrormode() {
        return videomirrormode;
    }

    public void setVideomirrormode(int videomirrormode) {
        this.videomirrormode = videomirrormode;
    }

    public String getScribbleport() {
        return scribbleport;
    }

    /**
     * The parameter is spelled scribblePort, but the field is the all-lowercase scribbleport. The
     * field's name is the one a name-based Gson mapping matches.
     */
    public void setScribbleport(String scribblePort) {
        this.scribbleport = scribblePort;
    }

    /**
     * Plain text with no fixed set of values in this class, so callers decide by comparing it
     * themselves.
     */
    public String getStreamService() {
        return streamService;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public String getStreamServerUrl() {
        return streamServerUrl;
    }

    public void setStreamServerUrl(String streamServerUrl) {
        this.streamServerUrl = streamServerUrl;
    }

    public String getImPageUrl() {
        return imPageUrl;
    }

    public void setImPageUrl(String imPageUrl) {
        this.imPageUrl = imPageUrl;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public String getRecordServerUrl() {
        return recordServerUrl;
    }

    public void setRecordServerUrl(String recordServerUrl) {
        this.recordServerUrl = recordServerUrl;
    }

    public String getReplayServerUrl() {
        return replayServerUrl;
    }

    public void setReplayServerUrl(String replayServerUrl) {
        this.replayServerUrl = replayServerUrl;
    }

    public String getCloudboxUrl() {
        return cloudboxUrl;
    }

    public void setCloudboxUrl(String cloudboxUrl) {
        this.cloudboxUrl = cloudboxUrl;
    }

    public String getScribbleServerUrl() {
        return scribbleServerUrl;
    }

    public void setScribbleServerUrl(String scribbleServerUrl) {
        this.scribbleServerUrl = scribbleServerUrl;
    }

    public String getOnlinetestUrl() {
        return onlinetestUrl;
    }

    public void setOnlinetestUrl(String onlinetestUrl) {
        this.onlinetestUrl = onlinetestUrl;
    }

    public String getOnlinetestAnswerUrl() {
        return onlinetestAnswerUrl;
    }

    public void setOnlinetestAnswerUrl(String onlinetestAnswerUrl) {
        this.onlinetestAnswerUrl = onlinetestAnswerUrl;
    }

    public String getUserListPageUrl() {
        return userListPageUrl;
    }

    public void setUserListPageUrl(String userListPageUrl) {
        this.userListPageUrl = userListPageUrl;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    /**
     * Held as text, so any numeric use needs the caller to parse it and to cope with null or
     * non-numeric input. The same applies to captureFps and the preview bitrate and frame rate.
     */
    public String getCaptureBitrate() {
        return captureBitrate;
    }

    public void setCaptureBitrate(String captureBitrate) {
        this.captureBitrate = captureBitrate;
    }

    public String getCaptureFps() {
        return captureFps;
    }

    public void setCaptureFps(String captureFps) {
        this.captureFps = captureFps;
    }

    /**
     * The field comment gives the class type as a digit string. Compare it as text against "0",
     * "1" or "2", not as a number, and treat null as its own case.
     */
    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    /**
     * Text like scenario: compare it as a string. No helper here maps it to a mode.
     */
    public String getLargeClassSubMode() {
        return largeClassSubMode;
    }

    public void setLargeClassSubMode(String largeClassSubMode) {
        this.largeClassSubMode = largeClassSubMode;
    }

    /**
     * A text flag for which the field comment gives true/false. Unlike newScribble it has no
     * helper here, so each caller does its own comparison and decides how null is treated.
     * enableServerRecord and streamSessionEnabledAfterJoinClass work the same way.
     */
    public String getEnableClientRecord() {
        return enableClientRecord;
    }

    public void setEnableClientRecord(String enableClientRecord) {
        this.enableClientRecord = enableClientRecord;
    }

    public String getEnableServerRecord() {
        return enableServerRecord;
    }

    public void setEnableServerRecord(String enableServerRecord) {
        this.enableServerRecord = enableServerRecord;
    }

    public String getNormalLargeClassReplayUrl() {
        return normalLargeClassReplayUrl;
    }

    public void setNormalLargeClassReplayUrl(String normalLargeClassReplayUrl) {
        this.normalLargeClassReplayUrl = normalLargeClassReplayUrl;
    }

    public String getStreamSessionEnabledAfterJoinClass() {
        return streamSessionEnabledAfterJoinClass;
    }

    public void setStreamSessionEnabledAfterJoinClass(String streamSessionEnabledAfterJoinClass) {
        this.streamSessionEnabledAfterJoinClass = streamSessionEnabledAfterJoinClass;
    }

    public String getStreamCDNs() {
        return streamCDNs;
    }

    public void setStreamCDNs(String streamCDNs) {
        this.streamCDNs = streamCDNs;
    }

    public String getReplayReadyTime() {
        return replayReadyTime;
    }

    public void setReplayReadyTime(String replayReadyTime) {
        this.replayReadyTime = replayReadyTime;
    }

    /**
     * Together with the sign key and business type, this makes up the main stream SDK settings.
     * The three are set independently, and nothing checks that they belong together or are all
     * present.
     */
    public String getStreamSdkAppId() {
        return streamSdkAppId;
    }

    public void setStreamSdkAppId(String streamSdkAppId) {
        this.streamSdkAppId = streamSdkAppId;
    }

    public String getStreamSdkSignKey() {
        return streamSdkSignKey;
    }

    public void setStreamSdkSignKey(String streamSdkSignKey) {
        this.streamSdkSignKey = streamSdkSignKey;
    }

    /**
     * A real boolean, unlike the text flags, so a value that was never set or parsed reads as
     * false. The field comment equates false with high-definition mode.
     */
    public boolean isLightLevel() {
        return lightLevel;
    }

    public void setLightLevel(boolean lightLevel) {
        this.lightLevel = lightLevel;
    }

    /**
     * Per the field comment this holds 0 or 1 as text, so compare with something like
     * "1".equals(value); a null value matches neither.
     */
    public String getPublishDocumentByVideo() {
        return publishDocumentByVideo;
    }

    public void setPublishDocumentByVideo(String publishDocumentByVideo) {
        this.publishDocumentByVideo = publishDocumentByVideo;
    }

    public String getEncodedResolution() {
        return encodedResolution;
    }

    public void setEncodedResolution(String encodedResolution) {
        this.encodedResolution = encodedResolution;
    }

    /**
     * Gson fills this field from the JSON key vodUrls because of its SerializedName annotation.
     * Renaming the Java field keeps that mapping, but changing the annotation's text changes which
     * key is read.
     */
    public String getReplayBackupUrls() {
        return replayBackupUrls;
    }

    public void setReplayBackupUrls(String replayBackupUrls) {
        this.replayBackupUrls = replayBackupUrls;
    }

    public String getPreviewResolution() {
        return previewResolution;
    }

    public void setPreviewResolution(String previewResolution) {
        this.previewResolution = previewResolution;
    }

    /**
     * Kept separate from captureBitrate and captureFps. The field comments say the preview values
     * take effect only in pull mode or on a weak network.
     */
    public String getPreviewCaptureBitrate() {
        return previewCaptureBitrate;
    }

    public void setPreviewCaptureBitrate(String previewCaptureBitrate) {
        this.previewCaptureBitrate = previewCaptureBitrate;
    }

    public String getPreviewCaptureFps() {
        return previewCaptureFps;
    }

    public void setPreviewCaptureFps(String previewCaptureFps) {
        this.previewCaptureFps = previewCaptureFps;
    }

    /**
     * An int that reads as 0 when never set. toString prints it without quotes, unlike the string
     * fields.
     */
    public int getStreamSdkBusinessType() {
        return streamSdkBusinessType;
    }

    public void setStreamSdkBusinessType(int streamSdkBusinessType) {
        this.streamSdkBusinessType = streamSdkBusinessType;
    }

    /**
     * Starts with a fixed non-null provider name from its initializer. So, unlike streamService,
     * it is non-null by default and becomes null only if it is set or parsed to null.
     */
    public String getLianMaiStreamService() {
        return lianMaiStreamService;
    }

    public void setLianMaiStreamService(String lianMaiStreamService) {
        this.lianMaiStreamService = lianMaiStreamService;
    }

    /**
     * Starts at 3, in seconds per the field comment. As an int it cannot hold a fraction of a
     * second, and nothing rejects zero or negative values.
     */
    public int getLianMaiConnectingTime() {
        return lianMaiConnectingTime;
    }

    public void setLianMaiConnectingTime(int lianMaiConnectingTime) {
        this.lianMaiConnectingTime = lianMaiConnectingTime;
    }

    /**
     * Starts at 60 seconds. Nothing checks it against the connecting time or the prompt time, so
     * any ordering between the three depends on the data.
     */
    public int getLianMaiHandupKeepTime() {
        return lianMaiHandupKeepTime;
    }

    public void setLianMaiHandupKeepTime(int lianMaiHandupKeepTime) {
        this.lianMaiHandupKeepTime = lianMaiHandupKeepTime;
    }

    /**
     * Starts at 10 seconds and, like the other connect-mic timings, is replaced wholesale when the
     * data supplies a value.
     */
    public int getLianMaiPromptTime() {
        return lianMaiPromptTime;
    }

    public void setLianMaiPromptTime(int lianMaiPromptTime) {
        this.lianMaiPromptTime = lianMaiPromptTime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object. The list
     * is null when never set or parsed, and may also be empty, so callers must handle both cases.
     */
    public List<NewPullListBean> getNew_pull_list() {
        return new_pull_list;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show through
     * getNew_pull_list.
     */
    public void setNew_pull_list(List<NewPullListBean> new_pull_list) {
        this.new_pull_list = new_pull_list;
    }

    /**
     * These connect-mic credentials are separate from the main stream SDK ones. The two sets can
     * differ, and neither falls back to the other here.
     */
    public String getLianMaiStreamSdkAppId() {
        return lianMaiStreamSdkAppId;
    }

    public void setLianMaiStreamSdkAppId(String lianMaiStreamSdkAppId) {
        this.lianMaiStreamSdkAppId = lianMaiStreamSdkAppId;
    }

    public String getLianMaiStreamSdkSignKey() {
        return lianMaiStreamSdkSignKey;
    }

    public void setLianMaiStreamSdkSignKey(String lianMaiStreamSdkSignKey) {
        this.lianMaiStreamSdkSignKey = lianMaiStreamSdkSignKey;
    }

    /**
     * Raw text; compare it with the SMALLCLASS_MODE constants using equals. A null or unlisted
     * value matches none of them.
     */
    public String getSmallClassMode() {
        return smallClassMode;
    }

    public void setSmallClassMode(String smallClassMode) {
        this.smallClassMode = smallClassMode;
    }

    /**
     * The four large-class thresholds are plain ints, so any that were never set or parsed read as
     * 0. The class gives 0 no special meaning and does not order the thresholds against one
     * another.
     */
    public int getLarge_stop_connect_student() {
        return large_stop_connect_student;
    }

    public void setLarge_stop_connect_student(int large_stop_connect_student) {
        this.large_stop_connect_student = large_stop_connect_student;
    }

    public int getLarge_command_max_student() {
        return large_command_max_student;
    }

    public void setLarge_command_max_student(int large_command_max_student) {
        this.large_command_max_student = large_command_max_student;
    }

    public int getLarge_stop_talk_student() {
        return large_stop_talk_student;
    }

    public void setLarge_stop_talk_student(int large_stop_talk_student) {
        this.large_stop_talk_student = large_stop_talk_student;
    }

    public int getLarge_online_nums() {
        return large_online_nums;
    }

    public void setLarge_online_nums(int large_online_nums) {
        this.large_online_nums = large_online_nums;
    }

    /**
     * Gson fills this field from the all-lowercase JSON key recordurl through its SerializedName
     * annotation, while the Java name keeps a capital U.
     */
    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }


    /**
     * Builds one line naming every field, with string values in single quotes and other ints and
     * the boolean bare. The four large_* ints are also wrapped in quotes. new_pull_list prints
     * through List.toString, which shows each NewPullListBean as its class name and hash code,
     * since that class does not override toString.
     */
    @Override
    public String toString() {
        return "RoomLevelConfigInfo{" +
                "streamService='" + streamService + '\'' +
                ", streamServerUrl='" + streamServerUrl + '\'' +
                ", imPageUrl='" + imPageUrl + '\'' +
                ", evaluateUrl='" + evaluateUrl + '\'' +
                ", recordServerUrl='" + recordServerUrl + '\'' +
                ", replayServerUrl='" + replayServerUrl + '\'' +
                ", cloudboxUrl='" + cloudboxUrl + '\'' +
                ", scribbleServerUrl='" + scribbleServerUrl + '\'' +
                ", onlinetestUrl='" + onlinetestUrl + '\'' +
                ", onlinetestAnswerUrl='" + onlinetestAnswerUrl + '\'' +
                ", userListPageUrl='" + userListPageUrl + '\'' +
                ", ossBucketName='" + ossBucketName + '\'' +
                ", captureBitrate='" + captureBitrate + '\'' +
                ", captureFps='" + captureFps + '\'' +
                ", scenario='" + scenario + '\'' +
                ", largeClassSubMode='" + largeClassSubMode + '\'' +
                ", enableClientRecord='" + enableClientRecord + '\'' +
                ", enableServerRecord='" + enableServerRecord + '\'' +
                ", normalLargeClassReplayUrl='" + normalLargeClassReplayUrl + '\'' +
                ", streamSessionEnabledAfterJoinClass='" + streamSessionEnabledAfterJoinClass + '\'' +
                ", streamCDNs='" + streamCDNs + '\'' +
                ", replayReadyTime='" + replayReadyTime + '\'' +
                ", streamSdkAppId='" + streamSdkAppId + '\'' +
                ", streamSdkBusinessType=" + streamSdkBusinessType +
                ", streamSdkSignKey='" + streamSdkSignKey + '\'' +
                ", lightLevel=" + lightLevel +
                ", publishDocumentByVideo='" + publishDocumentByVideo + '\'' +
                ", replayBackupUrls='" + replayBackupUrls + '\'' +
                ", encodedResolution='" + encodedResolution + '\'' +
                ", previewResolution='" + previewResolution + '\'' +
                ", previewCaptureBitrate='" + previewCaptureBitrate + '\'' +
                ", previewCaptureFps='" + previewCaptureFps + '\'' +
                ", newScribbleServerUrl='" + newScribbleServerUrl + '\'' +
                ", newScribble='" + newScribble + '\'' +
                ", innerInstId='" + innerInstId + '\'' +
                ", scribbleport='" + scribbleport + '\'' +
                ", videomirrormode=" + videomirrormode +
                ", whiteboardBackground='" + whiteboardBackground + '\'' +
                ", lianMaiStreamService='" + lianMaiStreamService + '\'' +
                ", lianMaiStreamSdkAppId='" + lianMaiStreamSdkAppId + '\'' +
                ", lianMaiStreamSdkSignKey='" + lianMaiStreamSdkSignKey + '\'' +
                ", lianMaiConnectingTime=" + lianMaiConnectingTime +
                ", lianMaiHandupKeepTime=" + lianMaiHandupKeepTime +
                ", lianMaiPromptTime=" + lianMaiPromptTime +
                ", new_pull_list=" + new_pull_list +
                ", smallClassMode='" + smallClassMode + '\'' +
                ", large_stop_connect_student='" + large_stop_connect_student + '\'' +
                ", large_command_max_student='" + large_command_max_student + '\'' +
                ", large_stop_talk_student='" + large_stop_talk_student + '\'' +
                ", large_online_nums='" + large_online_nums + '\'' +
                ", recordUrl='" + recordUrl + '\'' +
                '}';
    }

    /**
     * Describes one pull line: an id, a name, a supplier number, a stream type, an address and a
     * weight. Ints read as 0 and strings as null when not set. The class does no ordering and does
     * not pick among lines by weight or type.
     */
    public static class NewPullListBean {
        /**
         * lineid : 1
         * name : wangsu
         * supplier : 6
         * type : hls
         * weight : 1
         */

        public int lineid;
        public String name;
        public int supplier;
        /**
         * Free text such as the type shown in the sample above; nothing restricts it to a set of
         * values.
         */
        public String type;
        public String url;
        /**
         * An int with no range check, so zero and negative weights are stored as given.
         */
        public int weight;

        public int getLineid() {
            return lineid;
        }

        public void setLineid(int lineid) {
            this.lineid = lineid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSupplier() {
            return supplier;
        }

        public void setSupplier(int supplier) {
            this.supplier = supplier;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }


}
