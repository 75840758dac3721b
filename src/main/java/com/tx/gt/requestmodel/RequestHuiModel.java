/*
 * Request with uid, qid, content and type, all Strings. It has setters only, so the class never
 * reads them back.
 */
package com.tx.gt.requestmodel;

public class RequestHuiModel {

    private String uid;
    private String qid;
    private String content;
    private String type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
