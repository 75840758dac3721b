// Stand-in for Qiniu's (com.qiniu.android) KeyGenerator: names a resumable upload's record.
package com.qiniu.android.storage;

import java.io.File;

public interface KeyGenerator {
    String gen(String key, File file);

    String gen(String key, String fileName);
}
