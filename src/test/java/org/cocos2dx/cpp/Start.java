/*
 * Acts both as a launch helper for the tests and as a runnable scenario: launch finds and builds
 * the launcher activity, and start brings it up, replays the "calls" property on PayActivity by
 * reflection, idles the main looper after each call and prints new toasts, then tears the activity
 * down.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android and the game's C++ side do: the launcher activity from the manifest, then
 * the calls of -Dcalls="Login;UCPay order-7 6.5;..." on PayActivity.GetActivityObj(), by name as JNI does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayActivity.class)
public class Start {
    /**
     * Returns an unstarted controller, so callers choose between setup() and create();
     * getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
     * getComponent then throws.
     */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void start() throws Exception {
        // Echoes every log line, including UCGameSDK's, to the console.
        ShadowLog.stream = System.out;
        ActivityController<? extends Activity> controller = launch().setup();
        shadowOf(getMainLooper()).idle();
        int toasts = 0;
        // An unset property gives one empty word, which matches no method, so nothing is invoked.
        // "UCPay order-7 6.5" splits into three words and matches UCPay with two parameters.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            // Every public method, inherited ones included, whose name and parameter count match
            // is invoked; the loop does not stop at the first match.
            for (Method method : PayActivity.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        // A float parameter gets Float.valueOf of the word, for example 6.5f; any
                        // other parameter receives the word as a String.
                        args[i] = method.getParameterTypes()[i] == float.class ? Float.valueOf(words[i + 1]) : words[i + 1];
                    }
                    System.out.println("C++ calls " + call.trim());
                    method.invoke(PayActivity.GetActivityObj(), args);
                    // Runs posted work and SDK callbacks before the next call is made.
                    shadowOf(getMainLooper()).idle();
                }
            }
            // Compared against the count already seen, so each call prints at most the latest
            // toast, even if it showed several.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        controller.pause().stop().destroy();
    }
}
