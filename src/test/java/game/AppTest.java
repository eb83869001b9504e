/*
 * Base for app tests. Before each test it sends System.out into a buffer, launches through Start
 * and clicks "同意", so every script the game receives can be counted. After each test it restores
 * System.out and tears down every launched activity. call runs one script line and then reports,
 * idle advances the paused main looper, and exitStatus catches a process exit.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app from its launcher as the start does, agrees to the protocol, and keeps what the
 * engine stand-in prints (the scripts that reach the game).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private PrintStream mStdout;
    protected MainActivity mMain;

    @Before
    public void launchAndAgree() throws Exception {
        mStdout = System.out;
        // Redirected before launch so anything printed while starting is captured too; autoflush
        // keeps out() current.
        System.setOut(new PrintStream(mOut, true, "UTF-8"));
        mMain = Start.launch();
        Start.click("同意");
        Start.report();
    }

    @After
    public void close() {
        System.setOut(mStdout);
        // Static, so it is restored after every test and each test starts with it set.
        Start.sAllowPrompts = true;
        for (ActivityController<? extends Activity> controller : Start.sControllers) {
            // pause, stop and destroy follow lifecycle order; clearing the list afterwards keeps
            // the next test from destroying them twice.
            controller.pause().stop().destroy();
        }
        Start.sControllers.clear();
    }

    /** Everything printed so far: RunJS calls, engine events. */
    protected String out() {
        return new String(mOut.toByteArray(), StandardCharsets.UTF_8);
    }

    protected int count(String text) {
        // Counts by splitting with limit -1 so a match at the very end still counts. "aXbX" split
        // on X gives ["a", "b", ""], so 3 - 1 = 2, where the default limit would drop the last
        // piece and give 1. Pattern.quote makes the parentheses and quotes in scripts literal.
        return out().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** One line of the game's script, then the main looper runs. */
    protected Object call(String line) throws Exception {
        Object value = Start.run(line);
        Start.report();
        return value;
    }

    protected void idle(long millis) {
        // Moves the paused main looper's clock forward, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected SharedPreferences game() {
        return mMain.getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    /** The status the action ends the process with, stopped before the JVM ends; -1 when it does not end it. */
    protected int exitStatus(Callable<?> action) throws Exception {
        // Allows every permission except exit, so System.exit throws ExitException instead of
        // ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }
        });
        try {
            action.call();
        } catch (Exception e) {
            // The exit may arrive wrapped by the code in between, so the whole cause chain is
            // searched; any other exception is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitException) {
                    return ((ExitException) t).mStatus;
                }
            }
            throw e;
        } finally {
            // Removed in every case, so later code runs without the manager.
            System.setSecurityManager(null);
        }
        return -1;
    }

    private static class ExitException extends SecurityException {
        final int mStatus;

        ExitException(int status) {
            mStatus = status;
        }
    }
}
