package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.mx.melrizo.activity.SplashActivity;
import com.mx.melrizo.activity.WebViewActivity;
import com.mx.melrizo.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void passTwoSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void firstStartShowsAgreementAndAgreeOpensMain() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_rule).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/ys.html", page.getStringExtra("url"));
        assertEquals("隐私政策", page.getStringExtra("title"));
        dialog.findViewById(R.id.tv_agreement).performClick();
        page = shadowOf(splash).getNextStartedActivity();
        assertEquals("file:///android_asset/yh.html", page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceHelper.get(splash, "wifi_data", "firstRule", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        passTwoSeconds();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesEverythingAndAsksAgainNextTime() {
        SplashActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceHelper.get(splash, "wifi_data", "firstRule", false));
        passTwoSeconds();
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowDialog.reset();
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterStartSkipsDialog() {
        SplashActivity first = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        ShadowDialog.reset();

        SplashActivity second = start();
        assertNull(ShadowDialog.getLatestDialog());
        passTwoSeconds();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
