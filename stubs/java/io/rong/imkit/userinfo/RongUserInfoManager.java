// Stand-in for RongCloud IMKit's RongUserInfoManager: user and group info caches; an id the cache lacks is asked of the
// app's provider once (it may answer later through refreshUserInfoCache); a refresh redraws the open chat screens.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.RongCloud;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private UserDataProvider.UserInfoProvider provider;

    public static RongUserInfoManager getInstance() { return INSTANCE; }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        asked.clear();
    }

    public void refreshUserInfoCache(UserInfo user) {
        users.put(user.getUserId(), user);
        RongCloud.changed();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        RongCloud.changed();
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo u = users.get(userId);
        if (u == null && provider != null && userId != null && asked.add(userId)) {
            u = provider.getUserInfo(userId);
            if (u != null) users.put(userId, u);
        }
        return u;
    }

    /** The name a conversation is shown under: the group's or the user's name, else its id. */
    public String title(Conversation.ConversationType type, String targetId) {
        String name = null;
        if (type == Conversation.ConversationType.GROUP) {
            if (groups.containsKey(targetId)) name = groups.get(targetId).getName();
        } else {
            UserInfo u = getUserInfo(targetId);
            if (u != null) name = u.getName();
        }
        return name != null ? name : targetId;
    }
}
