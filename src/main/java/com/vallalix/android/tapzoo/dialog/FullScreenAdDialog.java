/*
 * Full-screen dialog that loads a URL in a WebView with JavaScript on, a wide viewport, an initial
 * scale of 1 and no scrollbars.
 */
package com.vallalix.android.tapzoo.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.FeatureToggle;

public class FullScreenAdDialog extends RecyclableDialog {
	private final String url;

	private WebView webView;

	public FullScreenAdDialog(Context context, String url) {
		super(context,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.url = url;
	}

	@Override
	public void show() {
		// When the promo toggle is off, show returns without building or showing anything; the
		// content is set up on every call to show rather than in onCreate.
		if (FeatureToggle.XPromo.enabled) {
			setContentView(R.layout.full_screen_ad);
			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			webView.getSettings().setUseWideViewPort(true);

			webView.setHorizontalScrollBarEnabled(false);
			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setVerticalScrollbarOverlay(false);
			webView.setInitialScale(1);

			findViewById(R.id.close_ad).setOnClickListener(
					new CloseAdClickListener(this));

			super.show();
		}
	}
}
