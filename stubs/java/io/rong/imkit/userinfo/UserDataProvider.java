// Stand-in for RongCloud IMKit's UserDataProvider: the app's source of user info for ids the cache lacks.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public class UserDataProvider {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
