/*
 * Checks the tool tab: a switch tied to a two-page pager, and pages that turn text into a QR code,
 * then save and share the image. make types text, taps make, and decodes the shown bitmap with the
 * ZXing QR reader, so each check is a round trip from the input text back to the decoded text.
 * Page views are read through the pager's adapter.
 */
package com.mx.melrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mx.melrizo.widget.SwitchView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class ToolPageTest extends AppTest {
    private MainActivity main;
    private ViewPager pager;
    /**
     * Two-state switch above the pager; unchecked stands for page 0 and checked for page 1.
     */
    private SwitchView switchView;

    @Before
    public void openToolTab() {
        main = openTab(R.id.rb_tool);
        pager = main.findViewById(R.id.view_pager);
        switchView = main.findViewById(R.id.sv_switch);
    }

    private View page(int index) {
        // Reads a page's view through the adapter's getItem for that index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private String make(View page, String text) throws Exception {
        ((TextView) page.findViewById(R.id.et_text)).setText(text);
        page.findViewById(R.id.tv_make).performClick();
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the bitmap's pixels row by row into one ARGB array, the form RGBLuminanceSource
        // takes.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // Decoding throws when no code can be found in the image, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void switchAndPagerStayInStep() {
        assertEquals(0, pager.getCurrentItem());
        assertFalse(switchView.isChecked());
        // Each click flips the switch and moves the pager to the matching page.
        switchView.performClick();
        assertEquals(1, pager.getCurrentItem());
        switchView.performClick();
        assertEquals(0, pager.getCurrentItem());
        // Moving the pager by itself also updates the switch, so the link works both ways.
        pager.setCurrentItem(1);
        assertTrue(switchView.isChecked());
        pager.setCurrentItem(0);
        assertFalse(switchView.isChecked());
    }

    @Test
    public void textPageMakesSavesAndSharesCode() throws Exception {
        View text = page(0);
        assertEquals("无线网络 Wi-Fi 测速", make(text, "无线网络 Wi-Fi 测速"));
        ((TextView) text.findViewById(R.id.et_text)).setText("");
        text.findViewById(R.id.tv_make).performClick();
        // Empty text leaves the image view with a drawable whose bitmap is null, so no code is
        // shown.
        assertNull(((BitmapDrawable) ((ImageView) text.findViewById(R.id.iv_code)).getDrawable()).getBitmap());

        make(text, "保存");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saving needs both the storage permission and mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        text.findViewById(R.id.tv_save).performClick();
        // The code is written as pic/1.jpg under the app's external files folder.
        assertTrue(new File(main.getExternalFilesDir(null), "pic/1.jpg").length() > 0);

        text.findViewById(R.id.tv_share).performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, so the inner intent is
        // checked.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared image is the saved file, offered through the fileprovider content URI with
        // the same pic/1.jpg path.
        assertEquals("content://com.mx.melrizo.fileprovider/pic/1.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void pagesShowAgainAfterRecreate() {
        // Location is granted before this second MainActivity is built.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        again.get().findViewById(R.id.rb_tool).performClick();
        idle();
        // After the activity is recreated, tapping the tool tab must still show a page with its
        // make button.
        again.recreate().get().findViewById(R.id.rb_tool).performClick();
        idle();
        assertTrue(again.get().findViewById(R.id.tv_make).isShown());
    }

    @Test
    public void urlPageMakesCode() throws Exception {
        // One click on the switch moves to the second page, which turns a URL into a code the same
        // way.
        switchView.performClick();
        assertEquals("https://example.com/wifi?id=42", make(page(1), "https://example.com/wifi?id=42"));
    }
}
