/*
 * Runs the app under Robolectric and prints a transcript of what each script step causes. main
 * hands the script path to the single play test through the "calls" system property, since
 * JUnitCore takes classes, not arguments. report is the one place that advances time: it drains
 * the main looper, grants pending prompts and builds this app's activities from started intents
 * into sControllers. It prints only toasts, traces and dialogs that are new since the last report,
 * using counters that launch resets.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalraria.football.screenshot.ScreenShotActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: the host's part. Runs the app under Robolectric from its launcher and plays the game's
 * script from the file given: "method|arg|arg" calls that static method of JSBridge by name with
 * string arguments, as the engine does; "click|TEXT" clicks that button of the dialog on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Every activity built here, in start order; tests search it, and report walks it.
     */
    public static final List<ActivityController<? extends Activity>> sControllers = new ArrayList<>();
    /** Whether the host answers the system's storage prompt as allowed; a test may answer it itself. */
    public static boolean sAllowPrompts = true;
    /**
     * Requests already granted; the last requested permission stays the same object across
     * report's rounds, so without this list it would be answered again.
     */
    private static final List<Object> sAnswered = new ArrayList<>();
    /**
     * Toast count already printed.
     */
    private static int sToasts;
    /**
     * Index of the next trace line to print.
     */
    private static int sTraces;
    /**
     * The dialog showing at the last report, so a dialog that stays open is printed only once.
     */
    private static Dialog sDialog;

    public static void main(String[] args) {
        System.setProperty("calls", args[0]);
        Result result = JUnitCore.runClasses(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits 0 only when the script ran without a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        MainActivity main = launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Skips blank lines and lines beginning with "#"; a "#" after leading spaces is still
            // run.
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line);
                Object value = run(line);
                // Void methods return null from invoke, so only real answers are printed.
                if (value != null) {
                    System.out.println("[return] " + value);
                }
                report();
            }
        }
    }

    /** Starts SplashActivity and waits for it to hand over to MainActivity. */
    public static MainActivity launch() {
        // Resets the counters so the new launch's report starts printing from zero.
        sToasts = 0;
        sTraces = 0;
        sDialog = null;
        // Gives every media source a 3000 ms length, so players can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        sControllers.add(Robolectric.buildActivity(SplashActivity.class).setup());
        Activity splash = sControllers.get(0).get();
        System.out.println("[splash] background " + Integer.toHexString(((android.graphics.drawable.ColorDrawable) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor()));
        // report lets the splash hand over; the main activity is built from its intent.
        report();
        System.out.println("[splash] finishing " + splash.isFinishing());
        // Returns the main activity that JSBridge holds.
        return JSBridge.mMainActivity;
    }

    /** One line of the script. */
    public static Object run(String line) throws Exception {
        // The -1 limit keeps trailing empty fields, so "dealPay|" gives one empty argument and
        // matches a one-parameter method.
        String[] parts = line.split("\\|", -1);
        if ("click".equals(parts[0])) {
            click(parts[1]);
            return null;
        }
        Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
        for (Method method : JSBridge.class.getMethods()) {
            // Methods are matched by name and argument count only, and invoked with a null target
            // because they are static.
            if (method.getName().equals(parts[0]) && method.getParameterCount() == args.length) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(parts[0]);
    }

    public static void click(String text) {
        // Only the latest dialog is searched.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) {
            throw new IllegalStateException("no button " + text);
        }
        button.performClick();
    }

    static View find(View view, String text) {
        // Matches the whole text exactly and only a clickable view; the first match in tree order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, answers storage prompts as allowed, starts this app's activities and prints what the user would see. */
    public static void report() {
        // Five rounds of 3 seconds each, since an activity started in one round may need later
        // rounds to run its work.
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Iterates a copy because startOwn adds controllers to the list during the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(sControllers)) {
                Activity activity = controller.get();
                answerPrompt(activity);
                Intent intent;
                while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                    System.out.println("[activity] " + intent);
                    startOwn(intent);
                }
            }
        }
        // When several toasts appeared since the last report, only the latest is printed.
        if (ShadowToast.shownToastCount() > sToasts) {
            sToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> traces = ShadowLog.getLogsForTag("trace");
        for (; sTraces < traces.size(); sTraces++) {
            System.out.println("[trace] " + traces.get(sTraces).msg);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only when it is showing and differs from the one printed last.
        if (dialog != null && dialog.isShowing() && dialog != sDialog) {
            List<String> texts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("[dialog] " + String.join(" | ", texts));
        }
        sDialog = dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void startOwn(Intent intent) {
        Class<? extends Activity> own = null;
        // Intents without a component, such as a view intent for a URL, give an empty name and are
        // not started.
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (name.equals(MainActivity.class.getName())) {
            own = MainActivity.class;
        } else if (name.equals(ScreenShotActivity.class.getName())) {
            own = ScreenShotActivity.class;
        } else if (name.equals(PermissionActivity.class.getName())) {
            own = PermissionActivity.class;
        }
        if (own != null) {
            // Builds the activity with the started intent, so its extras reach it.
            sControllers.add(Robolectric.buildActivity(own, intent).setup());
        }
    }

    private static void answerPrompt(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (sAllowPrompts && request != null && !sAnswered.contains(request)) {
            sAnswered.add(request);
            System.out.println("[prompt] " + Arrays.toString(request.requestedPermissions) + " allowed");
            // Grants in the application's shadow before delivering the result, so checks made in
            // the callback see the permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Collects only visible, non-empty texts, in tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
