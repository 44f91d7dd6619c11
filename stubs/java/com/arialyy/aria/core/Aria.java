// Stand-in for Aria (old API not served): entry point of the HTTP downloader.
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    /** Download calls made on behalf of obj (an activity, fragment or any object whose events are wanted). */
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }

    public static AriaManager get(Context context) {
        return AriaManager.getInstance();
    }
}
