package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb's WebChromeClient (not served): moves the progress line, if the page has
 * one, and hides it when loading ends.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    ProgressBar progressBar;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar == null) return;
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
