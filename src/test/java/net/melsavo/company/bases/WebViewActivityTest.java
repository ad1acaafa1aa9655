/*
 * Launches WebViewActivity through its start helper from a plain Activity, then builds the real
 * activity from the captured intent to check its title and the URL its WebView loaded. The shadow
 * WebView only records that URL, so the test also fetches the URL from the test backend and checks
 * the article content is served there.
 */
package net.melsavo.company.bases;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import net.melsavo.company.R;
import net.melsavo.company.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewActivity shows the title and loads the article URL it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void up() {
        TestSupport.backend();
    }

    @Test
    public void showsTheTitleAndLoadsTheArticle() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String title = caller.getString(R.string.member_register_protocol_title);
        String url = ApiConfig.BASE_URL + "/api/article.json?id=laundry-use-intro";
        WebViewActivity.start(caller, title, url);

        // start only fires an intent; the shadow captures it, so the target activity is built from
        // exactly that intent.
        Intent started = shadowOf(caller).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(title, page.getTitle().toString());
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("洗衣机使用说明"));
        }
    }
}
