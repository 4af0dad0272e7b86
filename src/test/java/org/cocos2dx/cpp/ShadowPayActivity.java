/*
 * Replaces PayActivity's native SDKSendMsgToCPP under Robolectric, so each message is appended to
 * the static messages list as "event:content" and echoed to stdout; nothing here clears the list.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The game's C++ side: receives what PayActivity sends through its native method, as "event:content". */
@Implements(value = PayActivity.class, isInAndroidSdk = false)
public class ShadowPayActivity extends ShadowActivity {
    public static final List<String> messages = new ArrayList<>();

    @Implementation
    protected static void SDKSendMsgToCPP(int msg, String content) {
        // A null content becomes the text "null" through string concatenation, while an empty one
        // gives "0:".
        messages.add(msg + ":" + content);
        System.out.println("to C++: event " + msg + ", content \"" + content + "\"");
    }
}
