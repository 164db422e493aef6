/*
 * WebViewClient for TermsPolicyActivity. Attaching any client keeps followed links loading inside
 * the WebView, and both page callbacks here do nothing.
 */
package com.talribex.bee;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TermsWebViewClient extends WebViewClient {

  private final TermsPolicyActivity activity;

  TermsWebViewClient(TermsPolicyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
  }

}
