/*
 * Robolectric tests that start the manifest's launcher activity through Start.launch, take
 * PayActivity from its static GetActivityObj and call its methods as the native side would. Each
 * test then checks the "event:content" strings that ShadowPayActivity collects, along with the
 * "UCGameSDK" log lines and toasts. The messages list is static and shared by every test, so it is
 * cleared before each one. The main looper is idled after setup and after calls that post work, so
 * that posted tasks have run before anything is asserted.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.cocos2dx.cpp.ShadowPayActivity.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import com.cynenix.qpdwc.uc.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPayActivity.class)
public class PayActivityTest {
    /**
     * Kept so tests can drive the lifecycle (pause, resume, destroy); the wildcard type comes from
     * the launcher class being looked up by name.
     */
    private ActivityController<? extends Activity> controller;
    private PayActivity activity;

    /** Test-only: the SDK answers a payment as paid, with an order. */
    @Implements(UCGameSDK.class)
    public static class PaidSDK {
        @Implementation
        protected void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener) {
            listener.callback(0, new OrderInfo());
        }
    }

    /**
     * setup() runs create, start and resume; the idle afterwards runs whatever they posted, so the
     * SDK is ready before the first Login.
     */
    @Before
    public void start() throws Exception {
        messages.clear();
        controller = Start.launch().setup();
        shadowOf(getMainLooper()).idle();
        activity = PayActivity.GetActivityObj();
    }

    /**
     * ShadowLog keeps every Log.d call under the tag in order, so the last element is the newest
     * SDK action.
     */
    private static List<String> sdkLog() {
        return ShadowLog.getLogsForTag("UCGameSDK").stream().map(item -> item.msg).toList();
    }

    @Test
    public void startsPayActivityFromTheLauncher() {
        // Passes only if the activity the manifest launches is the same instance that
        // GetActivityObj hands to the native side.
        assertSame(controller.get(), activity);
        assertEquals("qpdwc", activity.getString(R.string.app_name));
    }

    @Test
    public void loginSendsTheSessionId() {
        activity.Login();
        // The expected sid is read after Login because UCGameSDK.login sets a new random UUID on
        // every call.
        assertEquals(List.of("0:{\"success\":true,\"sid\":\"" + UCGameSDK.defaultSDK().getSid() + "\"}"), messages);
    }

    @Test
    public void loginWhileTheSdkIsNotReadySetsItUpAgain() throws ClassNotFoundException {
        // exitSDK clears the SDK's ready flag, so the next login gets -10 and Login is expected to
        // send event 0 with empty content.
        activity.OnExitGame(); // the SDK, closed, answers -10
        messages.clear();
        activity.Login();
        assertEquals(List.of("0:"), messages);
        shadowOf(getMainLooper()).idle();
        activity.Login();
        // Index 1 is the second Login's message; by then idling has let the posted
        // re-initialisation run.
        assertTrue(messages.get(1).startsWith("0:{\"success\":true"));

        messages.clear(); // its own init not yet run
        activity = (PayActivity) Start.launch().create().get();
        int inits = sdkLog().size();
        activity.Login();
        assertEquals(List.of("0:"), messages);
        shadowOf(getMainLooper()).idle();
        // Only the first seven characters, "initSDK", are compared, because the rest of each line
        // carries the game parameters; two such lines are expected after idling.
        assertEquals(List.of("initSDK", "initSDK"), sdkLog().subList(inits, sdkLog().size()).stream()
                .map(msg -> msg.substring(0, 7)).toList());
        activity.Login();
        assertTrue(messages.get(1).startsWith("0:{\"success\":true"));
    }

    @Test
    public void logoutSendsLogoutFinish() {
        activity.Logout();
        assertEquals(List.of("2:1"), messages);
    }

    @Test
    public void payIsUnpaidByTheSdkAndWhenItIsClosed() {
        activity.UCPay("order-7", 6.5f);
        activity.OnExitGame();
        activity.UCPay("order-8", 6.5f);
        // The first pay gets -500 from the ready SDK and the last gets -10 after exit; both come
        // back as "1:" with empty content, with exit's "3:1" between them.
        assertEquals(List.of("1:", "3:1", "1:"), messages);
    }

    @Test
    @Config(shadows = PaidSDK.class)
    public void paidOrderSendsPayFinish() {
        activity.UCPay("order-7", 6.5f);
        assertEquals(List.of("1:1"), messages);
    }

    @Test
    public void exitSendsExitCallback() {
        activity.OnExitGame();
        assertEquals(List.of("3:1"), messages);
    }

    @Test
    public void toastShowsTheMessageLong() {
        activity.ShowToast("hello");
        // Idling lets a toast posted to the main looper appear before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void floatButtonFollowsTheLifecycle() {
        // Login comes first because showFloatButton only records a position once createFloatButton
        // has run; otherwise it logs "none to show".
        activity.Login();
        controller.pause();
        // The position prints as 0.0,80.0 because x and y are doubles joined into the log line.
        assertEquals("float button: hidden at 0.0,80.0", sdkLog().get(sdkLog().size() - 1));
        controller.resume();
        assertEquals("float button: shown at 0.0,80.0", sdkLog().get(sdkLog().size() - 1));
        controller.pause().stop().destroy();
        assertTrue(sdkLog().contains("float button: removed"));
        // Tearing down ends with exitSDK's "exit dialog" line, after the button's removal.
        assertTrue(sdkLog().get(sdkLog().size() - 1).startsWith("exit dialog"));
    }
}
