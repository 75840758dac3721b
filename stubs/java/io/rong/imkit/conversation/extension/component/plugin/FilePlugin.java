// Stand-in for RongCloud IMKit's file plug-in: only its type (the app filters it out of its plug-in lists);
// the stand-in's default extension config offers no plug-ins.
package io.rong.imkit.conversation.extension.component.plugin;

public abstract class FilePlugin implements IPluginModule {
}
