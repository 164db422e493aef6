/*
 * Shows a bundled HTML page from assets/html in a zoomable WebView with JavaScript on, taking the
 * file name from an intent extra. Going back finishes the screen with a slide animation.
 */
package com.talribex.bee;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.talribex.bee.common.AppUtils;

public class TermsPolicyActivity extends Activity {

    private WebView webView;
    private Bundle extras;
    private View decorView;

    @Override
    public void onBackPressed() {

        // super is not called; finish followed by overridePendingTransition plays the left-in,
        // right-out slide.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without immersive support the theme is switched to one with no title bar; otherwise the
        // default theme is kept.
        if (!AppUtils.supportsImmersiveMode()) {
            setTheme(android.R.style.Theme_Black_NoTitleBar);
        }
        setContentView(R.layout.activity_terms_policy);
        decorView = getWindow().getDecorView();

        webView = (WebView) findViewById(R.id.activity_terms_webView);

        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new TermsWebViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);

        extras = getIntent().getExtras();

        // Without extras nothing is loaded and the view stays blank. The extra's key is the string
        // resource intent_terms_url.
        if (extras != null) {

            Log.v("",
                    "html file:///android_asset/html/" + extras.getString(getString(R.string.intent_terms_url)));

            webView.loadUrl("file:///android_asset/html/" + extras.getString(getString(R.string.intent_terms_url)));

        }

    }
}
