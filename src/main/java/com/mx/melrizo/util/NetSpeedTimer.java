/*
 * Polls a NetSpeed on a java.util.Timer background thread and posts each reading as a NetBean in a
 * message with what 101010, so the handler receives readings on its own thread. setDelayTime and
 * setPeriodTime chain and must be set before startSpeedTimer.
 */
package com.mx.melrizo.util;

import android.content.Context;
import android.os.Handler;

import com.mx.melrizo.bean.NetBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时采样网速，每次把 what=101010、obj=NetBean 的消息发给handler
 */
public class NetSpeedTimer {

    private final NetSpeed mNetSpeed;
    private final Handler mHandler;
    private long mDelayTime;
    private long mPeriodTime;
    private Timer mTimer;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        mNetSpeed = netSpeed;
        mHandler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        mPeriodTime = periodTime;
        return this;
    }

    public void startSpeedTimer() {
        // Stopping first means calling start twice leaves only one timer running.
        stopSpeedTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                NetBean bean = new NetBean();
                bean.setNetSpeed(mNetSpeed.getNetSpeed());
                mHandler.obtainMessage(101010, bean).sendToTarget();
            }
        }, mDelayTime, mPeriodTime);
    }

    public void stopSpeedTimer() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why start always creates a new
            // one.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
