/*
 * Hosts an HTML5 game in an activity and connects it to the FenvoRia SDK. onCreate sets up the
 * helper utilities and then calls initView, which applies full screen and runs beforeInit;
 * beforeInit calls goInit unless waitForSdk holds it back. goInit registers the notifiers before
 * starting SDK init. When init succeeds, the game URL goes to loadGame and an H5Javascript bridge
 * is created. Login, pay, exit and real-name results are moved to the UI thread and passed to the
 * page through sendJS. loadGame and sendJS have empty bodies here, so an overriding subclass
 * decides how the URL is loaded and how events reach the page.
 */
package com.calvifen.h5game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.wellavan.tools.ResUtil;
import com.wellavan.tools.WebUtil;
import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.ExitNotifier;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.notifier.RealNameVerifyNotifier;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.JSONObject;
import com.fenvoria.utils.CalviFenLog;
import com.ky.SysActivity;

import java.util.Date;

public class BaseH5Activity extends SysActivity implements View.OnClickListener {
    private static final String LOG_TAG = "H5Activity";
    private String productCode = "";
    private String productKey = "";

    /**
     * Set to the newest instance in initView and never cleared here.
     */
    public static BaseH5Activity main;
    public ImageView imgLogin;
    /**
     * Created only once SDK init reports success, so it stays null before that.
     */
    public H5Javascript jsLink;

    /**
     * Read once in initView; fullScreen may still leave the window unchanged on older or shorter
     * screens.
     */
    protected boolean isFullscreen = true; // 是否要全屏显示
    protected boolean doHideLine = true; // 是否要隐藏底部虚拟按钮
    /**
     * Set in goInit just before SDK init starts, not when init succeeds.
     */
    public boolean isInit = false;

    public BaseH5Activity () {}
    /**
     * These values go unchanged into FenvoRia init; the no-argument constructor leaves both as
     * empty strings.
     */
    public BaseH5Activity (String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
    }


