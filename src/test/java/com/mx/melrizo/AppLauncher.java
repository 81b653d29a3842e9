package com.mx.melrizo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mx.melrizo.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (not a test): does the phone's part. Launches the launcher activity, agrees to the dialog,
 * lets the 2 s pass, allows the location permission and prints what the main screen shows.
 */
public class AppLauncher extends AppTest {

    @Test
    public void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        wait(2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        for (int id : new int[]{R.id.rb_connect, R.id.rb_test, R.id.rb_tool, R.id.rb_mine}) {
            RadioButton tab = main.findViewById(id);
            System.out.println("标签: " + tab.getText() + (tab.isChecked() ? " (选中)" : ""));
        }
        System.out.println("WiFi页: " + text(main, R.id.tv_current) + ", 附近WiFi " + ((ListView) main.findViewById(R.id.lv_wifi)).getCount() + " 个");
    }
}
