/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: keeps the registered plugins. */
package com.xiaowanziuc.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final PluginManager sInstance = new PluginManager();
    private final Map<String, IPlugin> mPlugins = new HashMap<>();

    public static PluginManager getInstance() {
        return sInstance;
    }

    public void registerPlugin(String node, IPlugin plugin) {
        mPlugins.put(node, plugin);
    }

    public void callPlugin(String node, Object... objects) {
        IPlugin plugin = mPlugins.get(node);
        if (plugin != null) {
            plugin.callPlugin(objects);
        }
    }
}
