package com.mx.melrizo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mx.melrizo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.SpeedTestServer;

/**
 * Does the host's part: starts the app's launcher activity the way a phone would after installing it,
 * agrees to the dialog, lets the 2 s pass, and prints what the main screen shows.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        SpeedTestServer server = new SpeedTestServer(2 * 1024 * 1024, 3000);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("启动页弹窗: " + ((TextView) dialog.findViewById(R.id.tv_rule)).getText()
                    + ((TextView) dialog.findViewById(R.id.tv_agreement)).getText());
            dialog.findViewById(R.id.tv_agree).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // the user allows the location permission that the Wi-Fi page asks for
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            for (int id : new int[]{R.id.rb_connect, R.id.rb_test, R.id.rb_tool, R.id.rb_mine}) {
                RadioButton tab = main.findViewById(id);
                System.out.println("标签: " + tab.getText() + (tab.isChecked() ? " (选中)" : ""));
            }
            System.out.println("WiFi页: " + ((TextView) main.findViewById(R.id.tv_current)).getText()
                    + ", 附近WiFi " + ((ListView) main.findViewById(R.id.lv_wifi)).getCount() + " 个");
        } finally {
            server.stop();
        }
    }
}
