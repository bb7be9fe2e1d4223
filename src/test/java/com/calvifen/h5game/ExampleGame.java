package com.calvifen.h5game;

import android.os.Bundle;
import android.webkit.WebView;

import com.wellavan.x5yx.R;

import org.json.JSONObject;

/** The README example: a game's activity on CalviFen, owning the web view that shows the game. */
public class ExampleGame extends BaseH5Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.calvifen_game);
        webView = findViewById(R.id.gameView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The base onCreate runs last, so the web view is already found and has JavaScript on
        // before the base class's setup starts.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadGame(final String gameUrl) {
        // the SDK creates jsLink right after this call: attach it once it is there
        webView.post(() -> {
            webView.addJavascriptInterface(jsLink, "CalviFen");
            webView.loadUrl(gameUrl);
        });
    }

    @Override
    public void onWebLoadOver() {
        initSuccess();
    }

    @Override
    public void sendJS(String functionName, String data) {
        // JSONObject.quote wraps data in double quotes and escapes it, so any text reaches the
        // page as one string argument; a"b arrives as "a\"b".
        webView.loadUrl("javascript:" + functionName + "(" + JSONObject.quote(data) + ")");
    }
}
