/*
 * Reads an HTTP entity's whole body into memory in chunks of up to 1024 bytes and decodes it with
 * the given charset name. When a callback is given, it reports progress after each chunk and once
 * more at the end.
 */
package com.tx.gt.http.entityhandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * 下载字符串实体
 */
public class StringEntityHandler {

    public Object handleEntity(HttpEntity entity, EntityCallBack callBack, String charSet) throws IOException {

        // A null entity returns null before any callback.
        if (entity == null)
            return null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] tmp = new byte[1024];
        int mark = 0;
        // This is -1 when the length is unknown and is passed to the callback unchanged as the
        // total.
        long totalSize = entity.getContentLength();
        long currentSize = 0;
        InputStream is = entity.getContent();
        try {

        while ((mark = is.read(tmp)) != -1) {
            bos.write(tmp, 0, mark);
            currentSize += mark;
            if (callBack != null) {
                callBack.callBack(totalSize, currentSize, false);
            }
        }
        if (callBack != null) {
            callBack.callBack(totalSize, currentSize, true);
        }
        byte[] data = bos.toByteArray();
        bos.close();
        // The charset name must be supported, or this throws UnsupportedEncodingException, which
        // is an IOException.
        return new String(data, charSet);
        } finally {
            // The input stream is closed on every path after getContent, including decoding
            // failure.
            is.close();
        }
    }
}
