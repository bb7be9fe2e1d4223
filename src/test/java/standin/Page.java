package standin;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The H5 game page's side of the web view (Robolectric runs no JavaScript): it keeps each message
 * that the app sends to the page's FJWLASCallJSMsg, and hands it to a listener.
 */
@Implements(WebView.class)
public class Page extends ShadowWebView {
    private static final String CALL = "javascript:FJWLASCallJSMsg(";
    public static final List<String> messages = new ArrayList<>();
    /** Every URL the app loads into its web views, messages and scripts included. */
    public static final List<String> calls = new ArrayList<>();
    public static Consumer<String> listener = message -> { };

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // super keeps the shadow's last loaded URL, which captchaAnswer reads.
        super.loadUrl(url);
        calls.add(url);
        if (url != null && url.startsWith(CALL)) {
            // Drops the prefix and the last character, so "javascript:FJWLASCallJSMsg('hi')" gives
            // "'hi'".
            String message = url.substring(CALL.length(), url.length() - 1);
            messages.add(message);
            listener.accept(message);
        }
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // Only the URL is kept. The posted body is dropped, and no message is parsed.
        calls.add(url);
    }
}
