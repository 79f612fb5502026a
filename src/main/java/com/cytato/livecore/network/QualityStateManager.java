/*
 * Collects network and media quality samples for one reporting round and turns them into reports.
 * Callers feed samples through the add and set methods, which append to thread-safe lists;
 * downstream samples are also keyed by stream id in maps. reportQuality sends a channel summary
 * and then the upstream and downstream media strings through Reporter, and afterwards clears every
 * list and map so each round starts empty. Changing the sdk type, init and uninit clear the same
 * state. Callers share one instance, obtained from getInstance.
 */
package com.cytato.livecore.network;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class QualityStateManager {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public volatile static QualityStateManager sInstance;
    public List<Long> mChanelDelayList = new CopyOnWriteArrayList<>();
    public List<Integer> mPlayStreamQualityList = new CopyOnWriteArrayList<>();
    public Map<String, List<Integer>> playQualityMap = new HashMap<>();
    public List<Double> mPlayVideoFPS = new CopyOnWriteArrayList<>();
    public Map<String, List<Double>> playFpsMap = new HashMap<>();
    public List<Double> mPlayVideoBitrate = new CopyOnWriteArrayList<>();
    public Map<String, List<Double>> playBitrateMap = new HashMap<>();

    public List<Integer> mUpPlayStreamQualityList = new CopyOnWriteArrayList<>();
    public List<Double> mUpPlayVideoFPS = new CopyOnWriteArrayList<>();
    public List<Double> mUpPlayVideoBitrate = new CopyOnWriteArrayList<>();
    public List<Integer> mUpPKtLostRate = new CopyOnWriteArrayList<>();
    public List<Integer> mUpRtDelayTime = new CopyOnWriteArrayList<>();

    public List<Integer> mDownPKtLostRate = new CopyOnWriteArrayList<>();
    public Map<String, List<Integer>> playLostRateMap = new HashMap<>();
    public List<Integer> mDownRtDelayTime = new CopyOnWriteArrayList<>();
    public Map<String, List<Integer>> playDelayMap = new HashMap<>();
    /**
     * Set by reportQuality; reportDownStreamQuality reads the class type and teacher id from it,
     * so it must be non-null before a downstream report runs.
     */
    public WcrClassJoinInfo classJoinInfo;

    public String sdkType = "";
    public String teacherStreamId = "";
    public String selfStreamId = "";
    public List<WcrUser> userList;
    /**
     * Counts completed reportQuality rounds; reset leaves it untouched.
     */
    public int index = 0;

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static QualityStateManager getInstance() {
        if (sInstance == null) {
            synchronized (QualityStateManager.class) {
                if (sInstance == null) {
                    sInstance = new QualityStateManager();
                }
            }
        }
        return sInstance;
    }

    public void setUserList(List<WcrUser> userList) {
        this.userList = userList;
    }

    public void setStudentStreamId(String streamId) {
        selfStreamId = streamId;
    }

    /**
     * Switching to a different sdk type discards all samples gathered under the previous one;
     * passing the current value keeps them.
     */
    public void setSdkType(final String sdkType) {
        if (sdkType.equals(this.sdkType)) {
            return;
        }
        this.sdkType = sdkType;
        reset();
    }

    public void init() {
        reset();
    }

    public void uninit() {
        reset();
    }

    /**
     * Appends to the delay samples already gathered this round rather than replacing them; a null
     * list is ignored.
     */
    public void setChannelDelayList(List<Long> list) {
        if (list != null) {
            mChanelDelayList.addAll(list);
        }
    }

    public void addChannelDelayValue(final Long delayValue) {
        mChanelDelayList.add(delayValue);
    }

    public void addDownPlayVideoFPSValue(String streamId, Double fpsVal) {
        mPlayVideoFPS.add(fpsVal);
        // Only a stream's first sample in a round registers its key, and the value stored is the
        // single shared fps list, so every key maps to the same list of all streams' samples in
        // arrival order. Example: fps 15 for A and then 20 for B leaves both A and B mapped to
        // [15, 20].
        if (playFpsMap.get(streamId) == null) {
            playFpsMap.put(streamId, mPlayVideoFPS);
        }
    }

    public void addDownPlayVideoBitrateValue(String streamId, Double bitrateVal) {
        mPlayVideoBitrate.add(bitrateVal);
        if (playBitrateMap.get(streamId) == null) {
            playBitrateMap.put(streamId, mPlayVideoBitrate);
        }
    }

    public void addDownStreamQualityValue(String streamId, int quality) {
        mPlayStreamQualityList.add(quality);
        if (playQualityMap.get(streamId) == null) {
            playQualityMap.put(streamId, mPlayStreamQualityList);
        }
    }

    /**
     * Upstream samples go only into flat lists and the stream id is ignored, because the upstream
     * report uses selfStreamId.
     */
    public void addUpPlayVideoFPSValue(String streamId, Double fpsVal) {
        mUpPlayVideoFPS.add(fpsVal);
    }

    public void addUpPlayVideoBitrateValue(String streamId, Double bitrateVal) {
        mUpPlayVideoBitrate.add(bitrateVal);
    }

    public void addUpStreamQualityValue(String streamId, int quality) {
        mUpPlayStreamQualityList.add(quality);
    }

    public void addUpPktLostRateValue(String streamId, Integer value) {
        mUpPKtLostRate.add(value);
    }

    public void addDownPktLostRateValue(String streamId, Integer value) {
        mDownPKtLostRate.add(value);
        if (playLostRateMap.get(streamId) == null) {
            playLostRateMap.put(streamId, mDownPKtLostRate);
        }
    }

    public void addUpRttDelayValue(String streamId, Integer value) {
        mUpRtDelayTime.add(value);
    }

    public void addDownRttDelayValue(String streamId, Integer value) {
        mDownRtDelayTime.add(value);
        if (playDelayMap.get(streamId) == null) {
            playDelayMap.put(streamId, mDownRtDelayTime);
        }
    }

    /**
     * Both reports read the lists before reset clears them; resetting first would send empty data.
     * classJoinInfo is stored first because the downstream report needs it.
     */
    public void reportQuality(Context context, WcrClassJoinInfo classJoinInfo) {
        this.classJoinInfo = classJoinInfo;
        reportChannelQuality(context);
        reportMediaQuality(context);
        index++;
        reset();
    }

    /**
     * Linear scan that returns the first matching user's id, or "" when the list is null or
     * nothing matches; the caller then skips that stream.
     */
    private String findUserIdByStreamId(String streamId) {
        if (userList != null) {
            for (WcrUser user : userList) {
                if (user.getStreamId().equals(streamId)) {
                    return user.getUserId();
                }
            }
        }
        return "";
    }

    /**
     * Called by reportMediaQuality after the upstream report, and relies on classJoinInfo having
     * been set by reportQuality.
     */
    private void reportDownStreamQuality(Context context) {
        boolean isBigClass = false;
        int classType = classJoinInfo.getClassInfo().getClasstype();
        // in these room types every downstream is reported under the teacher
        if (classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS ||
                classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2 ||
                classType == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_PWD ||
                classType == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_TOKEN) {
            isBigClass = true;
        }
        // Streams come from the quality map's keys, so a stream that has fps or delay samples but
        // no quality sample is never reported.
        if (playQualityMap != null) {
            Set<String> set = playQualityMap.keySet();
            Iterator<String> iter = set.iterator();
            while (iter.hasNext()) {
                String streamId = iter.next();
                String userId = isBigClass ? classJoinInfo.getClassInfo().getTeacherID() :
                        findUserIdByStreamId(streamId);
                // An empty user id skips only that stream; the remaining streams in this round are
                // still reported.
                if (TextUtils.isEmpty(userId)) {
                    continue;
                }
                // A metric map with no entry for this stream yields "" through list2String.
                String quality = list2String(playQualityMap.get(streamId));
                String fps = list2String(playFpsMap.get(streamId));
                String bitrate = list2String(playBitrateMap.get(streamId));
                String delay = list2String(playDelayMap.get(streamId));
                String lossRate = list2String(playLostRateMap.get(streamId));
                Reporter.getInstance().reportMediaQuality(context, userId, "mediadownqos", streamId, quality, bitrate, fps, delay, lossRate, sdkType);
            }
        }
    }

    public void reportMediaQuality(Context context) {
        // Nothing is sent in either direction when neither quality list has a sample; fps, bitrate
        // or loss samples alone do not trigger a report.
        if (mPlayStreamQualityList.isEmpty() && mUpPlayStreamQualityList.isEmpty()) {
            return;
        }
        String upPlayStreamQuality = list2String(mUpPlayStreamQualityList);
        String upPlayVideoBitrate = list2String(mUpPlayVideoBitrate);
        String upPlayVideoFPS = list2String(mUpPlayVideoFPS);
        String mUpRttDelayTime = list2String(this.mUpRtDelayTime);
        String mUpPktLostRate = list2String(this.mUpPKtLostRate);
        // The upstream report goes out with an empty user id and the stream id set through
        // setStudentStreamId.
        Reporter.getInstance().reportMediaQuality(context, "", "mediaupqos", selfStreamId, upPlayStreamQuality, upPlayVideoBitrate, upPlayVideoFPS, mUpRttDelayTime, mUpPktLostRate, sdkType);
        reportDownStreamQuality(context);
    }

    public void reportChannelQuality(final Context context) {
        // Skipped only when both the delay list and the downstream quality list are empty; with
        // delays but no quality samples, the averages stay 0.
        if (mChanelDelayList.isEmpty() && mPlayStreamQualityList.isEmpty()) {
            return;
        }
        long maxDelay = 0;
        long sumDelay = 0;
        int qualityAverage = 0;
        double maxBitrateTemp = 0.0;
        double fpsAverageTemp = 0.0;

        for (Long delay : mChanelDelayList) {
            if (maxDelay < delay) {
                maxDelay = delay;
            }
            sumDelay += delay;
        }
        // Integer division truncates: delays 40, 60 and 115 give a max of 115, a sum of 215 and an
        // average of 71.
        long delayAverage = mChanelDelayList.isEmpty() ? 0 : sumDelay / mChanelDelayList.size();

        for (Integer quality : mPlayStreamQualityList) {
            qualityAverage += quality;
        }

        for (Double fps : mPlayVideoFPS) {
            fpsAverageTemp += fps;
        }

        for (Double bitrate : mPlayVideoBitrate) {
            maxBitrateTemp += bitrate;
        }

        // The fps and bitrate sums are divided by the number of quality samples, not by their own
        // counts; with no quality samples they are sent as raw sums.
        if (mPlayStreamQualityList.size() > 0) {
            // 四舍五入取整
            qualityAverage = (int) Math.rint((qualityAverage + 0.0) / mPlayStreamQualityList.size());
            fpsAverageTemp /= mPlayStreamQualityList.size();
            maxBitrateTemp /= mPlayStreamQualityList.size();
        }

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        String mMaxDelay = String.format(Locale.ENGLISH, "%d", maxDelay);
        String mDelayAverage = String.format(Locale.ENGLISH, "%d", delayAverage);

        Reporter.getInstance().reportNetstateMessage(context, mDelayAverage, mMaxDelay, sdkType, qualityAverage, fpsAverageTemp, maxBitrateTemp);
    }

    /**
     * Joins the elements with "-" in list order, so [3, 4, 5] becomes "3-4-5"; a null or empty
     * list gives "".
     */
    private String list2String(List list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * Clears every sample list and map, but keeps the user list, stream ids, sdk type,
     * classJoinInfo and index.
     */
    private void reset() {
        mChanelDelayList.clear();
        mPlayStreamQualityList.clear();
        mPlayVideoFPS.clear();
        mPlayVideoBitrate.clear();

        mUpPlayStreamQualityList.clear();
        mUpPlayVideoFPS.clear();
        mUpPlayVideoBitrate.clear();
        mDownRtDelayTime.clear();
        mUpRtDelayTime.clear();
        mUpPKtLostRate.clear();
        mDownPKtLostRate.clear();

        playDelayMap.clear();
        playLostRateMap.clear();
        playBitrateMap.clear();
        playFpsMap.clear();
        playQualityMap.clear();
    }

    public String getSdkType() {
        return sdkType;
    }
}
