package com.unionpay.mpay_2.upview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

final class TimeoutWebViewClient extends WebViewClient
{
  final WebPageView host;

  TimeoutWebViewClient(WebPageView host)
  {
    this.host = host;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.host.timeoutTimer.cancel();
    this.host.timeoutTimer.purge();
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    // Each page start gets a new timer whose task fires after 15000 ms (15 s) unless
    // onPageFinished cancels it first. The timer of a load that is still going is cancelled.
    if (this.host.timeoutTimer != null)
      this.host.timeoutTimer.cancel();
    this.host.timeoutTimer = new Timer();
    LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this, view);
    this.host.timeoutTimer.schedule(timeoutTask, 15000L);
  }

  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.host.handleLoadError();
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Links load in this same view; returning true keeps WebView from handling them again.
    view.loadUrl(url);
    return true;
  }
}
