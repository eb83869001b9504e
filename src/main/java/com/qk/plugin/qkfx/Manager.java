/*
 * Plugin entry point that registers SetGameRolePlugin under PluginNode.SET_GAME_ROLE, logging with
 * the shared "plugin.qkfx" tag.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.xiaowanziuc.plugin.IPluginInit;
import com.xiaowanziuc.plugin.PluginManager;
import com.xiaowanziuc.plugin.PluginNode;

public class Manager implements IPluginInit {
    public static final String TAG = "plugin.qkfx";

    @Override
    public void registerPlugins(PluginManager pluginManager) {
        Log.d(TAG, "registerPlugins");

        // 开始注册普通插件
        pluginManager.registerPlugin(PluginNode.SET_GAME_ROLE, new SetGameRolePlugin());
    }

}
