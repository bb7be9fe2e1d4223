package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.SdkConstant;
import com.game.sdk.db.UserSession;
import com.game.sdk.floating.FloatMenuManager;
import com.game.sdk.floating.FloatWindow;
import com.game.sdk.floating.NoticeBar;
import com.game.sdk.http.ApiUrls;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.networking.SLHttpApiRequst;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLConfigManager;
import com.syvador.wk_sdk.SLWKSDK;
import com.wellavan.sdk.SDKMgs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** What the tests share: the stand-in server with the app's settings pointed at it, waiting and tapping. */
public final class Host {
    private Host() {
    }

    /** The stand-in server with fresh state; every server setting of the app points at it. */
    public static StandInServer server() throws Exception {
        // One server is shared. Each API's state is reset so nothing carries over from an earlier
        // test. CalviFen is reset but given no base URL here.
        StandInServer server = StandInServer.get();
        server.sl.reset();
        server.maiy.reset();
        server.huo.reset();
        server.calvifen.reset();
        SLHttpApiRequst.BASE_URL = server.sl.url();
        BaseConstants.BASE_URL = server.maiy.url();
        ApiUrls.BASE_URL = server.huo.url();
        return server;
    }

    /**
     * The app's singletons as a new process has them (Robolectric keeps classes, and with them
     * static state, from one test to the next); the SL configuration read again from the manifest.
     */
    public static void freshProcess() throws Exception {
        // Nulling the private static instance makes the next getter build a new one. If that field
        // is renamed, this throws NoSuchFieldException.
        Field mgs = SDKMgs.class.getDeclaredField("ins");
        mgs.setAccessible(true);
        mgs.set(null, null);
        // Zero, so no tap from an earlier test counts against the first tap of this one.
        Field lastClick = SLCommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        SLGameSDK.instance.floatView = null;
        MaiySDKManager.getInstance(RuntimeEnvironment.getApplication()).recycle();
        FloatWindow.getInstance(RuntimeEnvironment.getApplication()).destroy();
        FloatMenuManager.getInstance(RuntimeEnvironment.getApplication()).release();
        NoticeBar.getInstance(RuntimeEnvironment.getApplication()).hide();
        HuosdkInnerManager.pendingMessages.clear();
        HuosdkInnerManager.shownMessages.clear();
        UserSession.clearLogin();
        SdkConstant.isShowFloat = true;
        // Page's lists are static and would otherwise keep an earlier test's loads. Its listener
        // is left as it was set.
        Page.messages.clear();
        Page.calls.clear();
        slConfig();
    }

    /** A fresh SL configuration read from the manifest, as the application does at start. */
    public static void slConfig() {
        // A new instance comes first, so no value from an earlier test survives where the manifest
        // sets none.
        SLSDKConfig.setInstance(new SLSDKConfig());
        SLConfigManager.initManifestData(RuntimeEnvironment.getApplication());
    }

    /** SL init on the game's activity, the policy having been agreed to on an earlier start. */
    public static void slInit(Activity game) {
        // commit writes the agreement before it returns, so sdkInit finds it.
        game.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        Results init = new Results();
        SLGameSDK.instance.sdkInit(game, init);
        // Waits for exactly one success. If two reports arrive before a check, this waits until it
        // times out.
        awaitSlConfig(() -> init.ok.size() == 1);
    }

    /** Until the condition holds and the server's config (asked for beside the init report) has arrived. */
    private static void awaitSlConfig(BooleanSupplier condition) {
        SlApi sl = instanceOfServer().sl;
        // The config arrives apart from init's report, so this also waits until fastRegister and
        // isFloat equal what the server hands out.
        await(() -> condition.getAsBoolean() && SLSDKConfig.getInstance().getFastRegister() == sl.fastRegister
                && SLSDKConfig.getInstance().getIsFloat() == sl.floatBall);
    }

