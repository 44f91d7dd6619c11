// Part of the Aria stand-in (old API not served): the download engine. Tasks are kept in a JSON file in the app's files
// dir (so the lists survive a restart, as Aria's database does), run at most two at a time over OkHttp with HTTP range
// resume, honour the speed limit, and report running (about once a second) and complete to the registered listener
// proxies on the main thread.
package com.arialyy.aria.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class DownloadQueue {
    private static final String TAG = "AriaDownload";
    /**
     * Fixed at two, with no setting on DownloadConfig, unlike Aria, whose
     * DownloadConfig.setMaxTaskNum changes how many downloads run at once; tasks started beyond
     * two sit in the executor's queue with state STATE_WAIT.
     */
    private static final int MAX_TASKS = 2;
    private static final long UPDATE_INTERVAL_MS = 1000;
    private static final DownloadQueue INSTANCE = new DownloadQueue();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_TASKS, r -> {
        Thread t = new Thread(r, "aria-download");
        t.setDaemon(true);
        return t;
    });
    /** url -> task record; guarded by this. */
    private final LinkedHashMap<String, DownloadEntity> entities = new LinkedHashMap<>();
    private final Map<String, Future<?>> running = new LinkedHashMap<>();
    /** registered object -> its listener proxy; touched on the main thread. */
    private final Map<Object, NormalTaskListener<DownloadTask>> listeners = new IdentityHashMap<>();
    private File storeFile;

    static DownloadQueue get() {
        return INSTANCE;
    }

    private DownloadQueue() {
        load();
    }

    // ---- listeners ----

    @SuppressWarnings("unchecked")
    void register(Object obj) {
        String proxyName = obj.getClass().getName() + "$$DownloadListenerProxy";
        try {
            NormalTaskListener<DownloadTask> proxy =
                    (NormalTaskListener<DownloadTask>) Class.forName(proxyName).getDeclaredConstructor().newInstance();
            proxy.setListener(obj);
            synchronized (listeners) {
                listeners.put(obj, proxy);
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "register: no " + proxyName + ", so " + obj.getClass().getName() + " gets no task events");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + proxyName, e);
        }
    }

    void unRegister(Object obj) {
        synchronized (listeners) {
            listeners.remove(obj);
        }
    }

    private void dispatch(DownloadEntity entity, boolean complete) {
        DownloadTask task = new DownloadTask(entity.copy());
        main.post(() -> {
            List<NormalTaskListener<DownloadTask>> targets;
            synchronized (listeners) {
                targets = new ArrayList<>(listeners.values());
            }
            for (NormalTaskListener<DownloadTask> l : targets) {
                if (complete) {
                    l.onTaskComplete(task);
                } else {
                    l.onTaskRunning(task);
                }
            }
        });
    }

    // ---- task lists ----

    synchronized DownloadEntity entity(String url) {
        return entities.get(url);
    }

    synchronized List<DownloadEntity> list(Boolean complete) {
        List<DownloadEntity> list = new ArrayList<>();
        for (DownloadEntity e : entities.values()) {
            if (complete == null || complete == (e.state == DownloadTask.STATE_COMPLETE)) {
                list.add(e.copy());
            }
        }
        return list;
    }

    // ---- task control ----

    synchronized void start(String url, String path, String str) {
        DownloadEntity e = entities.get(url);
        if (e == null) {
            if (path == null) {
                throw new IllegalArgumentException("setFilePath must be called before start: " + url);
            }
            e = new DownloadEntity();
            e.url = url;
            e.downloadPath = path;
            e.str = str;
            entities.put(url, e);
        } else if (e.state == DownloadTask.STATE_COMPLETE || running.containsKey(url)) {
            return;
        }
        enqueue(e);
    }

    synchronized void resume(String url) {
        DownloadEntity e = entities.get(url);
        if (e != null && e.state != DownloadTask.STATE_COMPLETE && !running.containsKey(url)) {
            enqueue(e);
        }
    }

    synchronized void restart(String url) {
        DownloadEntity e = entities.get(url);
        if (e == null) {
            return;
        }
        stop(url);
        new File(e.downloadPath).delete();
        e.currentProgress = 0;
        e.fileSize = 0;
        enqueue(e);
    }

    synchronized void stop(String url) {
        Future<?> f = running.remove(url);
        if (f != null) {
            f.cancel(true);
        }
        DownloadEntity e = entities.get(url);
        if (e != null && e.state != DownloadTask.STATE_COMPLETE) {
            // A stop sends the listeners no event here, whereas Aria calls the object's onTaskStop
            // handler; this stub only ever sends running and complete events.
            e.state = DownloadTask.STATE_STOP;
            save();
        }
    }

    synchronized void cancel(String url, boolean removeFile) {
        Future<?> f = running.remove(url);
        if (f != null) {
            f.cancel(true);
        }
        DownloadEntity e = entities.remove(url);
        if (e != null) {
            // Cancelling also sends no event, unlike Aria's onTaskCancel.
            e.state = DownloadTask.STATE_CANCEL;
            if (removeFile) {
                new File(e.downloadPath).delete();
            }
            save();
        }
    }

    synchronized void resumeAll() {
        for (DownloadEntity e : entities.values()) {
            if (e.state != DownloadTask.STATE_COMPLETE && !running.containsKey(e.url)) {
                enqueue(e);
            }
        }
    }

    synchronized void stopAll() {
        for (String url : new ArrayList<>(running.keySet())) {
            stop(url);
        }
    }

    synchronized boolean isRunning(String url) {
        DownloadEntity e = entities.get(url);
        return e != null && e.state == DownloadTask.STATE_RUNNING;
    }

    private void enqueue(DownloadEntity e) {
        e.state = DownloadTask.STATE_WAIT;
        save();
        running.put(e.url, executor.submit(() -> run(e)));
    }

    // ---- the transfer ----

    private void run(DownloadEntity e) {
        File file = new File(e.downloadPath);
        long have;
        synchronized (this) {
            if (running.get(e.url) == null) {
                return;
            }
            have = file.isFile() ? file.length() : 0;
            e.currentProgress = have;
            e.state = DownloadTask.STATE_RUNNING;
            save();
        }
        dispatch(e, false);
        // Each task is one request read from start to end, while Aria can split a file among
        // several threads (DownloadConfig.setThreadNum).
        Request.Builder request = new Request.Builder().url(e.url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (response.code() == 416 && have > 0 && have == e.fileSize) {
                finish(e);
                return;
            }
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + e.url);
            }
            boolean append = have > 0 && response.code() == 206;
            if (!append) {
                have = 0;
            }
            long length = body.contentLength();
            synchronized (this) {
                e.currentProgress = have;
                e.fileSize = length >= 0 ? have + length : 0;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            copy(e, body.byteStream(), new FileOutputStream(file, append));
            finish(e);
        } catch (IOException | RuntimeException ex) {
            synchronized (this) {
                if (running.remove(e.url) == null) {
                    return; // stopped or cancelled: its state was set there
                }
                Log.w(TAG, "download failed: " + e.url, ex);
                e.state = DownloadTask.STATE_FAIL;
                save();
            }
            // A failure reaches the listeners as onTaskRunning with state STATE_FAIL, because this
            // stub's NormalTaskListener has no onTaskFail, which Aria's has.
            dispatch(e, false);
        }
    }

    private void copy(DownloadEntity e, InputStream in, OutputStream out) throws IOException {
        try (OutputStream o = out) {
            byte[] buffer = new byte[16 * 1024];
            long lastUpdate = System.currentTimeMillis();
            long windowStart = lastUpdate;
            long windowBytes = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new IOException("stopped");
                }
                o.write(buffer, 0, n);
                synchronized (this) {
                    e.currentProgress += n;
                }
                windowBytes += n;
                long limit = Aria.get(null).getDownloadConfig().getMaxSpeed() * 1024L;
                long now = System.currentTimeMillis();
                if (limit > 0 && windowBytes >= limit) {
                    long wait = 1000 - (now - windowStart);
                    if (wait > 0) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException ie) {
                            throw new IOException("stopped");
                        }
                    }
                    windowStart = System.currentTimeMillis();
                    windowBytes = 0;
                }
                if (now - lastUpdate >= UPDATE_INTERVAL_MS) {
                    lastUpdate = now;
                    synchronized (this) {
                        save();
                    }
                    dispatch(e, false);
                }
            }
        }
    }

    private void finish(DownloadEntity e) {
        synchronized (this) {
            if (running.remove(e.url) == null) {
                return;
            }
            e.fileSize = Math.max(e.fileSize, e.currentProgress);
            e.state = DownloadTask.STATE_COMPLETE;
            e.completeTime = System.currentTimeMillis();
            save();
        }
        dispatch(e, true);
    }

    // ---- persistence ----

    private void load() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            storeFile = new File(app.getFilesDir(), "aria_tasks.json");
        } catch (Exception e) {
            Log.w(TAG, "no application context; tasks are kept in memory only", e);
            return;
        }
        if (!storeFile.isFile()) {
            return;
        }
        try {
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            try (InputStream in = new java.io.FileInputStream(storeFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
            }
            JSONArray array = new JSONArray(data.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                DownloadEntity e = DownloadEntity.fromJson(array.getJSONObject(i));
                if (e.state == DownloadTask.STATE_RUNNING || e.state == DownloadTask.STATE_WAIT) {
                    e.state = DownloadTask.STATE_STOP;
                }
                entities.put(e.url, e);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + storeFile, e);
        }
    }

    private void save() {
        if (storeFile == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (DownloadEntity e : entities.values()) {
                array.put(e.toJson());
            }
            File tmp = new File(storeFile.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(array.toString().getBytes("UTF-8"));
            }
            tmp.renameTo(storeFile);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + storeFile, e);
        }
    }
}
