/*
 * Shows a privacy policy web page inside a WebView, under a header with a back button and a thin
 * progress bar. bindLayout supplies the layout, and initView wires the header, the progress bar
 * and two WebView callbacks before starting the page load. Link clicks go through
 * PrivacyUrlClient, which turns mailto: links into a send intent and loads every other link in the
 * same view. PrivacyChromeClient feeds load progress into the bar. onDestroy tears the WebView
 * down and drops the reference.
 */
package com.home.abs.workout.alert.activity;

import android.content.Intent;
import android.net.MailTo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class PrivacyActivity extends BaseActivity {

  WebView webView;
  FontIconView backButton;
  TextView titleLeft,titleCenter;
  ProgressBar progressBar;

  /**
   * The host comes from the "app.server" system property when it is set, and from the fixed
   * default otherwise; the page path is appended in both cases.
   */
  String url = System.getProperty("app.server", "https://privacy.example") + "/privacy-policy.html";

  @Override
  public void initParams( Bundle bundle ) {

  }

  @Override
  public int bindLayout() {
    setSteepStatusBar( true );
    return R.layout.activity_privacy;
  }

  @Override
  public void initView( View view ) {
    backButton = (FontIconView) view.findViewById( R.id.iv_header_left );
    backButton.setOnClickListener( this );
    backButton.setText( getResources().getText( R.string.font_icon13 ) );

    titleLeft = (TextView) view.findViewById( R.id.tv_header_title_left );
    titleLeft.setText( getResources().getText(R.string.alert_privacy ) );
    titleLeft.setVisibility( View.VISIBLE );

    titleCenter = (TextView) view.findViewById( R.id.tv_header_title );
    titleCenter.setVisibility( View.GONE );

    webView = (WebView) view.findViewById( R.id.alert_set_privacy_webview );
    PrivacyUrlClient privacyUrlClient = new PrivacyUrlClient();

    // This is looked up on the activity, not on the inflated view; a maximum of 100 matches the 0
    // to 100 scale that onProgressChanged reports.
    this.progressBar = (ProgressBar) findViewById( R.id.pb);
    this.progressBar.setMax( 100 );


    webView.setWebChromeClient( new PrivacyChromeClient() );
    webView.setWebViewClient( privacyUrlClient );
    // Any exception from the settings call is ignored, so the page still loads, without
    // JavaScript.
    try {
      webView.getSettings().setJavaScriptEnabled( true );
    } catch ( Exception e ){

    }

    webView.loadUrl( url );
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_header_left:
        onBackPressed();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The WebView is nulled after teardown, so this check keeps a repeated call from touching it
    // again.
    if (webView != null) {
      webView.stopLoading();
      webView.clearHistory();
      webView.clearCache(true);
      webView.loadUrl("about:blank");
      // WebView.pauseTimers is process-wide, so it pauses JavaScript timers for every WebView in
      // the app, not only this one.
      webView.pauseTimers();
      webView=null;
    }
  }

  private class PrivacyUrlClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The bar restarts at 0 on every navigation. Returning true below stops the WebView's
      // default handling, which is why the non-mailto branch loads the URL itself.
      progressBar.setProgress( 0 );
      if (url.startsWith("mailto:")) {
        // 处理mailto链接
        MailTo mt = MailTo.parse(url);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL    , new String[] { mt.getTo() });
        i.putExtra(Intent.EXTRA_SUBJECT  , mt.getSubject());
        i.putExtra(Intent.EXTRA_CC       , mt.getCc());
        i.putExtra(Intent.EXTRA_TEXT     , mt.getBody());
        startActivity(i);
        // After the send intent starts, the current page is reloaded and the view stays on it.
        view.reload();

      } else {
        view.loadUrl(url);
      }
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }
  }

  private class PrivacyChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      progressBar.setProgress( newProgress );
      // On reaching 100 the bar is cleared back to 0, so it looks empty once the page has loaded.
      if (newProgress == 100){
        progressBar.setProgress( 0 );
      }
      super.onProgressChanged(view, newProgress);
    }
  }
}
