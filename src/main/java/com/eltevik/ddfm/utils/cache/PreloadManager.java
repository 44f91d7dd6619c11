/*
 * Keeps one download task per video URL and runs them one at a time on a single background thread.
 * A task writes to a temporary file and renames it into the cache only after the whole body has
 * arrived, so getPlayUrl hands out a cached path only for complete files. Pausing cancels every
 * task; resuming restarts only those within PRELOAD_LENGTH positions ahead in the scroll
 * direction.
 */
package com.eltevik.ddfm.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the short videos next to the one on screen into the app's cache, so that they play
 * from the disk when the user gets there. Preloading pauses while the pager scrolls and resumes
 * for the few videos ahead in the scroll direction.
 */
public class PreloadManager {

    /** How many videos ahead of the current one are fetched. */
    private static final int PRELOAD_LENGTH = 2;

    private static PreloadManager sPreloadManager;
    private final File mCacheDir;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, PreloadTask> mTasks = new LinkedHashMap<>();
    private boolean mPaused;

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        mCacheDir.mkdirs();
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) sPreloadManager = new PreloadManager(context);
        return sPreloadManager;
    }

    public synchronized void addPreloadTask(String url, int position) {
        // A URL already known is ignored, so each keeps one task and one position.
        if (TextUtils.isEmpty(url) || mTasks.containsKey(url)) return;
        PreloadTask task = new PreloadTask(url, position);
        mTasks.put(url, task);
        // While paused the task is only recorded; a later resumePreload decides whether it starts.
        if (!mPaused) task.start();
    }

    public synchronized void removePreloadTask(String url) {
        PreloadTask task = mTasks.remove(url);
        if (task != null) task.cancel();
    }

    public synchronized void removeAllPreloadTask() {
        for (PreloadTask task : mTasks.values()) task.cancel();
        mTasks.clear();
    }

    /** Stops the downloads while the pager scrolls. */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mPaused = true;
        // Cancelling sets a flag: a running download stops at its next read, and one still queued
        // returns at once unless restarted first.
        for (PreloadTask task : mTasks.values()) task.cancel();
    }

    /** Fetches the videos just ahead of position in the scroll direction. */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mPaused = false;
        for (PreloadTask task : mTasks.values()) {
            // Forward from 5 starts the tasks at 6 and 7 but not 8; reversed from 5 it starts 4
            // and 3. Tasks out of range stay cancelled.
            int distance = isReverseScroll ? position - task.position : task.position - position;
            if (distance > 0 && distance <= PRELOAD_LENGTH) task.start();
        }
    }

    /** The cached file when the video is fully downloaded, else the network address. */
    public String getPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        File file = cacheFile(url);
        // Not synchronized: it relies only on the file, which appears by rename once complete.
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // The MD5 digest as 32 zero-padded hex digits gives one stable file name per URL; the
            // URL's hashCode serves if the digest is unavailable.
            return new File(mCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(mCacheDir, String.valueOf(url.hashCode()));
        }
    }

    private class PreloadTask implements Runnable {
        final String url;
        final int position;
        private volatile boolean cancelled;
        private boolean queued;

        PreloadTask(String url, int position) {
            this.url = url;
            this.position = position;
        }

        void start() {
            cancelled = false;
            // Clearing cancelled first means a task queued but not yet run will still download; a
            // queued task or finished file is not queued twice.
            if (queued || cacheFile(url).exists()) return;
            queued = true;
            mExecutor.execute(this);
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            File target = cacheFile(url);
            File temp = new File(target.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                if (cancelled || target.exists()) return;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() / 100 != 2) return;
                byte[] buffer = new byte[8192];
                int len = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    while (!cancelled && (len = in.read(buffer)) != -1) out.write(buffer, 0, len);
                }
                // len is -1 only when the stream ended, not when cancelled broke the loop, so a
                // partial file is never renamed into place.
                if (len == -1) temp.renameTo(target);
            } catch (Exception ignored) {
                // a failed preload only means the video plays from the network
            } finally {
                if (connection != null) connection.disconnect();
                // Removes a partial file; after a successful rename there is nothing left at temp.
                temp.delete();
                // start() reads queued under the manager's lock, so it is cleared under the same
                // lock.
                synchronized (PreloadManager.this) {
                    queued = false;
                }
            }
        }
    }
}
