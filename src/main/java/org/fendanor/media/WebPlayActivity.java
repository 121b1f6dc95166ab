/*
 * Plays a video page, taken from the "url" intent extra, in a WebView held in sensor landscape
 * with JavaScript and DOM storage on. The inner chrome client handles the page's fullscreen
 * request: it hides the WebView and lays the supplied view over the whole decor view, and
 * onHideCustomView undoes this. customView and customViewCallback are shared by the back handler
 * and that client. While customView is set, back leaves fullscreen instead of closing the
 * activity. The progress bar is hidden when the page finishes or an error is reported.
 */
package org.fendanor.media;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WebPlayActivity extends AppCompatActivity {

    public WebView webView;
    LinearLayout noConnectionLayout;
    ProgressBar progressBar;

    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null only while a fullscreen view is shown. It is set in onShowCustomView and cleared in
     * onHideCustomView.
     */
    private View customView = null;

    private void onBackButtonClicked(View v){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void onImageBackClicked(View v){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Goes through the chrome client set in onCreate, so the same clean-up runs as when the
        // page itself leaves fullscreen.
        if (customView != null) {
            webView.getWebChromeClient().onHideCustomView();
        }
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_play_view);

        // Locks the screen to landscape, either way round, following the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_bar);
        String videoUrl = getIntent().getStringExtra("url");

        noConnectionLayout = findViewById(R.id.noconnection);
        webView.requestFocus();
        webView.setWebChromeClient(new FullscreenChromeClient());
        // Playback does not start on its own; the user must tap inside the page.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(videoUrl);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback also fires for failing subresources. Here any error only hides the
                // spinner and leaves the WebView showing.
                progressBar.setVisibility(View.GONE);
            }
        });


        Button backButton = findViewById(R.id.back);
        backButton.setOnClickListener(v -> WebPlayActivity.this.onBackButtonClicked(v));

        ImageView backImg = findViewById(R.id.img_back);
        backImg.setOnClickListener(v -> WebPlayActivity.this.onImageBackClicked(v));
    }

    // shows the page's fullscreen video view over the whole window
    private class FullscreenChromeClient extends WebChromeClient{

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second fullscreen request while one is showing is refused at once through its own
            // callback, and the current view stays.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            customViewCallback = callback;

            // The WebView is hidden and the video view is added to the decor view at full width
            // and height.
            webView.setVisibility(View.GONE);

            ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            customView.setVisibility(View.VISIBLE);

            // Hides the status bar while the video fills the window; onHideCustomView clears the
            // flag again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            // The guard makes repeated hide calls do nothing, for example when back is pressed
            // after the page has already left fullscreen.
            if (customView == null) {
                return;
            }

            customView.setVisibility(View.GONE);
            ((FrameLayout) getWindow().getDecorView()).removeView(customView);
            // Once customView is null, the next back press closes the activity instead of leaving
            // fullscreen.
            customView = null;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            webView.setVisibility(View.VISIBLE);

            // Tells the WebView that the view from the latest show request is gone.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
        }
    }
}
