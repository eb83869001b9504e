/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: a plugin entry class. */
package com.xiaowanziuc.plugin;

public interface IPluginInit {
    void registerPlugins(PluginManager pluginManager);
}
