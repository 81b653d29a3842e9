package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.mx.melrizo.fragment.AboutFragment;
import com.mx.melrizo.fragment.ConnectFragment;
import com.mx.melrizo.fragment.TestFragment;
import com.mx.melrizo.fragment.ToolFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Fragment tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirPageAndStayExclusive() {
        MainActivity main = start();
        int[] ids = {R.id.rb_connect, R.id.rb_test, R.id.rb_tool, R.id.rb_mine};
        assertTrue(((RadioButton) main.findViewById(R.id.rb_connect)).isChecked());
        Fragment connect = tap(main, R.id.rb_connect);
        assertTrue(connect instanceof ConnectFragment);
        assertTrue(tap(main, R.id.rb_test) instanceof TestFragment);
        assertTrue(tap(main, R.id.rb_tool) instanceof ToolFragment);
        Fragment about = tap(main, R.id.rb_mine);
        assertTrue(about instanceof AboutFragment);
        for (int id : ids) {
            assertEquals(id == R.id.rb_mine, ((RadioButton) main.findViewById(id)).isChecked());
        }
        assertSame(connect, tap(main, R.id.rb_connect));
        assertFalse(about.isVisible());
        for (int id : ids) {
            assertEquals(id == R.id.rb_connect, ((RadioButton) main.findViewById(id)).isChecked());
        }
        assertSame(about, tap(main, R.id.rb_mine));
    }

    private static ScanResult scan(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:0" + level % 10;
        result.capabilities = "[WPA2-PSK-CCMP]";
        result.level = level;
        result.frequency = 2412;
        return result;
    }

    @Test
    public void wifiListFollowsPermissionAnswer() {
        MainActivity main = start();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", -45), scan("Cafe", -70)));
        ListView list = main.findViewById(R.id.lv_wifi);

        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, list.getAdapter().getCount());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Home    信号 -45 dBm", list.getAdapter().getItem(0));
        assertEquals("Cafe    信号 -70 dBm", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
