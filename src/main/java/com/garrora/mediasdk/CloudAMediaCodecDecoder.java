/*
 * Finds a hardware H.264 decoder, configures it with parameter-set bytes and an optional Surface,
 * and decodes one access unit per call. A caller first runs openDecoder. For each frame it then
 * calls getInputBuffer, writes the data into the returned buffer, calls decodeFrame with its size,
 * reads outBuffer, and calls checkStatus to release that output buffer; closeDecoder ends the
 * session. bufferIndex, decoderStatus and bufferCount carry state between these calls, so their
 * order matters.
 */
package com.garrora.mediasdk;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CloudAMediaCodecDecoder {
    public static final String TAG = "CloudAMediaCodecDecoder";

    public static native void InitJni();
    public static native void DecoderEnable(boolean enable);

    public MediaCodec.BufferInfo bufferInfo;

    public MediaCodec decoder;

    public int width;
    public int height;
    public int colorFormat;

    /**
     * Empty until openDecoder has searched for a codec.
     */
    public String coderName = "";

    public MediaFormat mediaFormat;
    public ByteBuffer outBuffer;
    /**
     * Last result of dequeueOutputBuffer: an output buffer index or a negative MediaCodec status.
     */
    public int decoderStatus;
    public int bufferCount = 0;
    /**
     * Input buffer index from the last getInputBuffer call; decodeFrame queues into it.
     */
    public int bufferIndex;
    public ByteBuffer[] outputBuffers;
    public ByteBuffer[] inputBuffers;

    /**
     * The level argument is never read. The first supported entry in expectFormatList wins, and the
     * first advertised format is used if none match.
     */
    private boolean checkDecoder(String mime, int expectFormat, int profile, int level, MediaCodecInfo decoder) {
        // Reset so that a rejected codec leaves -1 behind.
        colorFormat = -1;
        String codecName = decoder.getName();
        Log.d(TAG, "checkEncoder: " + decoder.getName());
        // Skip software codecs
        if (codecName.contains("OMX.google") || codecName.contains("OMX.ffmpeg") || (codecName.contains("OMX.SEC") && codecName.contains(".sw")) || codecName.contains("OMX.qcom.video.decoder.hevcswvdec")) {
            return false;
        }
        boolean profileFound =  false;
        MediaCodecInfo.CodecCapabilities cap = decoder.getCapabilitiesForType(mime);
        for (int i = 0; i < cap.profileLevels.length; i++) {
            Log.d(TAG, "checkDecoder profile: " + cap.profileLevels[i].profile);
            // Only an exact profile match counts.
            if (cap.profileLevels[i].profile == profile) {
                profileFound = true;
                break;
            }
        }
        if (!profileFound) {
            return false;
        }
        int[] expectFormatList = {expectFormat, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar};
        for (int j = 0; j < expectFormatList.length && colorFormat == -1; j++) {
            for (int i = 0; i < cap.colorFormats.length; i++) {
                if (cap.colorFormats[i] == expectFormatList[j]) {
                    colorFormat = cap.colorFormats[i];
                }
            }
        }
        if (colorFormat == -1) {
            colorFormat = cap.colorFormats[0];
        }

        return true;

    }

    /**
     * Same search as in the encoder class, but it skips encoders. Returns the first matching
     * decoder name in MediaCodecList order, or an empty string, and leaves colorFormat as set by
     * the last checkDecoder call.
     */
    private String getCodeName(String mime, int expectFormat, int profile, int level) {
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo decoder = MediaCodecList.getCodecInfoAt(i);
            if (decoder.isEncoder()) {
                continue;
            }
            String supportedTypes[] = decoder.getSupportedTypes();
            for (int j = 0; j < supportedTypes.length; j++) {
                if (supportedTypes[j].equalsIgnoreCase(mime)) {
                    if (checkDecoder(mime, expectFormat, profile, level, decoder)) {
                        return decoder.getName();
                    }
                }
            }

        }
        return "";
    }

    private int getInBufferSize(int format) {
        int inBufferSize = 0;

        if (format ==  MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ||
                format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar ||
                format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar ||
                format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar ||
                format == MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar ||
                format == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
            inBufferSize = width * height * 3 / 2;
        } else {
            inBufferSize = width * height * 3;
        }

        return inBufferSize;
    }

    /**
     * Always decodes "video/avc". The first PS_len bytes of outPS become csd-0, so PS_len must not
     * exceed outPS.length. wt and ht are not stored in width and height. IOException and runtime
     * exceptions yield -1.
     */
    public int openDecoder(int wt, int ht, byte[] outPS, int PS_len, int profile, int level, Surface surface){
        try {
            bufferInfo = new MediaCodec.BufferInfo();

            // The parameter bytes are copied into a direct buffer and rewound so the codec reads
            // csd-0 from its start.
            ByteBuffer mCsd0 = ByteBuffer.allocateDirect(PS_len);
            mCsd0.put(outPS, 0, PS_len);
            mCsd0.position(0);
            // This call also sets colorFormat, which the format reads three lines down, so it must
            // come first; YUV420SemiPlanar is passed as the preferred format.
            coderName = getCodeName("video/avc", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, profile, level);
            mediaFormat = MediaFormat.createVideoFormat("video/avc", wt, ht);
            mediaFormat.setByteBuffer("csd-0", mCsd0);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            decoder = MediaCodec.createByCodecName(coderName);
            // Flags 0 configures a decoder; with a non-null surface, decoded frames can be
            // rendered there.
            decoder.configure(mediaFormat, surface, null, 0);
            decoder.start();
        } catch (IOException | RuntimeException e) {

            e.printStackTrace();
            return -1;
        }
        return colorFormat;
    }

    /**
     * Waits up to 40 ms for a free input buffer and returns it rewound to position 0. It returns
     * null on timeout or any other negative result, and decodeFrame must not be called in that
     * case.
     */
    public ByteBuffer getInputBuffer() {
        inputBuffers = decoder.getInputBuffers();
        bufferIndex = decoder.dequeueInputBuffer(40 * 1000);
        if (bufferIndex >= 0) {
            inputBuffers[bufferIndex].position(0);
            return inputBuffers[bufferIndex];
        } else if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            Log.w(TAG, "video dequeueInputBuffer INFO_TRY_AGAIN_LATER");
        } else {
            Log.w(TAG, "video dequeueInputBuffer failed " + bufferIndex);
        }
        return null;
    }

    /**
     * Queues size bytes from the buffer chosen by getInputBuffer, with timestamp 0 and no flags,
     * then polls for output. It returns the output buffer index, with outBuffer pointing at that
     * buffer, or INFO_TRY_AGAIN_LATER when nothing arrives within 40 ms, or -1 on other errors.
     */
    public int decodeFrame(int size) {
        inputBuffers[bufferIndex].position(0);
        decoder.queueInputBuffer(bufferIndex,
                0,
                size,
                0,
                0);
        while (true) {
            try {
                // Refetched on every pass so the index used below matches the current array.
                outputBuffers = decoder.getOutputBuffers();
                bufferCount = outputBuffers.length;
                decoderStatus = decoder.dequeueOutputBuffer(bufferInfo, 40 * 1000);
                if (decoderStatus >= 0) {
                    outBuffer = outputBuffers[decoderStatus];
                    outBuffer.position(0);
                    break;
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = decoder.getOutputFormat();
                    Log.d(TAG, "video " + "dequeueOutputBuffer INFO_OUTPUT_FORMAT_CHANGED " + format);
                    // Width, height and color format of later output are taken from the new
                    // format, and polling then continues.
                    width = format.getInteger("width");
                    height = format.getInteger("height");
                    colorFormat = format.getInteger("color-format");
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "video " + "dequeueOutputBuffer INFO_OUTPUT_BUFFERS_CHANGED");
                    // Polling continues with the new array.
                    outputBuffers = decoder.getOutputBuffers();
                } else if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.w(TAG, "video " + "dequeueOutputBuffer INFO_TRY_AGAIN_LATER");
                    break;
                } else {
                    Log.e(TAG, "video " + "dequeueOutputBuffer failed " + decoderStatus);
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the loop is reported as a failure.
                return -1;
            }
        }
        return decoderStatus;
    }

    /**
     * Releases the buffer held since decodeFrame without rendering it; negative statuses and
     * out-of-range indices release nothing. Call it after outBuffer has been read.
     */
    public void checkStatus() {
        if (decoderStatus >= 0 && decoderStatus < bufferCount) {
            decoder.releaseOutputBuffer(decoderStatus, false);
        }
    }

    public void closeDecoder() {
        if (decoder != null) {
            // Release runs even if stop throws.
            try {
                decoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                decoder.release();
                decoder = null;
            }
        }
        // Once these are dropped, openDecoder must run again before the next use, since it
        // recreates bufferInfo.
        bufferInfo = null;
        mediaFormat = null;
    }
}
