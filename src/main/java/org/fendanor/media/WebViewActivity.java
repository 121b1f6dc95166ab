/*
 * Shows a web page, taken from the "url" intent extra, in an AdvancedWebView with a progress bar
 * and a no-connection layout. Page events are handled in two places: the AdvancedWebView.Listener
 * methods this activity implements, and the plain WebViewClient set in onCreate. Both places hide
 * the progress bar when a page finishes and swap the web view for the no-connection layout on an
 * error. A WebViewChromeClient built from the same view and progress bar is set last. The back
 * button and back image both finish with the slide transition.
 */
package org.fendanor.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import org.fendanor.media.utils.AdvancedWebView;
import org.fendanor.media.utils.WebViewChromeClient;

public class WebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    public AdvancedWebView webView;
    LinearLayout noConnectionLayout;
    ProgressBar progressBar;

    private void onBackButtonClicked(View v){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void onImageBackClicked(View v){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The spinner is shown again each time a page starts, so it also covers links followed
        // inside the view.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // The web view stays hidden after an error; nothing in this activity brings it back or
        // retries.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

    }

    @Override
    public void onExternalPageRequest(String url) {}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);
        String pageUrl = getIntent().getStringExtra("url");

        noConnectionLayout = findViewById(R.id.noconnection);
        webView.requestFocus();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A setting of AdvancedWebView itself rather than of WebSettings.
        webView.setGeolocationEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback also fires for failing subresources such as images or scripts;
                // only a failing page hides the web view.
                if (!request.isForMainFrame()) return;
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        });

        Button backButton = findViewById(R.id.back);
        backButton.setOnClickListener(v -> WebViewActivity.this.onBackButtonClicked(v));

        ImageView backImg = findViewById(R.id.img_back);
        backImg.setOnClickListener(v -> WebViewActivity.this.onImageBackClicked(v));

        // Gets both the web view and the progress bar, and is set after the listeners and client
        // above are in place.
        WebViewChromeClient webViewChromeClient = new WebViewChromeClient(webView, progressBar);

        webView.setWebChromeClient(webViewChromeClient);
    }

}
