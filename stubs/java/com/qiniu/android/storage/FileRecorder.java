// Stand-in for Qiniu's (com.qiniu.android) FileRecorder: a Recorder in a folder; the local store uploads in one go.
package com.qiniu.android.storage;

public final class FileRecorder implements Recorder {
    public FileRecorder(String directory) {
    }
}
