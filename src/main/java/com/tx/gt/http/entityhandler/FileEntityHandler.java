/*
 * Streams an HTTP entity's body into the file at a given path and reports progress through an
 * EntityCallBack. With resume on, it appends to the existing file and counts its length as bytes
 * already done. A stop flag, set from outside through setStop, is checked before opening the body
 * and on every loop pass. Stopping before any bytes are read returns the file as it is. Stopping
 * after reading has started but before the end throws an IOException.
 */
package com.tx.gt.http.entityhandler;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * 下载文件实体
 */
public class FileEntityHandler {
    /**
     * handleEntity never clears this flag, so once it is set, every later call returns early until
     * setStop(false) is called.
     */
    private boolean mStop = false;

    public boolean isStop() {
        return mStop;
    }

    public void setStop(boolean stop) {
        mStop = stop;
    }

    /**
     * 处理下载好的实体 写入到文件
     */
    public Object handleEntity(HttpEntity entity, EntityCallBack callBack, String path, boolean isResume) throws IOException {
        // A null, empty or blank path returns null without reading the entity.
        if (TextUtils.isEmpty(path) || path.trim().length() == 0)
            return null;
        // 创建保存文件
        File targetFile = new File(path);
        // The file is created up front, so the returned File exists even when a stop or an empty
        // body means nothing is written.
        if (!targetFile.exists())
            targetFile.createNewFile();

        if (mStop)
            return targetFile;

        // 已下载的字节数 （相当于文件下载的起始位置）
        long alreadyDown = 0;
        FileOutputStream fos;
        // 续传时追加写入，否则从头开始写入
        if (isResume) {
            fos = new FileOutputStream(path, true);
            // The resume offset is the current file length: 4096 bytes on disk plus a 6000-byte
            // body gives a total of 10096, and reading starts counting from 4096.
            alreadyDown = targetFile.length();
        } else {
            fos = new FileOutputStream(path);
        }
        try {
        if (mStop)
            return targetFile;
        InputStream is = entity.getContent();
        // getContentLength() 使用content-length返回的字节数。
        // 如果使用Content-Encoding编码类型过的内容，将返回 - 1作为长度。
        long contentLength = entity.getContentLength();
        // When the length is unknown (-1), this total is meaningless. The loop then ignores it and
        // replaces it with the byte count as data arrives.
        long local_totalSize = alreadyDown + contentLength;
        // 如果文件已经下载完
        if ((contentLength >= 0 && alreadyDown >= local_totalSize) || mStop)
            return targetFile;
        int len = 0;
        byte[] buffer = new byte[1024];
        // With a known length, reading stops at the total, on stop, or when read returns 0 or
        // less. With an unknown length, only stop or the end of the stream ends it.
        while ((contentLength < 0 || alreadyDown < local_totalSize) && !mStop && (len = is.read(buffer, 0, buffer.length)) > 0) {
            fos.write(buffer, 0, len);
            alreadyDown += len;
            // For an unknown length, the reported total tracks the bytes read, so the callback
            // sees current equal to total.
            if (contentLength < 0)
                local_totalSize = alreadyDown;
            callBack.callBack(local_totalSize, alreadyDown, false);
        }
        // 返回进度
        callBack.callBack(local_totalSize, alreadyDown, true);
        // 用户中途停止且未下载完时抛异常
        if (mStop && (contentLength < 0 || alreadyDown < local_totalSize)) {
            throw new IOException("user stop download thread");
        }
        return targetFile;
        } finally {
            // The file stream is closed on every path once it is open, including the early returns
            // and the stop exception.
            fos.close();
        }
    }
}
