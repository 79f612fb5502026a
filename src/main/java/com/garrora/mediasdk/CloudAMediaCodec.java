/*
 * Picks a hardware video encoder through MediaCodecList, opens it, and then pushes raw frames
 * through it one at a time. openEncoder must run first: getCodeName walks the codec list and calls
 * checkEncoder, which leaves the chosen color format in colorFormat. That value then sizes
 * inBuffer and outBuffer and configures the codec. The caller fills inBuffer, calls encodeFrame,
 * and reads the encoded bytes from outBuffer, then calls checkStatus, which releases the output
 * buffer that encodeFrame left held and classifies it by its bufferInfo flags; closeEncoder stops
 * and releases the codec.
 */
package com.garrora.mediasdk;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CloudAMediaCodec {
    public static final String TAG = "CloudAMediaCodec";

    public static native void InitJni();
    public static native void EncoderEnable(boolean enable);

    /**
     * Reused across encodeFrame calls; checkStatus reads its flags from the most recently dequeued
     * output buffer.
     */
    public MediaCodec.BufferInfo bufferInfo;

    public MediaCodec encoder;

    /**
     * Raw frame staging area; the caller writes up to inBufferSize bytes here before each
     * encodeFrame call.
     */
    public ByteBuffer inBuffer;
    /**
     * Receives a copy of each encoded output buffer and has the same capacity as inBuffer.
     */
    public ByteBuffer outBuffer;
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;
    public int iFrameInterval;
    public int colorFormat;

    public boolean endOfStream = false;
    /**
     * Length of the codec's output buffer array as last fetched; checkStatus uses it as the upper
     * bound for a valid buffer index.
     */
    public int bufferCount = 0;
    /**
     * Result of the most recent dequeueOutputBuffer call in encodeFrame, either an output buffer
     * index or a negative status.
     */
    public int encoderStatus = 0;

    public String codeName;
    public String mimeType;
    /**
     * Presentation timestamp copied from bufferInfo for the last encoded buffer returned.
     */
    public long encodeFramePts = 0;
    public int inBufferSize;

    /**
     * Resets colorFormat to -1 first, so a codec rejected here leaves -1 behind. The level
     * argument is never read. A profile passes if the codec advertises exactly the requested
     * one.
     */
    private boolean checkEncoder(String mime, int expectFormat, int profile, int level, MediaCodecInfo encoder) {
        colorFormat = -1;
        String codecName = encoder.getName();
        Log.d(TAG, "checkEncoder: " + encoder.getName());
        // Skip software codecs
        if (codecName.contains("OMX.google") || codecName.contains("OMX.ffmpeg") || (codecName.contains("OMX.SEC") && codecName.contains(".sw")) || codecName.contains("OMX.qcom.video.decoder.hevcswvdec")) {
            return false;
        }
        boolean profileFound =  false;
        MediaCodecInfo.CodecCapabilities cap = encoder.getCapabilitiesForType(mime);
        for (int i = 0; i < cap.profileLevels.length; i++) {
            Log.d(TAG, "checkEncoder profile: " + cap.profileLevels[i].profile);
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
        // The first supported entry in this list wins. For example, a codec that supports both
        // expectFormat and YUV420SemiPlanar ends up with expectFormat.
        for (int j = 0; j < expectFormatList.length && colorFormat == -1; j++) {
            for (int i = 0; i < cap.colorFormats.length; i++) {
                if (cap.colorFormats[i] == expectFormatList[j]) {
                    colorFormat = cap.colorFormats[i];
                }
            }
        }
        if (colorFormat == -1) {
            // Fallback when none of the four preferred formats is offered.
            colorFormat = cap.colorFormats[0];
        }

        return true;

    }

    /**
     * Returns the name of the first encoder, in MediaCodecList order, whose supported types
     * include mime (compared ignoring case) and that passes checkEncoder, or an empty string if
     * none does. Each rejection in checkEncoder leaves colorFormat at -1, so the field only holds
     * a usable value after a non-empty result.
     */
    private String getCodeName(String mime, int expectFormat, int profile, int level) {
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo encoder = MediaCodecList.getCodecInfoAt(i);
            if (!encoder.isEncoder()) {
                continue;
            }
            String supportedTypes[] = encoder.getSupportedTypes();
            for (int j = 0; j < supportedTypes.length; j++) {
                if (supportedTypes[j].equalsIgnoreCase(mime)) {
                    if (checkEncoder(mime, expectFormat, profile, level, encoder)) {
                        return encoder.getName();
                    }
                }
            }

        }
        return "";
    }

    /**
     * Reads the width and height fields, so they must be set before the call. The listed 4:2:0
     * layouts take 1.5 bytes per pixel and all other formats 3; for 1280x720 that is 1,382,400 or
     * 2,764,800 bytes.
     */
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
     * Returns the chosen color format on success, and -1 when no hardware encoder qualifies or the
     * codec cannot be created.
     */
    public int openEncoder(String mime, int wt, int ht, int fr, int bitrate, int iFrame, int format, int profile, int level) {
        Log.d(TAG, "openEncoder enter");
        mimeType = mime;
        codeName = getCodeName(mimeType, format, profile, level);
        if (codeName.isEmpty()) {
            Log.e(TAG, "MediaCodec unsupported hard encoder for: " + mimeType);
            return -1;
        }
        // These fields are assigned only after a codec is found, and before getInBufferSize below,
        // which reads width and height.
        width = wt;
        height = ht;
        frameRate = fr;
        bitRate = bitrate;
        // iFrame is divided by the frame rate, so fr must be nonzero; for example, iFrame 60 at 30
        // fps gives 2, and integer division gives 0 for any iFrame below fr.
        iFrameInterval = iFrame / frameRate;

        inBufferSize = getInBufferSize(colorFormat);
        Log.d(TAG, "inBuffer size: " + inBufferSize);
        inBuffer = ByteBuffer.allocateDirect(inBufferSize);
        outBuffer = ByteBuffer.allocateDirect(inBufferSize);
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);

        // Only IOException is caught here; other exceptions from configure or start reach the
        // caller.
        try {
            encoder = MediaCodec.createByCodecName(codeName);
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (IOException e) {
            Log.e(TAG, "Cannot open encoder: " + codeName);
            e.printStackTrace();
            return -1;
        }

        bufferInfo = new MediaCodec.BufferInfo();
        endOfStream = false;
        Log.d(TAG, "openEncoder exit");
        return colorFormat;
    }

    /**
     * Must follow an encodeFrame call that returned data, because that output buffer stays held
     * until it is released here. A codec-config buffer yields 2, a sync frame 1, and any other
     * data 0. When the stored status is not a valid index, that status itself is returned, for
     * example -1 after a timeout.
     */
    public int checkStatus() {
        if (encoderStatus >= 0 && encoderStatus < bufferCount) {
            encoder.releaseOutputBuffer(encoderStatus, false);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                Log.d(TAG, "checkStatus spspps");
                return 2;
            }
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
                Log.d(TAG, "checkStatus keyframe");
                return 1;
            }
            return 0;
        } else {
            Log.d(TAG, "checkStatus failed");
            return encoderStatus;

        }
    }

    /**
     * Release runs in finally, so an exception from stop still frees the codec before it
     * propagates; nulling the field makes a repeated call do nothing.
     */
    public void closeEncoder() {
        Log.d(TAG, "closeEncoder enter");
        if (encoder != null) {
            try {
                encoder.stop();
            } finally {
                encoder.release();
                encoder = null;
            }
        }
        Log.d(TAG, "closeEncoder exit");
    }


    /**
     * Blocks until an input buffer is free. It copies and queues the first size bytes of
     * inBuffer. It returns the byte count of at most one output buffer, 0 if none
     * arrives within 10 ms, or -1 on error.
     */
    public int encodeFrame(int size, long ptsMilli) {
        int inputBufferIndex;
        int encoderStatus;
        ByteBuffer encoderInputBuffers[] = encoder.getInputBuffers();
        int value = 0;
        // A timeout of -1 waits without limit for a free input buffer.
        inputBufferIndex = encoder.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = encoderInputBuffers[inputBufferIndex];
            inputBuffer.clear();
            // size must not exceed inBuffer's capacity; the limit bounds how many bytes put
            // copies.
            inBuffer.limit(size);
            inputBuffer.put(inBuffer);
            inputBuffer.position(0);
            // ptsMilli is passed unchanged as the presentation time, and no flags are set, so end
            // of stream is never signalled from here.
            encoder.queueInputBuffer(inputBufferIndex, 0, size, ptsMilli, 0);
            // Clearing resets position and limit so the next frame can be written from the start.
            inBuffer.clear();
        }
        ByteBuffer encoderOutputBuffers[] = encoder.getOutputBuffers();
        bufferCount = encoderOutputBuffers.length;
        // When endOfStream is true the loop is skipped and 0 is returned without draining output.
        while (!endOfStream) {
            // Waits up to 10000 microseconds, that is 10 ms, for encoded data.
            encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            // The local variable shadows the field, so the value is copied here for checkStatus.
            this.encoderStatus = encoderStatus;
            // -1, -3 and -2 equal MediaCodec's INFO_TRY_AGAIN_LATER, INFO_OUTPUT_BUFFERS_CHANGED
            // and INFO_OUTPUT_FORMAT_CHANGED; the last two keep the loop polling.
            if (encoderStatus == -1) {
                break;
            } else if (encoderStatus == -3) {
                encoderOutputBuffers = encoder.getOutputBuffers();
                bufferCount = encoderOutputBuffers.length;
            } else if (encoderStatus == -2) {
                Log.d(TAG, "encoder output mFormat changed: " + encoder.getOutputFormat());
            } else if (encoderStatus < 0) {
                Log.e(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + this.encoderStatus);
                return -1;
            } else {
                ByteBuffer outputBuffer;
                outputBuffer = encoderOutputBuffers[encoderStatus];
                if (outputBuffer == null) {
                    Log.e(TAG, "encode error");
                    return -1;
                }
                // Position and limit narrow the codec buffer to its valid bytes, so put copies
                // exactly bufferInfo.size bytes, which must fit in outBuffer.
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                outBuffer.clear();
                outBuffer.put(outputBuffer);
                outBuffer.position(0);
                encodeFramePts = bufferInfo.presentationTimeUs;
                value = bufferInfo.size;
                // The size is captured in value before bufferInfo.size is zeroed.
                bufferInfo.size = 0;
                break;
            }

        }

        return value;
    }
}
