// Stand-in for RongCloud IMKit's RongExtensionManager: holds the extension config the next conversation screen uses.
package io.rong.imkit.conversation.extension;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private DefaultExtensionConfig config = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() { return INSTANCE; }

    public void setExtensionConfig(DefaultExtensionConfig config) { this.config = config; }

    public DefaultExtensionConfig getExtensionConfig() { return config; }
}
