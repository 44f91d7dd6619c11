// Stand-in for iFlytek SparkChain (vendor SDK not served; its cloud engines are not rebuilt): holds the init state the
// ASR stand-in needs. Init reports success; the credentials are kept but nothing here checks or uses them.
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {
    private static final SparkChain INSTANCE = new SparkChain();

    private volatile SparkChainConfig config;

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public int init(Context context, SparkChainConfig config) {
        this.config = config;
        return 0;
    }

    public int unInit() {
        config = null;
        return 0;
    }

    /** Whether init has run (and unInit not since). */
    public boolean isInited() {
        return config != null;
    }
}
