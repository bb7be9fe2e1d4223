/*
 * Drives FloatBallView through an activity lifecycle, a drag and a tap. After Host.wkInit, the
 * ball found in the game's window must be VISIBLE while the activity is resumed and GONE after
 * stop. A drag released away from the edge settles at window x 0 within half a second, and that
 * position is what SpUtil stores. Clicking the ball opens the "ml_speed" dialog fragment, whose
 * plus, less and play buttons change the shown level, AiQuYouXi.rate and AiQuYouXi.mIsPlaying.
 */
package com.syvavia.aiquyouxi.mlFloatBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvavia.aiquyouxi.AiQuYouXi;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;
import com.syvavia.aiquyouxi.mlFloatBall.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class FloatBallViewTest {
    /**
     * Both the down time and the event time are set to now, so each call is a separate event at
     * the given coordinates on that view.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void shownOnResumeHiddenOnStopDraggedToAnEdgeAndTappedForSpeed() throws Exception {
        Host.server();
        Host.slConfig();
        // The static play flag and the stored speed level are reset first. Later values therefore
        // start from a known base: level 1 plus two clicks on plus shows "x3".
        AiQuYouXi.mIsPlaying = false;
        SpUtil.setIntSpeed(1);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity game = controller.get();
        Host.wkInit(game);
        // One full pause-to-resume cycle runs before the ball is looked up, so the visibility
        // checks start from a resumed activity that has already been stopped once.
        controller.pause().stop().restart().start().resume();
        FloatBallView ball = Host.windowView(game, FloatBallView.class);
        assertEquals(View.VISIBLE, ball.getVisibility());
        controller.pause().stop();
        assertEquals(View.GONE, ball.getVisibility());
        controller.restart().start().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 110, 210);
        touch(ball, MotionEvent.ACTION_UP, 110, 210);
        // Moves the main looper clock ahead 500 ms so that work posted with a delay on release has
        // run before the window position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(0, place.x);
        // The stored y must equal the window y and the stored x must be 0, so the position that is
        // saved is the one after snapping to the edge.
        assertEquals(place.y, SpUtil.getFloatingY());
        assertEquals(0, SpUtil.getFloatingX());

        ball.performClick();
        game.getFragmentManager().executePendingTransactions();
        View speed = ((DialogFragment) game.getFragmentManager().findFragmentByTag("ml_speed")).getView();
        View plus = speed.findViewById(ResourceUtil.getId(game, "gamehelper_images_accelerate_plus"));
        View play = speed.findViewById(ResourceUtil.getId(game, "gamehelper_images_play_accelerate"));
        plus.performClick();
        plus.performClick();
        // From level 1, two clicks on plus show "x3". The rate play applies is not the shown
        // level: x3 gives rate 2.0, one click on less gives 1.5, and the second play gives 1.0
        // with the flag already set.
        assertEquals("x3", ((TextView) speed.findViewById(ResourceUtil.getId(game, "gamehelper_text_speed_max"))).getText().toString());
        play.performClick();
        assertTrue(AiQuYouXi.mIsPlaying);
        assertEquals(2.0f, AiQuYouXi.rate, 0);
        speed.findViewById(ResourceUtil.getId(game, "gamehelper_images_accelerate_less")).performClick();
        assertEquals(1.5f, AiQuYouXi.rate, 0);
        play.performClick();
        assertEquals(1.0f, AiQuYouXi.rate, 0);
    }
}
