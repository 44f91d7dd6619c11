// Stand-in for Qiniu's FixedZone (SDK at this API not served): a named storage region. The real regions' hosts are
// Qiniu's cloud; here each region uploads to Configuration's upload URL setting (this machine).
package com.qiniu.android.common;

import com.qiniu.android.storage.Configuration;

public class FixedZone extends Zone {
    /** East China. */
    public static final FixedZone zone0 = new FixedZone();
    /** North China. */
    public static final FixedZone zone1 = new FixedZone();
    /** South China. */
    public static final FixedZone zone2 = new FixedZone();

    @Override
    public String uploadUrl(boolean https) {
        return Configuration.uploadUrl();
    }
}
