package com.syvador.game.slsdk.Activity;

import android.app.Activity;

/**
 * SDK 页面基类
 */
public class SLBaseActivity extends Activity {
}
