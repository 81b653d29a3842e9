/*
 * Checks the bottom tabs of MainActivity and the Wi-Fi list of its connect page. tap clicks a tab,
 * finds the visible page in R.id.content and checks that only that tab is checked. The Wi-Fi test
 * passes location answers straight to onRequestPermissionsResult and watches the list change with
 * them.
 */
package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.util.Arrays;

public class MainActivityTest extends AppTest {

    // taps the tab and gives the one page shown in R.id.content
    private static Fragment tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
        // If more than one fragment in R.id.content were visible, the last one listed would be
        // returned.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && f.isVisible()) {
                shown = f;
            }
        }
        // For each tap, only the tapped radio button may be checked, which is what keeps the tabs
        // exclusive.
        for (int tab : new int[]{R.id.rb_connect, R.id.rb_test, R.id.rb_tool, R.id.rb_mine}) {
            assertEquals(tab == id, ((RadioButton) main.findViewById(tab)).isChecked());
        }
        return shown;
    }

    @Test
    public void tabsShowTheirPagesAndStayExclusive() {
        MainActivity main = openTab(R.id.rb_connect);
        String[] pages = {"ConnectFragment", "TestFragment", "ToolFragment", "AboutFragment"};
        int[] tabs = {R.id.rb_connect, R.id.rb_test, R.id.rb_tool, R.id.rb_mine};
        Fragment[] first = new Fragment[4];
        // The first round, in tab order, records which fragment class each tab shows.
        for (int i = 0; i < 4; i++) {
            first[i] = tap(main, tabs[i]);
            assertEquals(pages[i], first[i].getClass().getSimpleName());
        }
        // The second round goes backwards, from the last tab to the first, and expects the very
        // same instances, so returning to a tab reuses its fragment instead of building a new one.
        for (int i = 3; i >= 0; i--) {
            assertSame(first[i], tap(main, tabs[i]));
        }
    }

    private static ScanResult scan(String ssid, int level) {
        // Only SSID and level are filled in; these two are the fields the list rows show.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        return result;
    }

    @Test
    public void wifiListFollowsPermissionAnswer() {
        MainActivity main = openTab(R.id.rb_connect);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Opening the connect page already asks for fine location.
        assertEquals(location[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        ListView list = main.findViewById(R.id.lv_wifi);
        shadowOf(main.getApplication()).grantPermissions(location);
        main.onRequestPermissionsResult(2, location, new int[]{0});
        // Granted but with no scan results set, the list stays empty.
        assertEquals(0, list.getCount());

        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", -45), scan("Cafe", -70)));
        shadowOf(main.getApplication()).denyPermissions(location);
        // After a denial the list stays empty even though two scan results now exist, so results
        // are shown only while the permission is held.
        main.onRequestPermissionsResult(2, location, new int[]{-1});
        assertEquals(0, list.getCount());

        shadowOf(main.getApplication()).grantPermissions(location);
        main.onRequestPermissionsResult(2, location, new int[]{0});
        // Granting again fills the rows in scan order, each built as SSID, four spaces, then the
        // level in dBm, e.g. Home at -45 gives the first row.
        assertEquals("Home    信号 -45 dBm", list.getItemAtPosition(0));
        assertEquals("Cafe    信号 -70 dBm", list.getItemAtPosition(1));
        assertEquals(2, list.getCount());

        // Clicking any row, here the second, opens the system Wi-Fi settings.
        list.performItemClick(null, 1, 1);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
