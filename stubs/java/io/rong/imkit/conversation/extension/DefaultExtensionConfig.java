// Stand-in for RongCloud IMKit's DefaultExtensionConfig: the plug-ins of a conversation's input bar; the stand-in's
// default set is empty (a fresh, changeable list), subclasses add theirs.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionConfig {
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type, String targetId) {
        return new ArrayList<>();
    }
}
