/*
 * Tests the child-account screen reached by logging in carl, who has two child accounts. setUp
 * builds a host activity, initialises the SL SDK, logs carl in and waits for the list adapter.
 * Each test then does one of three things: renames and adds children through the edit dialog,
 * enters the game as a child, or switches account. row() forces a layout pass, so RecyclerView
 * rows exist before they are tapped.
 */
package com.syvador.game.slsdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

/** The child-account screen that a login with several child accounts opens. */
@RunWith(RobolectricTestRunner.class)
public class SLAccountActivityTest {
    private StandInServer server;
    private SlApi.User user;
    private SLAccountActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.freshProcess();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.slInit(game);
        user = server.sl.addUser("carl", "pw");
        // After addChild, carl has two children, matching the count of 2 the first test asserts;
        // index 1 is carl_2.
        server.sl.addChild(user, "carl_2");
        Host.slLogin(server, user, new Host.Results());
        screen = Host.opened(game, SLAccountActivity.class);
        list = screen.findViewById(R.id.child_account_list);
        // The test waits for the adapter before reading any row or count.
        Host.await(() -> list.getAdapter() != null);
        assertEquals("我的账号:carl", ((TextView) screen.findViewById(R.id.child_account_name)).getText().toString());
    }

    private View row(int position) {
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt
        // returns null; 600 by 1000 is room enough for the rows used here.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        return list.getChildAt(position);
    }

    private void saveInDialog(String text) {
        // Reads whichever dialog is newest, so it must follow the tap that opens the edit dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.child_modify_name_text)).setText(text);
        Host.tap(dialog.findViewById(R.id.child_modify_done));
    }

    @Test
    public void childrenCanBeRenamedAndAdded() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.child_account_back).getVisibility());
        Host.tap(row(1).findViewById(R.id.child_item_content));
        assertEquals("carl_2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.child_modify_name_text)).getText().toString());
        saveInDialog("farmer");
        Host.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The rename reaches the child's record on the server, not only the row on screen.
        assertEquals("farmer", user.children.get(1).remark);
        assertEquals("farmer", ((TextView) row(1).findViewById(R.id.child_item_name)).getText().toString());

        Host.tap(screen.findViewById(R.id.child_account_add_layout));
        // An empty name is refused with a toast, and the same dialog is then reused for the next
        // save.
        saveInDialog("");
        assertEquals("请输入小号名称", ShadowToast.getTextOfLatestToast());
        saveInDialog("miner");
        Host.await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the server and the list now hold three children, so the new child appears without
        // reopening the screen.
        assertEquals(3, user.children.size());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void enteringAsAChildShowsTheFloatBallAndAWelcome() {
        Host.tap(row(1).findViewById(R.id.child_item_enter));
        // Entering finishes the screen at once; the float ball appears only afterwards.
        assertTrue(screen.isFinishing());
        Host.await(() -> SLGameSDK.instance.floatView != null);
        // The chosen child's id becomes the SDK's child account, and the welcome toast names the
        // parent account carl.
        assertEquals(user.children.get(1).userid, SLSDKConfig.getInstance().getChildAccount());
        assertEquals("欢迎进入游戏,carl", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingAccountLogsOut() {
        Host.tap(screen.findViewById(R.id.child_account_change));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否切换账号", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        Host.tap(confirm.findViewById(R.id.dialog_done));
        assertTrue(screen.isFinishing());
        // Confirming the switch clears both the saved token and the current user's name.
        assertEquals("", SLSDKConfig.getInstance().getAccToken());
        assertEquals("", SLSDKConfig.getInstance().getCurrentUser().getUsername());
    }
}
