// Stand-in for Qiniu's (com.qiniu.android) Configuration: network settings (timeouts, https, chunks, resume, region) that
// only Qiniu's servers use; the local store accepts and ignores them.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public final class Configuration {
    public static final int RESUME_UPLOAD_VERSION_V2 = 2;

    public static final class Builder {
        public Builder connectTimeout(int seconds) { return this; }
        public Builder responseTimeout(int seconds) { return this; }
        public Builder useHttps(boolean https) { return this; }
        public Builder useConcurrentResumeUpload(boolean concurrent) { return this; }
        public Builder concurrentTaskCount(int count) { return this; }
        public Builder chunkSize(int size) { return this; }
        public Builder putThreshold(int threshold) { return this; }
        public Builder resumeUploadVersion(int version) { return this; }
        public Builder recorder(Recorder recorder, KeyGenerator keyGen) { return this; }
        public Builder zone(FixedZone zone) { return this; }

        public Configuration build() {
            return new Configuration();
        }
    }
}
