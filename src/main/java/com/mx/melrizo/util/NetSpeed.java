/*
 * Measures throughput from bytes actually read: DownLoadManager calls addBytes for each chunk, and
 * only while sampling is on do they accumulate in one static counter shared by every instance.
 * startSampling zeroes that counter and stamps the start time; each NetSpeed instance then keeps
 * its own previous reading, and getNetSpeed divides the byte difference by the time since that
 * reading. getNetworkState separately classifies the active connection.
 */
package com.mx.melrizo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 网速：采样期间统计DownLoadManager实际读到的字节数，按两次采样之间的时间算出字节/秒
 */
public class NetSpeed {
    private static final AtomicLong bytes = new AtomicLong();
    /**
     * volatile so that a change made on one thread is seen by download threads calling addBytes.
     */
    private static volatile boolean sampling;
    private static volatile long samplingStart;

    private long lastBytes;
    private long lastTime;

    public static void startSampling() {
        bytes.set(0);
        samplingStart = System.nanoTime();
        sampling = true;
    }

    public static void stopSampling() {
        sampling = false;
    }

    static void addBytes(long count) {
        if (sampling) {
            bytes.addAndGet(count);
        }
    }

    /**
     * 距上次采样（或开始采样）以来的速度，字节/秒
     */
    public long getNetSpeed() {
        long now = System.nanoTime();
        long total = bytes.get();
        // A previous reading from before the latest startSampling is discarded, so the first call
        // after starting measures from the start time with zero bytes.
        if (lastTime < samplingStart) {
            lastTime = samplingStart;
            lastBytes = 0;
        }
        // Bytes times 1e9 over nanoseconds gives bytes per second: 2,000,000 new bytes over
        // 2,000,000,000 ns gives 1,000,000; equal times return 0 instead of dividing by zero.
        long speed = now > lastTime ? (total - lastBytes) * 1000000000L / (now - lastTime) : 0;
        lastBytes = total;
        lastTime = now;
        return speed;
    }

    /**
     * 0 无网络，1 WiFi，2/3/4/5 对应2G/3G/4G/5G移动网络
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Connected networks that are neither WiFi nor mobile report 0, the same as no network.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            // Every other mobile subtype, including unknown ones, is counted as 3.
            default:
                return 3;
        }
    }
}
