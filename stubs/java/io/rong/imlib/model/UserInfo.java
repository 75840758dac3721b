// Stand-in for RongCloud IMLib's UserInfo: a user's id, name and name (the portrait is not shown).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId, name;
    private String extra;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
