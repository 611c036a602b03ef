/*
 * Shows one web page with AgentWeb inside the llcontainer layout, under a title bar. The title
 * text and the page address come from the intent on first creation and from the saved bundle after
 * recreation. Lifecycle calls, key events and back presses go to AgentWeb first, and back leaves
 * the screen only once the web history is used up. Each resource request loads only when the page
 * address is reachable or contains "vson"; otherwise an empty response is returned in its place.
 */
package cn.com.pritarel.myprinter.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.WebViewBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.util.NetUtils;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebViewActivity extends BaseActivity<WebViewBinding> {
    private String title;
    private ConstraintLayout webContainer;
    private AgentWeb agentWeb;
    private String url;

    /**
     * Deletes all WebStorage data for the app and stops the given view from using the HTTP cache.
     */
    private void clearCacheAndSettings(WebView webView) {
        // 清除所有存储的 WebView 数据
        WebStorage.getInstance().deleteAllData();

        // 关闭缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void onBackClicked(Object o) throws Exception {
        onBackPressed();
    }

    private void onCloseClicked(Object o) throws Exception {
        finish();
    }

    @Override
    public void initView() {
    }

    @Override
    public WebViewBinding inflateBinding() {
        return WebViewBinding.inflate(getLayoutInflater());
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        clicksOfId(R.id.wev_view_title_iv_back).subscribe(this::onBackClicked);
        clicksOfId(R.id.wev_view_title_iv_right).subscribe(this::onCloseClicked);
    }

    /**
     * Lets the anonymous WebViewClient read the page address that initParams sets before loading
     * starts.
     */
    static String getUrl(WebViewActivity attr) {
        return attr.url;
    }

    @Override
    public void initParams(Bundle savedState) {
        // A null intent leaves both title and url null.
        if (firstCreate) {
            Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("title");
                url = intent.getStringExtra("url");
            }
        } else {
            title = savedState.getString("title");
            url = savedState.getString("url");
        }

        binding.wevViewTitleTvTitle.setText(title);
        webContainer = (ConstraintLayout) findView(
                R.id.llcontainer
        );
        // -1 is MATCH_PARENT for both dimensions, so the web view fills the container.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // These settings are re-applied on every title callback, so they take
                        // effect once the page reports a title.
                        view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        view.getSettings().setDomStorageEnabled(true);
                        view.getSettings().setJavaScriptEnabled(true);
                    }
                })
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // Checks the page address in url, not the address of the request itself,
                        // and does so on every request. A blocked request gets a response with no
                        // MIME type, no encoding and no data.
                        if (NetUtils.isReachable(getUrl(WebViewActivity.this)) || getUrl(WebViewActivity.this).contains("vson")) {
                            return super.shouldInterceptRequest(view, request);
                        } else {
                            return new WebResourceResponse(null, null, null);
                        }
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(
                        url
                );
    }

    @Override
    public void onBackPressed() {
        // back() is false when there is no web history left, and only then does the activity
        // handle back.
        if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys AgentWeb handles are consumed here; the rest get normal activity handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity, and in onResume it is resumed before the
        // activity.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("title", title);
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns 0 because the title text is set from title in initParams.
     */
    public int getTitleResId() {
        return 0;
    }
}
