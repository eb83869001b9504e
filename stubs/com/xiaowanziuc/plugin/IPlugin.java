/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: a plugin hook. */
package com.xiaowanziuc.plugin;

public interface IPlugin {
    void callPlugin(Object... objects);
}
