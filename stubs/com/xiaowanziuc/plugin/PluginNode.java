/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: the hook points. */
package com.xiaowanziuc.plugin;

public class PluginNode {
    public static final String SET_GAME_ROLE = "setGameRole";
}
