/*
 * Plays PCM audio pulled from a native source through an Android AudioTrack on a dedicated thread.
 * open sizes and creates the track from the device's output buffer size, start launches run on a
 * new thread, and run repeatedly asks the native side (renderFrame with the stored native handle)
 * to fill one frame, queues it in a ring buffer and feeds the track in fixed write blocks.
 * isRunning and isStopped are shared between the caller and the playback thread: stop clears the
 * first and waits until run sets the second. Calls are expected in the order open, start, stop,
 * close, since run dereferences the track created by open.
 */
package com.garrora.mediasdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class CloudAudioRender implements Runnable {
    public static final String TAG = "CloudAudioRender";
    /**
     * Device output buffer length in sample frames as reported by AudioManager; open forces it to
     * at least 256 by doubling.
     */
    public int framesPerBufferInt = 0;
    /**
     * Loop flag that run checks once per frame, so a stop takes effect only after the current
     * renderFrame call and its writes finish.
     */
    public final AtomicBoolean isRunning = new AtomicBoolean(false);
    public final AtomicBoolean isStopped = new AtomicBoolean(true);
    public int mMode = 0;
    public Thread mRecordThread = null;
    /**
     * Size in bytes of one AudioTrack write block: device buffer frames times bytes per sample
     * frame.
     */
    public int AudioRecordBufferSize = 0;
    /**
     * Bytes produced by one renderFrame call: samplePerFrame times bytes per sample frame.
     */
    public int mSampleBufferSize = 0;
    /**
     * Only logs focus changes; playback is neither paused nor ducked on loss.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                TALLog.debug("CloudAudioRenderAudioManager.AUDIOFOCUS_LOSS");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                TALLog.debug("CloudAudioRenderAudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                TALLog.debug("CloudAudioRenderAudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                TALLog.debug("CloudAudioRenderAudioManager.AUDIOFOCUS_GAIN");
            }
        }
    };
    public AudioTrack mAudioTrack = null;

    public int mSampleRate;
    public int mChannelCount;
    public int mBytePerSample;
    public int mSamplePerFrame;
    /**
     * Opaque native handle passed back on every renderFrame call.
     */
    public long mNativeInstance = 0;

    static public native void InitJni();

    /**
     * Fills buffer with PCM for the given native instance; run ignores the returned int.
     */
    private native int renderFrame(byte[] buffer, int size, long nativeInstance);

    public CloudAudioRender(long objInstance) {
        mNativeInstance = objInstance;
    }

    /**
     * Stops the playback thread first, so run is no longer writing to the track when it is
     * released.
     */
    public void close() {
        TALLog.debug("CloudAudioRenderclose");
        this.stop();
        if (null != mAudioTrack) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Returns 0 on success or -1 if the AudioTrack fails to initialize, in which case mAudioTrack
     * is null and start must not be called.
     */
    public int open(int sampleRate, int channelCount, int bitPerSample, int samplePerFrame, int streamType) {
        TALLog.debug("CloudAudioRenderopen stream type "+streamType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                AudioManager am = (AudioManager)APP.getContext().getSystemService( Context.AUDIO_SERVICE );
                // The property may be absent and return null, leaving the default below to apply;
                // a parse or service error also falls back to 0.
                String buffersize = am.getProperty( AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER );
                if( buffersize != null ) {
                    framesPerBufferInt = Integer.parseInt( buffersize );
                }
            } catch ( Exception e ) {
                framesPerBufferInt = 0;
                e.printStackTrace();
            }
            TALLog.debug("CloudAudioRenderframesPerBuffer size ========== " + framesPerBufferInt);
        }

        if(framesPerBufferInt == 0) {
            framesPerBufferInt = 256;
        }
        // Example: a reported 192 doubles once to 384, 240 becomes 480, and values already at or
        // above 256 are kept.
        while(framesPerBufferInt < 256){
            framesPerBufferInt = framesPerBufferInt<<1;
        }

        mMode = streamType;
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        // bitPerSample is stored and used as bytes per sample: 2 selects 16-bit PCM and any other
        // value 8-bit.
        mBytePerSample = bitPerSample;
        mSamplePerFrame = samplePerFrame;

        int bytePerSamplePerFrame = mBytePerSample * mChannelCount;
        // Any channel count other than 2 is played as mono, while the byte sizes below still use
        // the given count.
        int channelConfig = mChannelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO
                : AudioFormat.CHANNEL_OUT_MONO;
        int audioFormat = mBytePerSample == 2 ? AudioFormat.ENCODING_PCM_16BIT
                : AudioFormat.ENCODING_PCM_8BIT;

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);

        mSampleBufferSize = mSamplePerFrame * bytePerSamplePerFrame;
        // Example: 48 kHz stereo 16-bit with 384 device frames gives a 1536-byte write block, so
        // the track buffer is raised to at least 3072 bytes, two blocks.
        AudioRecordBufferSize = framesPerBufferInt*bytePerSamplePerFrame;
        if (minBufferSize < (AudioRecordBufferSize << 1)) {
            minBufferSize = AudioRecordBufferSize << 1;
        }

        // Other stream types fall back to music; mMode is also the stream used for the audio focus
        // request in run.
        if(mMode != AudioManager.STREAM_MUSIC && mMode!=AudioManager.STREAM_VOICE_CALL){
            mMode = AudioManager.STREAM_MUSIC;
        }

        mAudioTrack = new AudioTrack(mMode, sampleRate, channelConfig,
                audioFormat, minBufferSize, AudioTrack.MODE_STREAM);

        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            TALLog.error("CloudAudioRenderFailed during initialization of AudioRecord");
            mAudioTrack.release();
            mAudioTrack = null;
            return -1;
        }

        TALLog.debug("CloudAudioRenderAudio record: got "
                + ((mAudioTrack.getChannelCount() >= 2) ? "stereo" : "mono")
                + " "
                + ((mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit"
                : "8-bit") + " "
                + ((float) mAudioTrack.getSampleRate() / 1000)
                + "kHz, " + mSamplePerFrame + " frames buffer");

        return 0;
    }

    @Override
    public void run() {

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        int m = AudioRecordBufferSize;
        int length = mSampleBufferSize;
        byte[] data = new byte[length];
        // ring buffer of twice the frame count rounded up to whole write blocks
        int cacheBufferCapacity = m*((int)((float)length/m)+1<<1);
        byte[] cacheBuffer = new byte[cacheBufferCapacity];
        AudioManager am = (AudioManager) APP.getContext().getSystemService(Context.AUDIO_SERVICE);
        if( am.requestAudioFocus(this.audioFocusChangeListener, mMode, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            TALLog.debug("CloudAudioRenderAudioManager.AUDIOFOCUS_REQUEST_GRANTED");
        }else {
            TALLog.debug("CloudAudioRenderAudioManager.AUDIOFOCUS_REQUEST_FAILED");
        }
        int readBufferCount = 0, renderBufferCount = 0, readSize = 0;
        TALLog.debug("CloudAudioRenderAECPARAM: [YUNKONG AEC] AudioTrack StreamType="+mAudioTrack.getStreamType()+"cacheBufferSize: "+cacheBufferCapacity+"  "+cacheBufferCapacity/m);
        mAudioTrack.play();
        while (isRunning.get()) {
            renderFrame(data, data.length, mNativeInstance);
            //write last framedata to cacheBuffer
            if(cacheBufferCapacity - renderBufferCount >= data.length) {
                System.arraycopy(data, 0, cacheBuffer, renderBufferCount, data.length);
            }else{
                System.arraycopy(data, 0, cacheBuffer, renderBufferCount, cacheBufferCapacity - renderBufferCount);
                System.arraycopy(data, cacheBufferCapacity - renderBufferCount, cacheBuffer, 0, data.length - (cacheBufferCapacity - renderBufferCount ));
            }
            // readBufferCount counts bytes queued but not yet written; after each drain it is
            // below m, and capacity exceeds length plus m, so a new frame never overwrites unread
            // bytes.
            readBufferCount += data.length;
            if ((renderBufferCount+=data.length) >= cacheBufferCapacity) renderBufferCount-=cacheBufferCapacity;
            // Drains whole blocks only; a remainder under m waits for the next frame.
            while (readBufferCount >= m) {
                int num = 0;
                while (num < m) {
                    int written = 0;
                    if ((written = mAudioTrack.write(cacheBuffer, readSize + num, m - num)) > 0) {
                        num += written;
                    } else if (0 == written) {
                        try {
                            Log.w(TAG, "AudioTrack.write sleep");
                            Thread.sleep(1);
                            continue;
                        } catch (InterruptedException e) {
                            continue;
                        }
                    } else {
                        // A negative error code ends this block early; the counters below still
                        // advance past the whole block.
                        TALLog.error("CloudAudioRenderAudioTrack.write failed " + written);
                        break;
                    }
                }

                readBufferCount -= m;
                // readSize steps in multiples of m and wraps to 0 exactly at capacity.
                if ((readSize += m) >= cacheBufferCapacity) {
                    readSize -= cacheBufferCapacity;
                }

            }
        }

        // Tells stop, which is polling this flag, that the loop has exited.
        isStopped.set(true);
        // clear audiofocuschange listener
        am.abandonAudioFocus(audioFocusChangeListener);
        TALLog.debug("CloudAudioRenderCloudAudioRender exit");
        if (null != mAudioTrack) {
            mAudioTrack.stop();
        }
    }

    public void start() {
        TALLog.debug("CloudAudioRenderstart");
        // The compare-and-set lets only one call start a thread while running.
        if (isRunning.compareAndSet(false, true)) {
            isStopped.set(false);
            mRecordThread = new Thread(this);
            mRecordThread.start();
        }
    }

    public void stop() {
        TALLog.debug("CloudAudioRenderstop");
        // Only the call that flips isRunning waits: it polls isStopped every 1 ms, then joins the
        // thread before clearing the reference.
        if (isRunning.compareAndSet(true, false)) {
            while (!isStopped.get()) {
                synchronized (isRunning) {
                    try {
                        isRunning.wait(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                mRecordThread.join();
                mRecordThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
