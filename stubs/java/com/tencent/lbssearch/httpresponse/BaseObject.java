// Stand-in for the Tencent LBS search SDK's BaseObject: the common part of every reply.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
