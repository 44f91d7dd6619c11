// Stand-in for Qiniu short video's PLShortVideoRecorder (vendor SDK not served): records nothing from a camera (no
// camera capture here). It keeps the section timeline by the clock (begin/end section, delete last, length limit,
// recording ticks) and reports it through PLRecordStateListener; joining the sections writes what was recorded (no
// frames, as nothing was captured) into the record setting's file. Events arrive on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    private static final long TICK_MS = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();
    private PLRecordStateListener recordStateListener;
    private PLFocusListener focusListener;
    private GLSurfaceView preview;
    private PLCameraSetting cameraSetting;
    private PLRecordSetting recordSetting;
    private boolean prepared;
    private boolean flashEnabled;
    private long sectionStart = -1;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (sectionStart < 0) {
                return;
            }
            long section = SystemClock.elapsedRealtime() - sectionStart;
            if (total() + section >= recordSetting.getMaxRecordDuration()) {
                endSection();
                if (recordStateListener != null) {
                    recordStateListener.onRecordCompleted();
                }
                return;
            }
            if (recordStateListener != null) {
                recordStateListener.onSectionRecording(section, total() + section, sections.size() + 1);
            }
            main.postDelayed(this, TICK_MS);
        }
    };

    public void setRecordStateListener(PLRecordStateListener listener) {
        recordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        Object faceBeautySetting, PLRecordSetting recordSetting) {
        this.preview = preview;
        this.cameraSetting = cameraSetting;
        this.recordSetting = recordSetting;
        prepared = true;
    }

    /** Starts the (frame-less) preview; onReady follows. */
    public void resume() {
        if (prepared) {
            main.post(() -> {
                if (recordStateListener != null) {
                    recordStateListener.onReady();
                }
            });
        }
    }

    public void pause() {
        if (sectionStart >= 0) {
            endSection();
        }
        main.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        pause();
        sections.clear();
        prepared = false;
    }

    /** Opens a section; false when not ready, one is open, or the length limit is reached. */
    public boolean beginSection() {
        if (!prepared || sectionStart >= 0 || total() >= recordSetting.getMaxRecordDuration()) {
            return false;
        }
        sectionStart = SystemClock.elapsedRealtime();
        if (recordStateListener != null) {
            main.post(recordStateListener::onRecordStarted);
        }
        main.postDelayed(ticker, TICK_MS);
        return true;
    }

    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        main.removeCallbacks(ticker);
        long length = Math.min(SystemClock.elapsedRealtime() - sectionStart, recordSetting.getMaxRecordDuration() - total());
        sectionStart = -1;
        sections.add(length);
        long total = total();
        int count = sections.size();
        if (recordStateListener != null) {
            main.post(() -> {
                recordStateListener.onRecordStopped();
                recordStateListener.onSectionIncreased(length, total, count);
            });
        }
        return true;
    }

    public boolean deleteLastSection() {
        if (sections.isEmpty() || sectionStart >= 0) {
            return false;
        }
        long removed = sections.remove(sections.size() - 1);
        long total = total();
        int count = sections.size();
        if (recordStateListener != null) {
            main.post(() -> recordStateListener.onSectionDecreased(removed, total, count));
        }
        return true;
    }

    /** Joins the sections into the record setting's file (holding no frames, as none were captured here). */
    public void concatSections(PLVideoSaveListener listener) {
        if (sections.isEmpty()) {
            main.post(() -> listener.onSaveVideoFailed(PLErrorCode.ERROR_INVALID_ARG));
            return;
        }
        File out = new File(recordSetting.getVideoFilepath());
        main.post(() -> {
            try {
                out.getParentFile().mkdirs();
                new FileOutputStream(out).close();
            } catch (IOException e) {
                listener.onSaveVideoFailed(PLErrorCode.ERROR_IO_EXCEPTION);
                return;
            }
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(out.getAbsolutePath());
        });
    }

    public void cancelConcat() {
    }

    public void switchCamera() {
        if (cameraSetting != null) {
            cameraSetting.setCameraId(cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                    ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        }
    }

    /** Whether the device has a camera flash. */
    public boolean isFlashSupport() {
        return preview != null
                && preview.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean setFlashEnabled(boolean enabled) {
        if (!isFlashSupport()) {
            return false;
        }
        flashEnabled = enabled;
        return true;
    }

    /** There is no camera to focus here, so a manual focus reports that it could not start. */
    public void manualFocus(int indicatorWidth, int indicatorHeight, int touchX, int touchY) {
        if (focusListener != null) {
            main.post(() -> focusListener.onManualFocusStart(false));
        }
    }

    private long total() {
        long sum = 0;
        for (long s : sections) {
            sum += s;
        }
        return sum;
    }
}
