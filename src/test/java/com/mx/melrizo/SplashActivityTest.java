/*
 * Checks the splash screen's first-start agreement dialog and the delayed jump to MainActivity.
 * The dialog's links open WebViewActivity pages; agreeing stores firstRule in wifi_data and starts
 * MainActivity 2000 ms later; disagreeing finishes and keeps asking on later starts. Dialogs are
 * tracked through ShadowDialog, which is reset before a second start so its latest dialog belongs
 * to that start.
 */
package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.mx.melrizo.activity.SplashActivity;
import com.mx.melrizo.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsAgreementAndAgreeOpensMain() {
        SplashActivity splash = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_rule).performClick();
        // Both links open a page while the dialog stays up.
        assertPageOpened(splash, "隐私政策", "file:///android_asset/ys.html");
        dialog.findViewById(R.id.tv_agreement).performClick();
        assertPageOpened(splash, "用户协议", "file:///android_asset/yh.html");

        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceHelper.get(splash, "wifi_data", "firstRule", false));
        // Nothing starts at 1900 ms; 100 ms later, exactly 2000 ms after agreeing, MainActivity
        // starts and the splash finishes.
        wait(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait(100);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesAllAndAsksAgain() {
        SplashActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        // Disagreeing stores no consent, so the next start shows the dialog again.
        assertFalse(PreferenceHelper.get(splash, "wifi_data", "firstRule", false));
        wait(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowDialog.reset();
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backInTheDelayOpensNothingAndLaterStartSkipsDialog() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // Going back during the delay and destroying the activity must keep the pending start from
        // firing.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        wait(2000);
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        ShadowDialog.reset();
        SplashActivity second = start();
        // Consent already stored from the first start, so the second shows no dialog and still
        // starts MainActivity after 2000 ms.
        assertNull(ShadowDialog.getLatestDialog());
        wait(2000);
        assertEquals(MainActivity.class.getName(), started(second));
    }
}