    /**
     * Works only on Android P or later with a tall screen, and only then uses the cutout area
     * along the short edges.
     */
    private void fullScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float ratio = (float) height / width;
        // For example, 1080x2340 gives a ratio of about 2.17, so the flags are set; 1080x1920
        // gives about 1.78 and returns. Any landscape size gives a ratio below 1 and also returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || ratio < 1.9) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
    }

    /**
     * Expects a view with the id "loginImage" in the layout; onClick hides it again and starts the
     * SDK login.
     */
    public void addLoginListener() {
        // 显示登录按钮并监听点击
        imgLogin = findViewById(ResUtil.getId("loginImage"));
        imgLogin.setVisibility(View.VISIBLE);
        imgLogin.setOnClickListener(this);
    }

    /**
     * Passes the account JSON to the page as the "_startLoading" event.
     */
    public void changeShow(String jsonStringAccount) {
        sendJS("_startLoading" , jsonStringAccount);
    }

    /**
     * Fades the splash image in, then removes it after 2000 ms through a Handler created on the UI
     * thread. If there is no welcome image, nothing happens and the splash is never scheduled for
     * removal.
     */
    protected void doSplash() {
        ImageView imgSplash = findViewById(ResUtil.getId("welcomeImage"));
        if ( imgSplash == null ) {
            return;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
        imgSplash.startAnimation(alphaAnimation);

        // 设置一个定时器
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                removeSplash();
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ResUtil must be set up before initView and the splash code, because they look up view
        // ids through it.
        super.onCreate(savedInstanceState);

        // 初始化 web 类
        WebUtil.Init(this);
        DeviceInfo.getInstance().initBaseData(this);
        ResUtil.init(this);

        this.initView();

        // By default showSplash is false, so any welcome image is hidden at once.
        if (this.showSplash() == false) {
            removeSplash();

            return;
        }

        this.doSplash();
    }

    protected boolean showSplash() {
        return false;
    }
    
    /**
     * Runs from initView while onCreate is still in progress. The SDK onCreate comes first, then
     * immersive mode, then init unless a subclass defers it with waitForSdk.
     */
    public void beforeInit() {
        FenvoRia.getInstance().onCreate(this);
        if (doHideLine) {
            this.hideFullScreenLine();
        }

        // A subclass that returns true must call goInit itself, or the notifiers and init never
        // run.
        if (this.waitForSdk() == false) {
            this.goInit();
        }
    }

    protected boolean waitForSdk() {
        return false;
    }

    /**
     * Notifiers are registered before init so that the init result already has a listener.
     */
    public void goInit() {
        isInit = true;
        Log.e(LOG_TAG, "sdk初始化执行完毕");
        this.initCalviFenNotifiers();

        FenvoRia.getInstance().init(this,this.productCode,this.productKey);
    }

    /**
     * Starts the SDK login, then sends init unless waitForOAID defers it; by default it is sent at
     * once.
     */
    @Override
    protected void goLogin() {
        User.getInstance().login(this);
        if (this.waitForOAID() == false) {
            User.getInstance().sendInit(this);
        }
    }

    /**
     * Requests permissions only if at least one permission passes checkPermission and at least two
     * days have passed since the last request. Otherwise it goes straight to login. Below Android
     * M it always goes straight to login.
     */
    public void goPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // 任一权限 checkPermission 为真时需要申请
                boolean needRequest = false;
                for (String permission : this.permissions) {
                    if (checkPermission(permission)) {
                        needRequest = true;
                        break;
                    }
                }

                // 距上次申请超过两天才再次申请
                long now = new Date().getTime();
                SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                long lastTime = preferences.getLong("permissionTime", 0L);
                // 172800000 ms is 48 hours. With no saved time, lastTime is 0, so the first
                // request always passes. The time is saved before the request, so a refused dialog
                // is not shown again for two days and those calls go straight to goLogin.
                if (needRequest && now - lastTime > 172800000L) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("permissionTime", now);
                    editor.commit();
                    sysRequestPermissions(this.permissions, permissionRequestCode);
                    Log.d(LOG_TAG, "requestPermissions中权限开始申请");
                    // goLogin is not called on the path that requests permissions.
                    return;
                }

                this.goLogin();
            } catch (Exception e) {
                // If the check fails with an exception, permissions are requested without the
                // two-day limit and without saving a time.
                sysRequestPermissions(this.permissions, permissionRequestCode);
            }
        } else {
            this.goLogin();
        }
    }

    /**
     * Hides the status and navigation bars. With sticky immersive mode, a swipe shows them only
     * for a short time.
     */
    protected void hideFullScreenLine(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Each callback logs its result and then runs sendJS on the UI thread, building a JSON string
     * with the fields listed below where there is data.
     */
    protected void initCalviFenNotifiers() {
        CalviFenNotifier.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onFailed(String message, String trace) {
                        CalviFenLog.d("InitNotifierOnFailed", message);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("InitNotifierOnSuccess", "初始化成功");
                        // 需要放到UI线程去执行
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The game URL is read when init succeeds, so loadGame is always
                                // called before jsLink exists.
                                loadGame(CalviFenNotifier.getInstance().getGameUrl());

                                jsLink = new H5Javascript(BaseH5Activity.this);
                            }
                        });
                    }

                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onCancel() {
                        CalviFenLog.d(LOG_TAG, "用户取消登录");
                        // 需要放到UI线程去执行
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendJS("LoginCancel");
                            }
                        });

                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        CalviFenLog.d(LOG_TAG, "用户登录失败");
                        // 需要放到UI线程去执行
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = new JSONObject();

                                data.put("message", "登录失败");
                                sendJS("LoginFailed", data.toString());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // 需要放到UI线程去执行
                        final String jsonStringAccount = userInfo.toString();
                        CalviFenLog.d(LOG_TAG, "用户登录成功， account = " + jsonStringAccount);
                        // Runs on the thread that delivered the callback, before LoginSuccess is
                        // posted to the UI thread.
                        onLoginSuccessCB();

                        runOnUiThread(new Runnable() {
                            public void run() {
                                sendJS("LoginSuccess", jsonStringAccount);
                            }
                        });
                    }

                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onCancel(final String cpOrderID, final String message) {
                        CalviFenLog.d(LOG_TAG, "支付取消: message = " + message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = new JSONObject();

                                data.put("cpOrderID", cpOrderID);
                                data.put("message", message);

                                sendJS("PayCancel", data.toString());
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String cpOrderID, final String message, String trace) {
                        CalviFenLog.d(LOG_TAG, "支付失败: message = " + message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = new JSONObject();

                                data.put("cpOrderID", cpOrderID);
                                data.put("message", message);

                                sendJS("PayFailed", data.toString());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String sdkOrderID, final String cpOrderID, final String extrasParams) {
                        CalviFenLog.d(LOG_TAG, "支付成功: sdkOrderID = " + sdkOrderID + ",cpOrderID=" + cpOrderID + ",extrasParams=" + extrasParams);

                        // 需要放到UI线程去执行
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = new JSONObject();
                                data.put("sdkOrderID", sdkOrderID);
                                data.put("cpOrderID", cpOrderID);
                                data.put("extrasParams", extrasParams);

                                sendJS("PaySuccess", data.toString());

                            }

                        });
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onFailed(String message, String trace) {}

                    @Override
                    public void onSuccess() {
                        CalviFenLog.d(LOG_TAG, "退出通知");
                        // 需要放到UI线程去执行
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendJS("Exit");
                                // "Exit" is sent to the page first, then the whole process ends. A
                                // failed exit does nothing.
                                com.fenvoria.utils.AppUtils.exitGameProcess(BaseH5Activity.this);
                            }
                        });
                    }
                })
                .setRealNameVerifyNotifier(new RealNameVerifyNotifier() {
                    @Override
                    public void onFailed(final String message,  String trace) {
                        CalviFenLog.d(LOG_TAG, "实名认证失败: message = " + message + ", trace = " + trace);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = new JSONObject();

                                data.put("message", message);
                                
                                sendJS("VerifyRealNameFailed", data.toString());
                            }
                        });
                    }

                    @Override
                    public void onSuccess(RealNameVerifyInfo realNameVerifyInfo) {
                        final String jsonRealNameVerifyInfo = realNameVerifyInfo.toString();
                        CalviFenLog.d(LOG_TAG, "实名认证成功: message = " + jsonRealNameVerifyInfo);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                sendJS("VerifyRealNameSuccess", jsonRealNameVerifyInfo);
                            }
                        });
                    }
                });
    }

    /**
     * Sends InitSuccess with empty data, using the UI thread.
     */
    public void initSuccess(){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendJS("InitSuccess", "");
            }
        });
    }

    /**
     * Stores this instance in main before init begins.
     */
    protected void initView() {
        main = this;
        if (this.isFullscreen) {
            this.fullScreen();
        }

        this.beforeInit();

        // When waitForSdk returns false, these two settings are applied after goInit has already
        // started SDK init.
        CalviFenNotifier.getInstance().setIsLandScape(false);
        CalviFenNotifier.getInstance().setDebugMode(true);
    }

    /**
     * Called from the init success callback and from reload; it does nothing in this class.
     */
    public void loadGame(String gameUrl) {

    }

    public void loginShow() {
        DeviceInfo.getInstance().initDeviceInfo(this);
        this.goPermission();
    }

    /**
     * Only the login image is handled, and only when addLoginListener has registered it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId("loginImage")) {
            imgLogin.setVisibility(View.INVISIBLE);// 隐藏登录按钮
            User.getInstance().login(BaseH5Activity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FenvoRia.getInstance().onDestroy(this);
    }

    /**
     * The back key asks the SDK to exit instead of closing the activity. super is skipped, so the
     * default back handling never starts. Other keys go to super as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            FenvoRia.getInstance().exit(this);

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hook called on the callback thread after a successful login; empty here.
     */
    public void onLoginSuccessCB() {}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FenvoRia.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FenvoRia.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FenvoRia.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenvoRia.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FenvoRia.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FenvoRia.getInstance().onStop(this);
    }

    /**
     * Called from the page through H5Javascript.init; empty here.
     */
    public void onWebLoadOver() {}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can clear the immersive flags while focus is away, such as behind a dialog,
        // so they are set again each time focus returns.
        if (hasFocus && doHideLine) {
            hideFullScreenLine();
        }
    }

    @Override
    protected void sysOnResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the SDK unchanged.
        FenvoRia.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Loads the URL from the notifier again; it depends on the URL stored after init.
     */
    public void reload() {
        this.loadGame(CalviFenNotifier.getInstance().getGameUrl());
    }

    protected void removeSplash() {
        ImageView imgSplash = findViewById(ResUtil.getId("welcomeImage"));
        if ( imgSplash != null ) {
            imgSplash.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the event with empty data.
     */
    public void sendJS(String functionName) {
        this.sendJS(functionName, "");
    }

    /**
     * Every notifier result reaches the page through this method, which has an empty body in this
     * class.
     */
    public void sendJS(String functionName, String data) {

    }
    
    /**
     * Returning true would stop goLogin from calling sendInit.
     */
    public boolean waitForOAID() {
        return false;
    }
}
