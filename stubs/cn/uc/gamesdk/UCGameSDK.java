// Stand-in for the UC game SDK (a sign-in and billing service that no registry serves): one shared SDK
// that keeps its state in memory, logs what it does under the tag "UCGameSDK" and answers every payment unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static final UCGameSDK sdk = new UCGameSDK();
    private boolean ready = false;
    private String sid = "";
    private UCOrientation orientation;
    private UCLoginFaceType loginFaceType;
    private UCCallbackListener<String> logoutListener;
    private String floatButton = null;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
        this.loginFaceType = loginFaceType;
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        logoutListener = listener;
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debug, GameParamInfo gameParams,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        ready = true;
        Log.d(TAG, "initSDK: " + gameParams + ", " + orientation + ", " + loginFaceType + ": 0");
        listener.callback(0, "init done");
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        if (!ready) {
            Log.d(TAG, "login: -10, not initialised");
            listener.callback(-10, "not initialised");
            return;
        }
        // This stub shows no sign-in screen: once initSDK has run, login at once makes a random
        // UUID the session id and reports code 0, with no player input. The UC SDK signs the
        // player in through its own interface instead.
        sid = UUID.randomUUID().toString();
        Log.d(TAG, "login: 0, session " + sid);
        listener.callback(0, "login done");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        check(logoutListener);
        Log.d(TAG, "logout: session " + sid + " ended");
        sid = "";
        logoutListener.callback(0, "logout done");
    }

    public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        int code = ready ? -500 : -10;
        Log.d(TAG, "pay: " + paymentInfo + ": " + code + ", unpaid, no order");
        listener.callback(code, null);
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.d(TAG, "submitExtendData: " + type + " " + data);
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        check(listener);
        floatButton = "created";
        Log.d(TAG, "float button: " + floatButton);
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        if (floatButton != null) {
            floatButton = (visible ? "shown" : "hidden") + " at " + x + "," + y;
        }
        Log.d(TAG, "float button: " + (floatButton == null ? "none to show" : floatButton));
    }

    public void destoryFloatButton(Activity activity) {
        floatButton = null;
        Log.d(TAG, "float button: removed");
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
        ready = false;
        sid = "";
        Log.d(TAG, "exit dialog: -702, leave the game; SDK closed");
        listener.callback(-702, "exit");
    }
}
