/*
 * Owns one WebView made from the given context and sets it up as the page-based video player.
 * setupPlayer must run before any page loads. It enables JavaScript and autoplay, sets a fixed
 * desktop user agent, attaches the bridge as "Interface" and installs a client that blocks
 * navigation and asks the service to add its state listener once a page finishes. The remaining
 * methods pass straight through to the WebView.
 */
package com.evnovo.musicplayer.service.webplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnovo.musicplayer.service.VideoPlayerService;

public class WebPlayer {

	private WebView player;

	public WebPlayer(Context context) {
		player = new WebView(context);	
	}

	public void setupPlayer() {
		player.getSettings().setJavaScriptEnabled(true);
		 if (Build.VERSION.SDK_INT >=
		 Build.VERSION_CODES.KITKAT) {
		 // Remote inspection is on only for builds flagged debuggable.
		 WebView.setWebContentsDebuggingEnabled((player.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		 }
		player.setWebChromeClient(new WebChromeClient() {
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			player.getSettings().setMediaPlaybackRequiresUserGesture(false);
		} 
		
		player.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
		
		player.addJavascriptInterface(new JavaScriptInterface(), "Interface");

		player.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				// There is no null check here, so VideoPlayerService must be running whenever a
				// page finishes loading.
				VideoPlayerService.getVideoPlayerService().addStateChangeListener();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true cancels every link or redirect the page tries to follow, so the
				// loaded player page stays in place.
				return true;
			}
		});
	}

	public void loadScript(String script) {
		player.loadUrl(script);
	}

	public WebView getPlayer() {
		return player;
	}

	public void destroy() {
		player.destroy();
	}

	public void loadDataWithUrl(String url, String data, String mimeType, String encoding, String historyUrl) {
		player.loadDataWithBaseURL(url, data, mimeType,encoding,historyUrl);
	}
	
}
