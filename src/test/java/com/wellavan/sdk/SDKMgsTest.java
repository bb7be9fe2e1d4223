/*
 * Checks that SDKMgs holds back the doInit message until the page reports LoadOver. After Init and
 * DoInit, nothing has been loaded into the inner WebView of X5WebView. LoadOver then loads the
 * message as a javascript: URL that calls FJWLASCallJSMsg with the JSON.
 */
package com.wellavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.webkit.WebView;

import com.wellavan.x5yx.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SDKMgsTest {
    @Test
    public void doInitWaitsForLoadOver() throws Exception {
        Host.freshProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        X5WebView view = new X5WebView(activity, null);
        SDKMgs.GetIns().Init(view, activity);
        SDKMgs.GetIns().DoInit();
        WebView inner = (WebView) view.getView();
        // Null here shows that DoInit on its own loads nothing.
        assertNull(Shadows.shadowOf(inner).getLastLoadedUrl());
        SDKMgs.GetIns().LoadOver();
        assertEquals("javascript:FJWLASCallJSMsg({\"type\":\"doInit\",\"succ\":true})",
                Shadows.shadowOf(inner).getLastLoadedUrl());
    }
}
