package com.eltevik.ddfm.utils.blankj;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools.
 */
public final class ThreadUtils {

    private static ExecutorService sCachedPool;

    private ThreadUtils() {
    }

    /** A pool that makes threads as needed and reuses idle ones. */
    public static synchronized ExecutorService getCachedPool() {
        if (sCachedPool == null) sCachedPool = Executors.newCachedThreadPool();
        return sCachedPool;
    }
}
