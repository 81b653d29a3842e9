/*
 * Holds one saved record as four private fields with a setter each: sd as a float, and max, pj and
 * time as strings.
 */
package com.mx.melrizo.bean;

/**
 * 保存的一次测速记录，以JSON存放在 "label_data"/"record"
 */
public class NetInfoBean {
    private float sd;
    private String max;
    private String pj;
    private String time;

    public void setSd(float sd) {
        this.sd = sd;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setPj(String pj) {
        this.pj = pj;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
