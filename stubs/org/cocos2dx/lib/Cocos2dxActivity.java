// Stand-in for the cocos2d-x engine's activity (the engine is not in this project): a plain
// android.app.Activity with its lifecycle, no native library and no GL view.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
