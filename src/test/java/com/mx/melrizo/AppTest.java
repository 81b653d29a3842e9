/*
 * Helpers shared by the Robolectric tests, all working on the main looper, whose clock stands
 * still until idle or wait moves it. openTab builds a resumed MainActivity and shows one tab;
 * text, started and assertPageOpened then read what the activity shows or launched.
 */
package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mx.melrizo.activity.WebViewActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * What the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static MainActivity openTab(int tabId) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        // The click's fragment change only takes effect once the looper has run it.
        idle();
        return main;
    }

    static void idle() {
        // Runs the tasks that are due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int millis) {
        // Moves the clock ahead by millis and runs every delayed task falling due on the way, so a
        // 2000 ms delay fires after wait(2000).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the WebViewActivity just started, with its title and url
    static void assertPageOpened(Activity activity, String title, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    static String started(Activity activity) {
        // Each call takes the next started intent off the queue, so repeated calls see later
        // starts and the one read here cannot be read again.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
