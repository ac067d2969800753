/*
 * Shows the consent page at LanvotecApplication.gdpr_url in a WebView with JavaScript disabled,
 * and answers the shared mGDPRAuthCallback. The agree view reports true and the reject view
 * reports false, and each then finishes the screen. Leaving any other way, such as Back, calls
 * neither branch. The callback is only null-checked, never cleared, so it stays set for a later
 * showing.
 */
package com.lanvotec.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.R;

public class GDPRActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);


        WebSettings webSettings;
        WebChromeClient mWebChromeClient;
        WebViewClient mWebViewClient;

        WebView webView = findViewById(R.id.gdpr_webview);
        webSettings = webView.getSettings();
        if (null != webSettings) {
            webSettings.setAllowFileAccess(true);
            // With JavaScript off the page renders without scripts, so the window-opening setting
            // below has no scripts to act on.
            webSettings.setJavaScriptEnabled(false);

            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setSavePassword(false);
            webSettings.setDatabaseEnabled(false);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setAllowFileAccess(true);

            // Wide viewport together with overview mode scales a page laid out wider than the
            // screen so that it fits the screen width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
        }

        mWebViewClient = new WebViewClient() {

            /**
             * 网页开始加载
             */
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 网页加载完成
             */
            @Override
            public final void onPageFinished(WebView view, String url) {
                // Any Throwable from the base call is caught and ignored, so a failure there
                // cannot crash the consent screen.
                try {
                    super.onPageFinished(view, url);
                } catch (Throwable e) {
                }
            }

            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            /**
             * 网页加载错误
             */
            @Override
            public final void onReceivedError(WebView  view, WebResourceRequest  request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };

        mWebChromeClient = new WebChromeClient() {
            /**
             * 返回网页标题
             */
            @Override
            public final void onReceivedTitle(WebView  view, String title) {
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {

                } else {

                }

                super.onReceivedTitle(view, title);
            }
        };
        // Both clients must be set before loadUrl so that they see the first page load.
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);

        // The URL is read once, at creation, so later changes to gdpr_url do not reload an open
        // screen.
        webView.loadUrl(LanvotecApplication.gdpr_url);

        TextView agreeBtn = findViewById(R.id.gdpr_policy_agree_view);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LanvotecApplication.mGDPRAuthCallback!=null)
                {
                    // A true answer is given before finish, so the caller hears the result while
                    // this activity is still closing.
                    LanvotecApplication.mGDPRAuthCallback.onAuthResult(true);
                }
                finish();
            }
        });

        TextView cancelBtn = findViewById(R.id.gdpr_policy_reject_view);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LanvotecApplication.mGDPRAuthCallback!=null)
                {
                    // Rejection is reported the same way as agreement, with false instead of true.
                    LanvotecApplication.mGDPRAuthCallback.onAuthResult(false);
                }
                finish();
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
