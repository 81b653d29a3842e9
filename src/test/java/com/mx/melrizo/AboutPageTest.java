/*
 * Robolectric tests for the about page and the screens it leads to: the rows open the expected
 * activity or web page, the feedback screen thanks the user and closes, and the web page activity
 * shows its title, loads the asset and routes clicked links. Helpers such as openTab, text and
 * started are inherited from AppTest.
 */
package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mx.melrizo.activity.OpinBackActivity;
import com.mx.melrizo.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutPageTest extends AppTest {

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = openTab(R.id.rb_mine);
        // The version line is the app name, the word for version and the versionName, so this
        // expects version 1.0 in the test build.
        assertEquals("Melrizo WiFi 版本 1.0", text(main, R.id.tv_version));
        main.findViewById(R.id.tv_feedback).performClick();
        assertEquals(OpinBackActivity.class.getName(), started(main));
        main.findViewById(R.id.tv_rule).performClick();
        // The rule and agreement rows must pass the title and the bundled asset URL that openPage
        // sets as extras.
        assertPageOpened(main, "隐私政策", "file:///android_asset/ys.html");
        main.findViewById(R.id.tv_agree).performClick();
        assertPageOpened(main, "用户协议", "file:///android_asset/yh.html");
    }

    @Test
    public void feedbackSendThanksAndCloses() {
        OpinBackActivity opin = Robolectric.buildActivity(OpinBackActivity.class).setup().get();
        // Sending with the fresh, untouched form still shows the thanks toast and finishes the
        // activity.
        opin.findViewById(R.id.btn_send).performClick();
        assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertTrue(opin.isFinishing());
    }

    @Test
    public void webPageLoadsAndRoutesLinks() {
        Intent intent = new Intent().putExtra("title", "隐私政策").putExtra("url", "file:///android_asset/ys.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertEquals("隐私政策", text(web, R.id.tv_title));
        assertEquals("file:///android_asset/ys.html", shadowOf(view).getLastLoadedUrl());
        // The no-network notice must stay hidden for a local asset.
        assertEquals(View.GONE, web.findViewById(R.id.tv_no_net).getVisibility());

        // An https link is handled inside the same WebView: the client returns true and the view
        // loads it.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.com/a"));
        assertEquals("https://example.com/a", shadowOf(view).getLastLoadedUrl());
        // A non-web scheme is also consumed but handed to the system as an ACTION_VIEW intent
        // carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:10086", out.getDataString());

        // The back icon finishes the page.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