    /**
     * Wraps the checked exception so that lambdas and methods without a throws clause can reach
     * the server.
     */
    private static StandInServer instanceOfServer() {
        try {
            return StandInServer.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The WK channel's init on the game's activity (SL init, then HuoUnion with the manifest's channel). */
    public static void wkInit(Activity game) {
        game.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE).edit()
                .putString("FIRST_AGREE_USER_POLICY", "agree").commit();
        Results init = new Results();
        SLWKSDK.instance.sdkInit(game, init);
        awaitSlConfig(() -> init.ok.size() == 1);
    }

    /** SL login with the token that an earlier login of this user saved. */
    public static void slLogin(StandInServer server, SlApi.User user, SLResponseCallback callback) {
        // The token is saved before the callback is set and login is called, so login finds it.
        SLSDKConfig.getInstance().saveAccessToken(server.sl.tokenFor(user), "3600");
        SLGameSDK.instance.loginCallback(callback);
        SLGameSDK.instance.login();
    }

    /**
     * The captcha page's part: it fetches the page that the overlay's web view was asked to load and
     * gives the answer the page would hand to jsBridge.getData.
     */
    public static String captchaAnswer(WebView captcha) throws Exception {
        String page;
        try (InputStream in = new URL(shadowOf(captcha).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        // For example, a page holding ticket:'t1',randstr:'r1' gives
        // {"ticket":"t1","randstr":"r1"}. If the pattern is missing, the assertion carries the
        // whole page.
        Matcher ticket = Pattern.compile("ticket:'([^']+)',randstr:'([^']+)'").matcher(page);
        if (!ticket.find()) {
            throw new AssertionError(page);
        }
        return "{\"ticket\":\"" + ticket.group(1) + "\",\"randstr\":\"" + ticket.group(2) + "\"}";
    }

    /** The view of this type that the app added to the activity's window (a float ball). */
    public static <T extends View> T windowView(Activity activity, Class<T> type) {
        ShadowWindowManagerImpl window = Shadow.extract(activity.getWindowManager());
        // Returns the first matching view. Throws NoSuchElementException if the window holds no
        // view of this type.
        return type.cast(window.getViews().stream().filter(type::isInstance).findFirst().get());
    }

    /** The player's answer to the system's permission dialog that this screen opened. */
    public static void answerPermissions(Activity screen, int... results) {
        // Takes the request out of the queue, so each call answers the next dialog. If no dialog
        // was asked for, asked is null and this throws.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The names go back with the results, and the two pair by position.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the permission callbacks before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the app started from this one, created as the system would create it. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Peeking waits without taking the intent. The next line takes it, so a second call looks
        // at the screen started after this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails, naming the screen that was actually started.
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        // setup creates, starts and resumes the screen with the intent the app built.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A callback that keeps what it is given. */
    public static class Results implements SLResponseCallback {
        public final List<JSONObject> ok = new ArrayList<>();
        public final List<JSONObject> failed = new ArrayList<>();

        @Override
        public void success(JSONObject data) {
            ok.add(data);
        }

        @Override
        public void failure(JSONObject data) {
            failed.add(data);
        }
    }

    /**
     * Runs the main looper until the condition holds (answers come from the server's threads); the
     * looper's clock goes ten times faster than the wait, so delayed steps come in time.
     */
    public static void await(BooleanSupplier condition) {
        // 1000 rounds, each of 100 ms looper time and a 10 ms sleep. That is 100 s on the looper's
        // clock over at least 10 s of real time before timing out.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked after idling, so one that already holds still runs the
            // looper once.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * The real-clock time of the last counted tap, kept across tests. It is 0 at first, so the
     * first call does not wait.
     */
    private static long lastTap;

    /** A user's tap, a second after the last one (the SDK ignores taps within a second). */
    public static void tap(View view) {
        aSecondLater();
        view.performClick();
        // Runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a second has passed since the last tap or page call that the SDK counts as one. */
    public static void aSecondLater() {
        try {
            // 1050 ms gives 50 ms beyond the SDK's second. max keeps the sleep from going
            // negative, which Thread.sleep rejects.
            Thread.sleep(Math.max(0, lastTap + 1050 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Taken after the wait, so the next call counts its second from here.
        lastTap = System.currentTimeMillis();
    }
}
