/* Stand-in for the LayaAir engine (layaair), which no registry serves: prints the script the game would receive. */
package layaair.game.browser;

public class ConchJNI {
    public static void RunJS(String script) {
        System.out.println("[RunJS] " + script);
    }
}
