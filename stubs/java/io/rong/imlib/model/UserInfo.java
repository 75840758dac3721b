// Stand-in for RongCloud IMLib's UserInfo: a user's id and name (the extra and the portrait are not shown, so not kept).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId, name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public void setExtra(String extra) { }
}
