/*
 * Tests MainActivity's start: its tabs and spec grid, the system info and sign-in it fetches, and
 * the tip dialog with its remembered choice. It also covers falling back to saved info when the
 * server is down, leaving on a second back press, and closing when a permission is refused.
 */
package com.zallavia.autophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallavia.autophoto.activity.MainActivity;
import com.zallavia.autophoto.activity.PermissionsActivity;
import com.zallavia.autophoto.activity.WebViewActivity;
import com.zallavia.autophoto.app.App;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.utils.PrefUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class MainActivityTest extends AppTestSupport {

    /**
     * Ready once the user is signed in and a dialog has appeared; both follow HTTP answers that
     * arrive on other threads.
     */
    private MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        waitFor("system info and sign-in", () -> App.isLogin() && ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    @Test
    public void startShowsTabsSpecGridServerInfoAndTip() throws Exception {
        MainActivity activity = startMain();

        RadioGroup tabs = activity.findViewById(R.id.rg_tab);
        assertEquals(4, tabs.getChildCount());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_photo)).isChecked());
        GridView grid = activity.findViewById(R.id.gv_id_photos);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("一寸", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("title"));
        // The thumb entry holds a drawable resource id, where 0 would mean no resource.
        assertTrue((Integer) ((Map<?, ?>) grid.getAdapter().getItem(0)).get("thumb") != 0);

        assertEquals("2850137426", AppConst.SystemInfo.ServiceQq);
        // The token kept in preferences must match the signed-in user's token.
        assertEquals(AppConst.User.getToken(), PrefUtils.getUserServerInfo(activity).getToken());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(AppConst.SystemInfo.AppIndexTips, ((TextView) tip.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void tipDialogRemembersNotShowAndOpensDetails() throws Exception {
        MainActivity activity = startMain();
        Dialog tip = ShadowDialog.getLatestDialog();
        ((CheckBox) tip.findViewById(R.id.ck_index_dialog_not_show)).setChecked(true);
        tip.findViewById(R.id.btn_ensure).performClick();
        assertFalse(tip.isShowing());
        assertFalse(PrefUtils.getBoolean(activity, "need_show_tip", true));

        // Puts the static flags back as a new process would have them, since startMain waits for a
        // tip dialog again.
        AppConst.HasShowTip = false;
        AppConst.NeedShowTip = true;
        MainActivity again = startMain();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_details).performClick();
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConst.SystemInfo.AppIndexUrl, web.getStringExtra("url"));
    }

    @Test
    public void offlineStartRestoresSavedInfoIncludingQq() throws Exception {
        startMain();
        // Clearing the in-memory value proves that the value seen later comes from what the first
        // start saved.
        AppConst.SystemInfo.ServiceQq = null;
        AppConst.HasShowTip = false;
        // With the server stopped the fetch fails. The finally block restarts the server even when
        // an assertion throws.
        StubServer.stop();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor("saved qq", () -> "2850137426".equals(AppConst.SystemInfo.ServiceQq));
            assertTrue(ShadowToast.showedToast("获取最新系统信息失败"));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity activity = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Worked timing: the first press shows the exit toast. 2500 ms later, past the two-second
        // window, the second press counts as a new first press. The third press comes with no time
        // passed and finishes the activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsCloseTheApp() throws Exception {
        // Only CAMERA is denied; the other two permissions stay granted from resetApp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // Grant results use Android's values, 0 for granted and -1 for denied, so the second of
        // the three permissions is refused.
        permissions.onRequestPermissionsResult(0, asked, new int[]{0, -1, 0});
        assertTrue(permissions.isFinishing());
        // Forwards the permission screen's result code to MainActivity with no data, and
        // MainActivity must then finish.
        shadowOf(activity).receiveResult(request, shadowOf(permissions).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }
}
