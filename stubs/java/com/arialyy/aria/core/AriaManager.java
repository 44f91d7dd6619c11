// Stand-in for Aria's AriaManager (old API not served): gives access to the download configuration.
package com.arialyy.aria.core;

import com.arialyy.aria.core.config.DownloadConfig;

public class AriaManager {
    private static final DownloadConfig DOWNLOAD_CONFIG = new DownloadConfig();
    private static final AriaManager INSTANCE = new AriaManager();

    static AriaManager getInstance() {
        return INSTANCE;
    }

    public DownloadConfig getDownloadConfig() {
        return DOWNLOAD_CONFIG;
    }
}
