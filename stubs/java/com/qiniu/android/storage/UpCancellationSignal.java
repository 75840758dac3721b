// Stand-in for Qiniu's (com.qiniu.android) UpCancellationSignal: asked between blocks whether to stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
