/*
 * Builds a shop conversation's plugin list: the kit defaults minus every FilePlugin, plus a
 * ZzOrderPlugin at the end. The conversation type and id are passed to super only and do not
 * otherwise affect the result.
 */
package com.tx.gt.plugin;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class MyShopExtensionConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String s) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, s);
        // The iterator's remove is used so FilePlugin entries can be taken out while looping; the
        // list must also accept the add below.
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule module = iterator.next();
            if (module instanceof FilePlugin) {
                iterator.remove();
            }
        }
        pluginModules.add(new ZzOrderPlugin());
        return pluginModules;
    }
}
