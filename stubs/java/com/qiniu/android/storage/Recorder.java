// Stand-in for Qiniu's (com.qiniu.android) Recorder: where resumable uploads keep their progress (not needed locally).
package com.qiniu.android.storage;

public interface Recorder {
}
