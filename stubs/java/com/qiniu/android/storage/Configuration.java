// Stand-in for Qiniu's Configuration (SDK at this API not served): upload settings. The upload URL comes from the
// system property "qiniu.upload.url" (default http://127.0.0.1:18080/qiniu/upload, the server stand-in on this machine);
// uploads are one multipart form POST, so the resumable-upload settings are kept but change nothing.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

public final class Configuration {
    public static final String UPLOAD_URL_PROPERTY = "qiniu.upload.url";
    public static final String DEFAULT_UPLOAD_URL = "http://127.0.0.1:18080/qiniu/upload";

    public final boolean useHttps;
    public final boolean useConcurrentResumeUpload;
    public final int concurrentTaskCount;
    public final Zone zone;

    private Configuration(Builder builder) {
        useHttps = builder.useHttps;
        useConcurrentResumeUpload = builder.useConcurrentResumeUpload;
        concurrentTaskCount = builder.concurrentTaskCount;
        zone = builder.zone;
    }

    public static String uploadUrl() {
        return System.getProperty(UPLOAD_URL_PROPERTY, DEFAULT_UPLOAD_URL);
    }

    public static class Builder {
        private boolean useHttps = true;
        private boolean useConcurrentResumeUpload;
        private int concurrentTaskCount = 3;
        private Zone zone = FixedZone.zone0;

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder useConcurrentResumeUpload(boolean useConcurrentResumeUpload) {
            this.useConcurrentResumeUpload = useConcurrentResumeUpload;
            return this;
        }

        public Builder concurrentTaskCount(int concurrentTaskCount) {
            this.concurrentTaskCount = concurrentTaskCount;
            return this;
        }

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
