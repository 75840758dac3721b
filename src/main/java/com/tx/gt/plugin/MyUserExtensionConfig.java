/*
 * Builds the conversation extension menu from the library defaults, removes the file plugin and
 * appends order actions whose set depends on the order state given at construction.
 */
package com.tx.gt.plugin;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

/**
 * 下单用户在订单会话里的扩展菜单：查看订单、取消订单、完成订单（报价、补差价是师傅的，见 MyExtensionConfig）
 */
public class MyUserExtensionConfig extends DefaultExtensionConfig {

    private String state;

    public MyUserExtensionConfig(String state) {
        this.state = state;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String s) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, s);
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list; every FilePlugin entry is dropped, not just the first.
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule module = iterator.next();
            if (module instanceof FilePlugin) {
                iterator.remove();
            }
        }
        pluginModules.add(new SeeOrderPlugin());
        // Cancel is left out for states 5, 7 and 8; any other value, such as "3", adds it between
        // view and finish. state must not be null, or equals throws.
        if (!state.equals("5") && !state.equals("7") && !state.equals("8")) {
            pluginModules.add(new CancelOrderPlugin());
        }
        pluginModules.add(new FinishOrderPlugin());
        return pluginModules;
    }
}
