/* Stand-in for the LayaAir engine (layaair), which no registry serves: keeps its options and shows a plain view; no game runs. */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket;

public class GameEngine implements IMarket.IPlugin {
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IMarket.IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IMarket.IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        mView = new View(mContext);
        mView.setBackgroundColor(Color.BLACK);
        System.out.println("[engine] init " + mOptions + ", cache " + mProxy.getCacheDir());
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        System.out.println("[engine] pause");
    }

    @Override
    public void game_plugin_onResume() {
        System.out.println("[engine] resume");
    }

    @Override
    public void game_plugin_onDestory() {
        System.out.println("[engine] destroy");
    }
}
