/*
 * Full-screen dialog that shows a web page whose address is built from two device identifiers and
 * the player's experience value.
 */
package com.vallalix.android.tapzoo.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DeviceId;

public class OfferWallDialog extends RecyclableDialog {

	private final long experience;
	private WebView webView;

	public OfferWallDialog(Context context, long experience) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.experience = experience;
	}

	@Override
	public void show() {
		// A new JavaScript-enabled WebView is built on every show and set as content before the
		// base show, so each showing loads the page afresh.
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(TapZooServer.offerWallURL(
				DeviceId.getTapjoyDeviceId(),
				DeviceId.getCachedId(), experience));
		setContentView(webView);
		super.show();
	}
}
