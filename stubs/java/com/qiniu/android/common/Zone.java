// Stand-in for Qiniu's Zone (SDK at this API not served): the storage region an upload goes to. Every region here
// resolves to the upload URL setting of Configuration, which points at this machine.
package com.qiniu.android.common;

public abstract class Zone {
    /** The form-upload URL of this region. */
    public abstract String uploadUrl(boolean https);
}
