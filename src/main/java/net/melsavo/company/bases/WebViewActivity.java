/*
 * start puts the title and url into the intent under private keys, and onCreate reads both back:
 * the title for the screen and the url to load. A missing extra comes back as null.
 */
package net.melsavo.company.bases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.melsavo.company.R;

/** Shows a web page (such as an article of the company's API) under the title it is given. */
public class WebViewActivity extends BaseActivity {
    /**
     * Both keys are used only inside this class, so start is the way to hand in the page.
     */
    private static final String TITLE_KEY = "web_view_title_key";
    private static final String URL_KEY = "web_view_url_key";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra(TITLE_KEY));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page loads once per creation of the activity, from the url the intent carries.
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }
}
