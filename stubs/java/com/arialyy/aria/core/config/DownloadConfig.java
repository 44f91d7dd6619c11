// Stand-in for Aria's download configuration (old API not served): the speed limit applied to all downloads.
package com.arialyy.aria.core.config;

public class DownloadConfig {
    private volatile int maxSpeed;

    /** Limit in KB/s for each download; 0 means no limit. */
    public DownloadConfig setMaxSpeed(int maxSpeed) {
        this.maxSpeed = Math.max(0, maxSpeed);
        return this;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }
}
