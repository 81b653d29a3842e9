/*
 * Drives the speed test page: storage permission, a real download from a local SpeedTestServer,
 * failure when none is running, and the result texts. runTest clicks start and then polls in real
 * time while idling the looper, since the download runs off the main thread. sample puts speed
 * messages straight on the fragment's handler, so rounding and the stability verdict can be
 * checked without a network. records counts saved runs in the label_data preferences.
 */
package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mx.melrizo.bean.NetBean;
import com.mx.melrizo.fragment.TestFragment;
import com.mx.melrizo.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

import stub.SpeedTestServer;

public class SpeedTestTest extends AppTest {
    private MainActivity main;
    /**
     * Where TestFragment writes the download; a run that finishes must have deleted it.
     */
    private File downloaded;

    @Before
    public void openTestTab() throws Exception {
        // TestFragment keeps the path of the first run; Robolectric gives each test a new storage folder
        downloaded = new File((String) field("localUrl").get(null));
        // The storage root is set two levels above that file, so the path kept from the first run
        // lands inside this test's storage.
        ShadowEnvironment.setExternalStorageDirectory(downloaded.getParentFile().getParentFile().toPath());
        main = openTab(R.id.rb_test);
    }

    private static Field field(String name) throws Exception {
        Field field = TestFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void runTest() throws InterruptedException {
        main.findViewById(R.id.btn_start).performClick();
        // Stops once the max speed or the failure view is visible, or after 150 polls of 100 ms,
        // about 15 s; each poll lets the UI updates posted by the download run.
        for (int i = 0; i < 150 && !shown(R.id.tv_max_speed) && !shown(R.id.tv_fail); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private int records() {
        String json = PreferenceHelper.get(main, "label_data", "record", "");
        // Splits the record JSON on each time entry of the form yyyy-MM-dd HH:mm and counts the
        // pieces minus one; the limit of -1 keeps an empty piece after a final match, and an empty
        // record string yields one piece, so 0.
        return json.split("\"time\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\"", -1).length - 1;
    }

    @Test
    public void downloadFromServerGivesResultAndSavesRecord() throws Exception {
        // the lowest API that asks
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        // Without the permission, start first shows a dialog explaining it, and its confirm button
        // is what requests the permission.
        main.findViewById(R.id.btn_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("测试网速需要存储权限，请您授予该权限", ((TextView) dialog.findViewById(R.id.tv_msg)).getText());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Serves 1 MiB as 50 chunks of 20,971 bytes, one every 60 ms, so the download lasts about
        // 3 s and the page takes several samples.
        SpeedTestServer server = new SpeedTestServer(1 << 20, 3000);
        try {
            main.findViewById(R.id.btn_start).performClick();
            // A second click while the first run is going only shows a toast and starts nothing
            // new.
            main.findViewById(R.id.btn_start).performClick();
            assertEquals("正在测速,请耐心等待一下吧", ShadowToast.getTextOfLatestToast());
            runTest();
            assertEquals("测速进度  100%", text(main, R.id.tv_pro));
            // The max must be at least 0.1 M/s, so a result of 0.0 fails.
            assertTrue(text(main, R.id.tv_max_speed).matches("最高网速 : (0\\.[1-9]|[1-9]\\d*\\.\\d) M/s"));
            assertTrue(text(main, R.id.tv_ave_speed).matches("平均网速 : \\d+\\.\\d M/s"));
            assertTrue(shown(R.id.tv_speed_jump) && shown(R.id.tv_net_type) && !shown(R.id.tv_fail));
            assertEquals(1, records());
            assertFalse(downloaded.exists());
            assertEquals("com.sansi.netspeedtest.downloadok", shadowOf(main.getApplication()).getBroadcastIntents().get(0).getAction());

            // Hiding the result view makes runTest wait for the second run instead of stopping at
            // once, and a second run must add a second record.
            main.findViewById(R.id.tv_max_speed).setVisibility(View.GONE);
            runTest();
            assertEquals(2, records());
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownShowsFailure() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No SpeedTestServer is started here, so the run ends on the failure view with none of the
        // speed results shown.
        runTest();
        assertTrue(shown(R.id.tv_fail));
        assertFalse(shown(R.id.tv_max_speed) || shown(R.id.tv_ave_speed) || shown(R.id.tv_speed_jump));
    }

    private void sample(long... bytesPerSecond) throws Exception {
        // The handler is read by reflection from the second fragment of the manager, the test page
        // opened in openTestTab.
        Handler handler = (Handler) field("mHandler").get(main.getSupportFragmentManager().getFragments().get(1));
        for (long speed : bytesPerSecond) {
            NetBean bean = new NetBean();
            bean.setNetSpeed(speed);
            // Each speed goes to the handler as one message with what 101010, in order; the empty
            // message 88 follows, and after idle the tests read the result views.
            handler.obtainMessage(101010, bean).sendToTarget();
        }
        handler.sendEmptyMessage(88);
        idle();
    }

    @Test
    public void samplesAreRoundedAndJudged() throws Exception {
        // 1,600,000 B/s is 1.5259 M/s -> 1.5; 3,145,728 B/s is 3.0; the average 2.25 rounds half up to 2.3
        sample(1600000, 3145728);
        assertEquals("最高网速 : 3.0 M/s", text(main, R.id.tv_max_speed));
        assertEquals("平均网速 : 2.3 M/s", text(main, R.id.tv_ave_speed));
        assertEquals("网络波动平稳", text(main, R.id.tv_speed_jump));
    }

    @Test
    public void averageBelowHalfTheMaxIsUnstable() throws Exception {
        // 10 << 20 is 10,485,760 B/s, 10.0 M/s; with two zero samples the average is 3.33, shown
        // as 3.3, which is under half of 10.0 and so judged unstable.
        sample(10 << 20, 0, 0);
        assertEquals("平均网速 : 3.3 M/s", text(main, R.id.tv_ave_speed));
        assertEquals("网络波动较大", text(main, R.id.tv_speed_jump));
    }
}
