/*
 * Records microphone audio with MediaRecorder into a timestamped file under the app's external
 * files directory, capped at 59 seconds. startRecording builds and starts the recorder.
 * pauseRecording and resumeRecording track wall-clock pause spans, and stopRecording with
 * releaseMediaRecorder tears everything down and resets the timing state. No timer enforces the
 * cap: getRecordingDuration must be polled, and each call computes the elapsed time, fires the
 * listener callbacks and stops the recorder itself once the limit is hit. One instance holds at
 * most one recorder at a time.
 */
package com.eltevik.ddfm.utils.tool;

import android.media.MediaRecorder;
import android.util.Log;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.utils.blankj.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class AudioRecorderNew {

    private static final String TAG = "AudioRecorder";
    /**
     * The warning window therefore starts at 59000 minus 8000, i.e. from 51000 ms of recorded
     * time.
     */
    private static final long WARNING_DURATION = 8000; // 剩余8秒时开始提示
    public static final long MAX_RECORDING_DURATION = 59000; // 最大录音时长59秒

    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private boolean isRecording = false;
    private boolean isPaused = false;
    /**
     * Only finished pauses are summed here, on resume; a pause still in progress is handled
     * through pauseTime instead.
     */
    private long pauseDuration = 0; // 暂停的总时长
    private long startTime = 0;
    private long pauseTime = 0;

    /**
     * May stay null; every callback below is guarded.
     */
    private RecordingListener listener;

    /**
     * Callbacks run synchronously inside getRecordingDuration, on whichever thread polls it.
     */
    public interface RecordingListener {
        void onDurationUpdate(long duration);
        void onWarning(long remainingTime); // 剩余不足8秒时提示
        void onMaxDurationReached(); // 达到59秒时自动停止
    }

    public void setRecordingListener(RecordingListener listener) {
        this.listener = listener;
    }


    // 对外提供获取时长的方法
    public long getRecordingDuration() {
        // Returns 0 when the recorder was never started, was stopped, or was auto-stopped.
        if (!isRecording) return 0;

        long currentDuration = 0;
        // While paused the clock is frozen at pauseTime. Example: start at 0, an earlier pause
        // from 10000 to 15000, now 20000 gives 20000 - 0 - 5000 = 15000.
        if (isPaused) {
            currentDuration = pauseTime - startTime - pauseDuration;
        } else {
            currentDuration = System.currentTimeMillis() - startTime - pauseDuration;
        }

        // 检查是否需要显示警告（剩余不足8秒时）
        if (listener != null && currentDuration >= MAX_RECORDING_DURATION - WARNING_DURATION && currentDuration < MAX_RECORDING_DURATION) {
            // Fires on every poll where 51000 <= d < 59000, with the raw remaining ms, e.g. d =
            // 53500 gives 5500.
            long remainingTime = MAX_RECORDING_DURATION - currentDuration;
            listener.onWarning(remainingTime);
        }

        // 检查是否达到最大时长（59秒）
        if (currentDuration >= MAX_RECORDING_DURATION) {
            // The listener is notified before stopping, so isRecording() still returns true inside
            // the callback.
            if (listener != null) {
                listener.onMaxDurationReached();
            }
            // 自动停止录音
            stopRecording();
            // Returns exactly 59000 without rounding; later calls return 0 because stopRecording
            // cleared isRecording.
            return MAX_RECORDING_DURATION;
        }

        // 直接返回转换为秒的时长
        return ceilToNearestSecond(currentDuration);
    }

    /**
     * 将毫秒时间向上取整到最接近的秒数（毫秒形式）
     *
     * @param millis 要转换的毫秒数
     * @return 向上取整后的毫秒数（确保是1000的整数倍）
     */
    public static long ceilToNearestSecond(long millis) {
        // Any value up to a full second reports 1000, so a recording that has just started never
        // shows 0. Examples: 500 gives 1000, 1001 gives 2000, 2000 stays 2000.
        if (millis <= 0) {
            return 0;
        }

        // 如果小于1秒，返回1000毫秒（1秒）
        if (millis <= 1000) {
            return 1000;
        }

        // 向上取整到最接近的秒
        long seconds = (millis + 999) / 1000;

        // 转换回毫秒，确保是1000的整数倍
        return seconds * 1000;
    }


    /**
     * Does nothing if already recording. MediaRecorder needs the source, then the format, then the
     * encoder and output file, all set before prepare; another order throws IllegalStateException.
     */
    public void startRecording() throws IOException {
        if (isRecording) {
            return;
        }

        // 初始化 MediaRecorder
        mediaRecorder = new MediaRecorder();

        // 设置音频源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // 设置输出格式 - 使用系统支持的格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        // 设置音频编码器 - 使用系统支持的编码器
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // 生成输出文件路径
        currentFilePath = getOutputFilePath();
        // getOutputFilePath may first delete the whole recording folder if it holds more than 1
        // MiB.
        mediaRecorder.setOutputFile(currentFilePath);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The flags are set only after start succeeds. On IOException or IllegalStateException,
            // state is reset and the recorder released before rethrowing.
            isRecording = true;
            startTime = System.currentTimeMillis();
            Log.d(TAG, "Recording started: " + currentFilePath);
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "Recording failed", e);
            releaseMediaRecorder();
            // The original exception is rethrown after cleanup, so the caller sees the failure and
            // the instance can start again.
            throw e;
        }
    }

    public void pauseRecording() {
        if (isRecording && !isPaused) {
            try {
                // On failure the flags stay unchanged and the error is only logged.
                mediaRecorder.pause();
                isPaused = true;
                pauseTime = System.currentTimeMillis();
                Log.d(TAG, "Recording paused");
            } catch (IllegalStateException e) {
                Log.e(TAG, "Pause failed", e);
            }
        }
    }

    public void resumeRecording() {
        if (isRecording && isPaused) {
            try {
                mediaRecorder.resume();
                isPaused = false;
                // Example: paused at 10000 and resumed at 15000 adds 5000 ms.
                pauseDuration += (System.currentTimeMillis() - pauseTime);
                Log.d(TAG, "Recording resumed");
            } catch (IllegalStateException e) {
                Log.e(TAG, "Resume failed", e);
            }
        }
    }

    public void stopRecording() {
        if (!isRecording) return;

        try {
            // stop throws a RuntimeException when no valid audio was captured, e.g. when called
            // right after start. The partial file is then deleted and getCurrentFilePath returns
            // null.
            mediaRecorder.stop();
            Log.d(TAG, "Recording stopped. File saved: " + currentFilePath);
        } catch (RuntimeException e) {
            Log.e(TAG, "Stop failed", e);
            // 停止失败时删除文件
            new File(currentFilePath).delete();
            currentFilePath = null;
        } finally {
            // Runs on both paths, so the recorder is always released and isRecording is false
            // afterwards. A successful stop keeps currentFilePath for the caller.
            releaseMediaRecorder();
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    /**
     * Also zeroes every timing field, so the next start measures from zero; currentFilePath is
     * left untouched.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isRecording = false;
        isPaused = false;
        pauseDuration = 0;
        startTime = 0;
        pauseTime = 0;
    }

    private String getOutputFilePath() {
        // The timestamp has one-second resolution, so two recordings started within the same
        // second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String audioFileName = "AUDIO_" + timeStamp + ".mp3";

        // requireNonNull throws NullPointerException when getExternalFilesDir returns null, e.g.
        // when external storage is unavailable.
        String dir = Objects.requireNonNull(JNTVApplication.getAppContext().getExternalFilesDir("")).getAbsolutePath() + "/im/my_sound/";
        File fileByPath = FileUtils.getFileByPath(dir);

        long dirLength = FileUtils.getDirLength(fileByPath);

        // 缓存超出上限，则清理
        if (dirLength > 1 * 1024 * 1024) {
            FileUtils.deleteDir(dir);
        }

        if (!fileByPath.exists()) {
            fileByPath.mkdirs();
        }

        return fileByPath.getAbsolutePath() + File.separator + audioFileName;
    }
}
