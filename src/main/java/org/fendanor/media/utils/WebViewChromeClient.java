/*
 * Handles browser callbacks for an AdvancedWebView. It opens pop-up windows in a second WebView
 * placed beside the hidden parent, drives a progress bar, and shows page alerts and permission
 * requests as AlertDialogs. onCreateWindow sets the webView field and onCloseWindow reads it.
 * onShowCustomView stores customViewCallback, and onHideCustomView uses it and then clears it.
 */
package org.fendanor.media.utils;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

public class WebViewChromeClient  extends WebChromeClient {

	// Attributes
	protected WebView                  webView;
	protected AdvancedWebView          parentWebView;
	public    WebChromeClient.CustomViewCallback customViewCallback;
	public    ProgressBar              progressBar;

	public WebViewChromeClient(AdvancedWebView parent, ProgressBar progressBar) {
		super();

		this.parentWebView = parent;
		this.progressBar   = progressBar;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		// The parent view is hidden while webView, a new view beside it, shows the new window, and
		// onCloseWindow restores it.
		parentWebView.setVisibility(View.GONE);
		webView = new WebView(view.getContext());
		((ViewGroup) parentWebView.getParent()).addView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The new view uses this same client, so a window opened from it replaces the webView
		// field.
		webView.setWebChromeClient(this);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Handing the new view to the transport and sending the message lets the engine load the
		// window there; returning true reports that the window was created.
		WebView.WebViewTransport transport = ( WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(webView);
		resultMsg.sendToTarget();

		return true;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	@Override
	public void onCloseWindow(WebView window) {
		webView.setVisibility(View.GONE);
		parentWebView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideCustomView() {
		customViewCallback.onCustomViewHidden();
		customViewCallback = null;
	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {
		// On API levels below 21 the request is neither granted nor denied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] resources = request.getResources();
			// The message lists the origin and each requested resource on its own line, and the
			// positive button grants all of them.
			AlertDialog permissionDialog = (new AlertDialog
					.Builder(parentWebView.getContext())
					.setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", resources))
					.setPositiveButton("باشه", (dialogInterface, i) -> request.grant(resources)))
					.create();
			// Canceling the dialog, for example with back, denies the request.
			permissionDialog.setOnCancelListener(dialogInterface -> request.deny());
			permissionDialog.show();
		}
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// The bar is shown on every update and hidden once progress passes 99, that is, at 100.
		this.progressBar.setProgress(0);
		this.progressBar.setVisibility(View.VISIBLE);

        this.progressBar.setProgress(progress);
		this.progressBar.incrementProgressBy(progress);

		if (progress > 99) {
			this.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		customViewCallback = callback;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		(new AlertDialog
				.Builder(view.getContext())
				.setMessage(message)
				.setPositiveButton("باشه", (dialogInterface, i) -> onAlertOk(dialogInterface, i)))
				.create().show();
		// The alert is confirmed at once, without waiting for the button. Returning true stops
		// WebView from showing its own dialog.
		result.confirm();
		return true;
	}

	// Internal methods
	private static void onAlertOk(DialogInterface dialogInterface, int i) {
		;
	}
}
