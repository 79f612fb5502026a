/*
 * Tracks playback stalls in a sliding time window and notifies a listener when their summed length
 * passes a threshold. startBuffer() marks the start of a stall and drops recorded stalls that
 * began at least one period ago. endBuffer() measures the stall and records it if its length lies
 * between two limits from Constants; when the running total exceeds the threshold it calls the
 * listener, then resets. Each public method moves to the main thread when called from another
 * thread, so the list and total change only there. Each endBuffer() must follow a startBuffer().
 */
package com.cytato.weiduan.player;

import android.os.Looper;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.weiduan.utils.Constants;

import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.List;

public class TALPlayerSeriousBufferCounter {
    /**
     * Recorded stalls, oldest first. periodTotalBufferTime is kept equal to the sum of their
     * bufferTime values.
     */
    public List<TALPlayerBufferModel> bufferArray;
    public TALPlayerBufferModel currentBufferModel;
    public final float period;
    public long periodTotalBufferTime;
    public final float seriousBufferThreshold;
    public final SeriousBufferCounterListener seriousBufferCounterListener;

    /**
     * Both arguments are in seconds and are stored in milliseconds, so 10 and 3 become 10000 and
     * 3000.
     */
    public TALPlayerSeriousBufferCounter(float period, float seriousBufferThreshold, SeriousBufferCounterListener seriousBufferCounterListener) {
        this.period = period * 1000;
        this.seriousBufferThreshold = seriousBufferThreshold * 1000;
        this.seriousBufferCounterListener = seriousBufferCounterListener;
        this.bufferArray = new LinkedList<TALPlayerBufferModel>();

    }


    public class TALPlayerBufferModel {
        public long beginTime;
        public long bufferTime;
    }

    public interface SeriousBufferCounterListener {
        void onSeriousBufferCounter();
    }

    public void reset() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    bufferArray.clear();
                    periodTotalBufferTime = 0L;
                }
            });
        } else {
            bufferArray.clear();
            periodTotalBufferTime = 0L;
        }
    }

    public void startBuffer() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    startBufferInner();
                }
            });
        } else {
            startBufferInner();
        }
    }

    private void startBufferInner(){
        long date = System.currentTimeMillis();
        long drop = 0L;
        int idx = -1;
        currentBufferModel = new TALPlayerBufferModel();
        currentBufferModel.beginTime = date;
        // Scans from the oldest entry and stops at the first one younger than period, so only a
        // leading run of old stalls is dropped. With period 10000 and stalls that began 12 s, 11 s
        // and 4 s ago, the first two are removed and their times subtracted.
        for (int i = 0; i < bufferArray.size(); i++) {
            TALPlayerBufferModel model = bufferArray.get(i);
            if (date - model.beginTime >= period) {
                drop += model.bufferTime;
                idx = i;
            } else {
                break;
            }
        }
        periodTotalBufferTime -= drop;
        if (idx >= 0) {
            // Removes entries 0 through idx from the backing list in one call.
            bufferArray.subList(0, idx + 1).clear();
        }
    }

    public void endBuffer() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    endBufferInner();
                }
            });
        } else {
            endBufferInner();
        }
    }

    private void endBufferInner(){
        if (null != currentBufferModel) {
            long currnetDate = System.currentTimeMillis();
            currentBufferModel.bufferTime = currnetDate - currentBufferModel.beginTime;
            // Both bounds are in milliseconds and both are exclusive, so a stall exactly on either
            // bound is not recorded.
            if (currentBufferModel.bufferTime > Constants.SERIOUSBUFFER_MIN_BUFFER * 1000 &&
                    currentBufferModel.bufferTime < Constants.SERIOUS_BUFFERT_IMEOUT * 1000L) {
                bufferArray.add(currentBufferModel);
                periodTotalBufferTime += currentBufferModel.bufferTime;
                Logger.e("TALPlayerSeriousBufferCounter addBuffer currentTime=%s totalTime = %s",
                        currentBufferModel.bufferTime,
                        periodTotalBufferTime);
            }
            // Cleared before the threshold check, so a second endBuffer() without a new
            // startBuffer() takes the else branch instead of measuring again.
            currentBufferModel = null;
            // Checked even when this stall was not recorded. With a threshold of 3000 and a total
            // of 3200, the listener fires and reset() empties the window, so the next notification
            // needs a fresh run of stalls.
            if (periodTotalBufferTime > seriousBufferThreshold) {
                seriousBufferCounterListener.onSeriousBufferCounter();
                Logger.e("TALPlayerSeriousBufferCounter seriousBuffer totalTime=%s", periodTotalBufferTime);
                reset();
            }
        } else {
            Logger.e("endBuffer 数据错乱 currentBufferModel=null");
        }
    }
}
