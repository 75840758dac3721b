/*
 * Builds the chat-extension plugin list for an order conversation, using the order state string
 * given to the constructor. It starts from the kit's default plugins, drops every FilePlugin, then
 * appends order plugins. Some plugins are always added and others only for certain states.
 */
package com.tx.gt.plugin;

import android.content.Context;

import com.google.gson.Gson;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.responsemodel.OrderDetailModel;
import com.tx.gt.view.CancelOrderAlertWindow;
import com.tx.gt.view.LoadingWindow;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class MyExtensionConfig extends DefaultExtensionConfig {

    Context mContext;
    WiseHttp wh;
    UserInfo userInfo;
    TempInfo tempInfo;
    private String state;
    Gson gson;
    LoadingWindow loadingWindow;
    private OrderDetailModel orderDetailModel;
    String targetId;
    Conversation.ConversationType conversationType;
    CancelOrderAlertWindow alertWindow;

    /**
     * state must not be null, because getPluginModules calls state.equals on it.
     */
    public MyExtensionConfig(String state) {
        this.state = state;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String s) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, s);
        // ListIterator.remove lets FilePlugin entries be dropped during iteration without a
        // ConcurrentModificationException. The list returned by super must support both remove and
        // add.
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule module = iterator.next();
            if (module instanceof FilePlugin) {
                iterator.remove();
            }
        }
        // The order of adds sets the list order. Example: state "2" gives Quote, SeeOrder,
        // CancelOrder, FinishOrder, Bcj. State "6" gives SeeOrder, FinishOrder, Bcj, then two
        // WorkPicturePlugin instances, true then false.
        if (state.equals("2")||state.equals("13")){
            pluginModules.add(new QuotePlugin());
        }
        pluginModules.add(new SeeOrderPlugin());
        if (state.equals("2")||state.equals("13")){
            pluginModules.add(new CancelOrderPlugin());
        }

        pluginModules.add(new FinishOrderPlugin());
        pluginModules.add(new BcjOrderPlugin());
        if (state.equals("3")||state.equals("6")||state.equals("11")){
            pluginModules.add(new WorkPicturePlugin(true));
            pluginModules.add(new WorkPicturePlugin(false));
        }
        return pluginModules;
    }
}
