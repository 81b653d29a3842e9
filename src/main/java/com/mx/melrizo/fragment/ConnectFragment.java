/*
 * Shows the WiFi network the device is connected to and a list of networks found nearby, each with
 * its signal level. The list view is bound once to an ArrayAdapter over wifiNames; getWifiList
 * clears and refills that list and then notifies the adapter. Scanning needs fine location
 * permission: if it is missing when the view is created, the permission is requested from the
 * hosting activity, and getWifiList is expected to be called again once the result arrives.
 * Tapping any row opens the system WiFi settings rather than connecting directly.
 */
package com.mx.melrizo.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mx.melrizo.R;
import com.mx.melrizo.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi页面：当前连接的网络和附近的WiFi列表，点击一项打开系统WiFi设置去连接
 */
public class ConnectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private TextView tvCurrent;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter keeps a reference to this list, so it is refilled in place and never replaced.
     */
    private final List<String> wifiNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, 0);
        tvCurrent = view.findViewById(R.id.tv_current);
        ListView lvWifi = view.findViewById(R.id.lv_wifi);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, wifiNames);
        lvWifi.setAdapter(adapter);
        lvWifi.setOnItemClickListener(this);
        // 没有定位权限时向activity申请，结果由MainActivity.onRequestPermissionsResult回调getWifiList
        if (hasLocationPermission()) {
            getWifiList();
        } else {
            // Request code 2 is the value the activity's permission result has to be matched
            // against.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
        return view;
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 扫描并显示附近的WiFi（名称和信号强度）以及当前连接的网络
     */
    public void getWifiList() {
        // The WifiManager is obtained from the application context rather than the activity.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiNames.clear();
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means no network is connected; otherwise the SSID comes back wrapped
        // in double quotes, so a value such as "Office" is shown as Office.
        String current = info == null || info.getNetworkId() == -1 ? "" : info.getSSID().replace("\"", "");
        tvCurrent.setText(TextUtils.isEmpty(current) ? "当前未连接WiFi" : "当前连接 : " + current);
        List<ScanResult> results = null;
        // Checked again because getWifiList is public and may be called without the earlier check;
        // without permission the list stays empty.
        if (hasLocationPermission()) {
            wifiManager.startScan();
            // getScanResults returns the latest results the system holds, which may come from an
            // earlier scan, since startScan only requests a new one.
            results = wifiManager.getScanResults();
        }
        // 没有扫描结果时为null
        if (results != null) {
            for (ScanResult result : results) {
                // Entries with an empty SSID, such as hidden networks, are skipped; the same SSID
                // seen from several access points appears once per result.
                if (!TextUtils.isEmpty(result.SSID)) {
                    // For an SSID Office at level -55 this adds "Office    信号 -55 dBm".
                    wifiNames.add(result.SSID + "    信号 " + result.level + " dBm");
                }
            }
        }
        // Runs even when nothing was added, so a cleared list is redrawn empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is not used; every row opens the same settings screen.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
