/*
 * Carries one speed reading in bytes per second from the sampling timer to the handler that
 * receives it.
 */
package com.mx.melrizo.bean;

/**
 * 一次网速采样，单位：字节/秒
 */
public class NetBean {
    private long netSpeed;

    public long getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(long netSpeed) {
        this.netSpeed = netSpeed;
    }
}
