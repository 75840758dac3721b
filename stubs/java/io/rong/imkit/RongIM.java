// Stand-in for RongCloud IMKit's RongIM: connect/logout of the device's user, the connection status listener and the
// user-info provider and cache (kept by RongUserInfoManager). The user is the one the token names (RongCloud.userOf):
// the app server stand-in gives each user RongCloud.getToken(Constants.getRongTarget() + uid) as its login token.
package io.rong.imkit;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RongCloud;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.ConnectionStatusListener statusListener;

    public static RongIM getInstance() { return INSTANCE; }

    /** An empty token fails with RC_CONN_TOKEN_INCORRECT; otherwise its user is connected (callbacks on the main thread). */
    public static void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        String user = RongCloud.userOf(token);
        if (user != null) RongCloud.setCurrentUser(user);
        RongCloud.post(() -> {
            if (user == null) {
                callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(user);
            if (statusListener != null) statusListener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        });
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) { statusListener = listener; }

    public static void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public void logout() { RongCloud.setCurrentUser(null); }

    public void refreshUserInfoCache(UserInfo userInfo) { RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo); }
}
