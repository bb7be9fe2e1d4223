/*
 * Checks WebUtil.CreateResponse against the prefix given to SetURL. A request under that prefix
 * for a file WebUtil can serve gets a 200 response, with a MIME type that follows the extension
 * and a body that starts with "{". A missing file, or any other host, gives null, so the caller
 * falls back to the network.
 */
package com.wellavan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebUtilTest {
    @Test
    public void answersFromLocalCopyElsePassesThrough() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebUtil.Init(activity);
        FileUtil.Init(activity);
        WebUtil.SetURL("http://127.0.0.1:8080/res/");
        // The "?v=3" query does not stop this URL from matching channel.json.
        WebResourceResponse local = WebUtil.CreateResponse("http://127.0.0.1:8080/res/channel.json?v=3");
        assertEquals("application/json", local.getMimeType());
        assertEquals(200, local.getStatusCode());
        assertEquals('{', local.getData().read());
        assertNull(WebUtil.CreateResponse("http://127.0.0.1:8080/res/missing.png"));
        assertNull(WebUtil.CreateResponse("http://other.example/channel.json"));
    }
}
