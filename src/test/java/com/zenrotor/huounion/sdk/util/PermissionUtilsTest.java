/*
 * Requests two permissions through PermissionUtils with a callback that records either "granted N"
 * or "denied [list]". It idles the main looper so the request reaches the activity, then answers
 * through Host.answerPermissions with one result per permission, in request order. The test asks
 * twice on the same game and expects exactly one line for each request.
 */
package com.zenrotor.huounion.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zenrotor.huounion.sdk.GameCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * Shared by both requests in the test, so the final list shows their answers in order.
     */
    private final List<String> answers = new ArrayList<>();

    /** Asks for both permissions and answers the system dialog with the given results. */
    private void askAndAnswer(Activity game, int... results) {
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        answers.add("granted " + granted.size());
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        answers.add("denied " + denied);
                    }
                }).request();
        // The request must be pending before Host.answerPermissions can answer it.
        shadowOf(Looper.getMainLooper()).idle();
        Host.answerPermissions(game, results);
    }

    @Test
    public void reportsGrantedOrDeniedOnce() {
        Activity game = GameCallback.init(new GameCallback(), null);
        // The second result is a denial, so only READ_PHONE_STATE appears in the denied list; the
        // denied-forever list is not recorded.
        askAndAnswer(game, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        // Both granted gives "granted 2".
        askAndAnswer(game, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("denied [android.permission.READ_PHONE_STATE]", "granted 2"), answers);
    }
}
