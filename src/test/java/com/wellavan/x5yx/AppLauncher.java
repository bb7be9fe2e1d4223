/*
 * Runs one scripted session and prints a trace instead of asserting. The session starts
 * MainActivity and taps the policy dialog's done button. It then calls LoadOver and Login on the
 * page's FJWLSDK bridge object, builds the login activity from the intent that was started, and
 * fills in and submits its form. It stops once a doLogin message has reached the page.
 * printNewDialogs uses the seen list so that each dialog prints once, and texts flattens a view
 * tree into the visible strings in brackets.
 */
package com.wellavan.x5yx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;
import com.wellavan.plugs.JsProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Host;
import standin.Page;
import standin.StandInServer;

/**
 * Starts the app in its host here, Robolectric (see README): the stand-in servers, then MyApplication
 * and MainActivity from the manifest. It plays the game page's part (LoadOver, then Login) and a
 * player's taps, and prints each message to the page and each screen that opens with its texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.class)
public class AppLauncher {
    /**
     * ShadowDialog.getShownDialogs returns dialogs from earlier calls as well, so this list keeps
     * each one from being printed twice.
     */
    private final List<Dialog> seen = new ArrayList<>();

    /**
     * Walks the tree depth-first and joins the text of each visible TextView as " [text]".
     * EditText and Button are included because they are TextView subclasses. A view that is not
     * VISIBLE hides its whole subtree, even a child that is itself VISIBLE.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString();
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView falls back to its hint. String.valueOf turns a null hint into
            // "null", which the next line drops, so a field with neither text nor hint adds
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            return shown.equals("null") ? "" : " [" + shown + "]";
        }
        return "";
    }

    private void printNewDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing skips any dialog that was shown and then dismissed before this call.
            if (!seen.contains(dialog) && dialog.isShowing()) {
                seen.add(dialog);
                System.out.println("screen: dialog" + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    @Test
    public void run() throws Exception {
        StandInServer.get(8080);
        StandInServer server = Host.server();
        server.maiy.addUser("demo", "demo123");
        System.out.println("stand-in servers: " + server.url() + " (Maiy user demo / demo123)");
        // Page is installed as a shadow through @Config. Its listener gets each message sent to
        // FJWLASCallJSMsg, and this one prints it.
        Page.listener = message -> System.out.println("page <- FJWLASCallJSMsg(" + message + ")");

        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        printNewDialogs();
        System.out.println("player: agrees to the policy");
        // Right after setup, the newest dialog is the policy dialog. Tapping its done button lets
        // MainActivity create mX5WebView, which the next line waits for.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(com.syvador.game.slsdk.R.id.dialog_done));
        Host.await(() -> game.mX5WebView != null);
        WebView web = (WebView) game.mX5WebView.getView();
        System.out.println("screen: MainActivity, game page " + shadowOf(web).getLastLoadedUrl() + texts(game.getWindow().getDecorView()));

        // FJWLSDK is the name under which the JsProxy was added to the WebView. Calling its
        // methods directly plays the page's part.
        JsProxy page = (JsProxy) shadowOf(web).getJavascriptInterface("FJWLSDK");
        System.out.println("page: FJWLSDK.LoadOver()");
        page.LoadOver();
        System.out.println("page: FJWLSDK.Login()");
        page.Login();
        // Login only records a started activity under Robolectric. The intent is taken from the
        // shadow and the login activity is built from it by hand.
        Host.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(MLLoginActivity.class, intent).setup().get();
        System.out.println("screen: " + login.getClass().getSimpleName() + texts(login.getWindow().getDecorView()));
        System.out.println("player: logs in as demo");
        ((EditText) login.findViewById(ResourceUtil.getId(login, "et_username"))).setText("demo");
        ((EditText) login.findViewById(ResourceUtil.getId(login, "et_password"))).setText("demo123");
        Host.tap(login.findViewById(ResourceUtil.getId(login, "bt_login")));
        // The session ends once any doLogin message has reached the page. Dialogs shown since
        // then, and the texts on the game screen, are printed last.
        Host.await(() -> Page.messages.stream().anyMatch(m -> m.contains("doLogin")));
        printNewDialogs();
        System.out.println("screen: MainActivity" + texts(game.getWindow().getDecorView()));
    }
}
