// Part of the Qiniu short video stand-in (vendor SDK not served): the output-making job behind transcode and trim.
// Nothing is re-encoded here; the source file is copied to the destination on a worker thread, with progress, success,
// failure or cancel reported on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class CopyJob {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String src;
    private final String dst;
    private volatile boolean cancelled;
    private Thread thread;

    CopyJob(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    /** Returns false (and starts nothing) when a job is already running or the paths are unusable. */
    synchronized boolean start(PLVideoSaveListener listener) {
        if (thread != null && thread.isAlive()) {
            return false;
        }
        if (src == null || dst == null || new File(src).getAbsoluteFile().equals(new File(dst).getAbsoluteFile())) {
            return false;
        }
        cancelled = false;
        thread = new Thread(() -> run(listener), "PLShortVideo-copy");
        thread.start();
        return true;
    }

    void cancel() {
        cancelled = true;
    }

    private void run(PLVideoSaveListener listener) {
        File in = new File(src);
        File out = new File(dst);
        try {
            if (!in.isFile()) {
                throw new IOException("no source file " + src);
            }
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total = Math.max(1, in.length());
            long done = 0;
            float lastReported = -1;
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    os.write(buffer, 0, n);
                    done += n;
                    float progress = (float) done / total;
                    if (progress - lastReported >= 0.01f || progress >= 1f) {
                        lastReported = progress;
                        MAIN.post(() -> listener.onProgressUpdate(progress));
                    }
                }
            }
            if (cancelled) {
                out.delete();
                MAIN.post(listener::onSaveVideoCanceled);
            } else {
                MAIN.post(() -> listener.onSaveVideoSuccess(out.getAbsolutePath()));
            }
        } catch (IOException e) {
            out.delete();
            MAIN.post(() -> listener.onSaveVideoFailed(PLErrorCode.ERROR_IO_EXCEPTION));
        }
    }
}
