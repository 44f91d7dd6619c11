/*
 * Wraps a single AudioRecord behind a process-wide singleton. startRecord opens the microphone and
 * starts a reader thread. That thread passes a copy of each block it reads, and the block's level,
 * to the current callback. stopRecord ends the loop, waits for the thread, releases the recorder
 * and drops the callback. isRecording and callBack are volatile because the reader thread reads
 * them while other threads change them.
 */
package com.eltevik.ddfm.car.utils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 语音输入录音: records 16 kHz 16-bit mono PCM (the format the speech recogniser takes) on its own
 * thread and hands each buffer, and its volume, to the registered callback.
 */
public class AudioRecorderManager {

    private static final String TAG = "AudioRecorderManager";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    // 每次回调 40ms 的音频
    private static final int FRAME_SIZE = SAMPLE_RATE * 2 / 25;

    private static AudioRecorderManager instance;

    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean isRecording;
    private volatile AudioDataCallback callBack;

    public interface AudioDataCallback {
        void onAudioData(byte[] buffer, int size);

        void onAudioVolume(double vol, int size);
    }

    private AudioRecorderManager() {
    }

    public static synchronized AudioRecorderManager getInstance() {
        if (instance == null) {
            instance = new AudioRecorderManager();
        }
        return instance;
    }

    public void registerCallBack(AudioDataCallback callBack) {
        this.callBack = callBack;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecord() {
        // Synchronized with stopRecord; a second start while already recording does nothing.
        if (isRecording) {
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        // The buffer holds at least two frames (2,560 bytes), or the platform minimum if that is
        // larger, so the recorder can keep capturing while a callback runs.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, Math.max(minSize, FRAME_SIZE * 2));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "startRecord: AudioRecord init failed");
            audioRecord.release();
            audioRecord = null;
            return;
        }
        audioRecord.startRecording();
        isRecording = true;
        // The thread uses this local copy, so stopRecord setting the field to null cannot leave
        // the loop with a null recorder.
        final AudioRecord record = audioRecord;
        recordThread = new Thread(() -> {
            // FRAME_SIZE is 16000*2/25 = 1,280 bytes, that is 640 16-bit samples, the 40 ms block
            // each read asks for.
            byte[] buffer = new byte[FRAME_SIZE];
            while (isRecording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    // Copied because the next read reuses buffer, while the callback may keep the
                    // array it was given.
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    // Read once into a local, so stopRecord clearing callBack between the two
                    // calls cannot cause a call on null.
                    AudioDataCallback cb = callBack;
                    if (cb != null) {
                        cb.onAudioData(data, read);
                        cb.onAudioVolume(calculateVolume(data, read), read);
                    }
                } else if (read < 0) {
                    Log.e(TAG, "read error: " + read);
                    break;
                }
            }
        }, TAG);
        recordThread.start();
    }

    public synchronized void stopRecord() {
        isRecording = false;
        if (recordThread != null) {
            try {
                // Waits at most 500 ms for the loop to see isRecording false and finish its
                // current read before the recorder is stopped and released.
                recordThread.join(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException if the recorder is not recording; it is
                // logged, and release still runs.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stopRecord: " + e.getMessage());
            }
            audioRecord.release();
            audioRecord = null;
        }
        // Cleared here, so each new session must call registerCallBack again.
        callBack = null;
    }

    /**
     * 分贝值: 20*log10 of the RMS of the 16-bit little-endian samples
     */
    private static double calculateVolume(byte[] data, int size) {
        long sum = 0;
        int samples = size / 2;
        for (int i = 0; i + 1 < size; i += 2) {
            // Little-endian: the low byte is masked to 0..255 and the high byte keeps its sign
            // through the shift. For example, bytes 0x10 then 0xFF give -240.
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (long) sample * sample;
        }
        // Silence, or fewer than 2 bytes, returns 0 instead of taking log10 of 0.
        if (samples == 0 || sum == 0) {
            return 0;
        }
        // For example, every sample at 1000 gives an RMS of 1000 and 60 dB; full scale, 32767,
        // gives about 90.3 dB.
        return 20 * Math.log10(Math.sqrt((double) sum / samples));
    }
}
