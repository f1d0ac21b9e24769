/*
 * Holds a server alert: a default message, a marketplace-specific message, and an optional button
 * title and URL. show tries the marketplace message first, falls back to the default, and shows
 * nothing when neither applies. The URL decides whether a cancel button is added.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialog.MessageDialog;
import com.vallalix.android.tapzoo.server.ServerMessage;

public class ServerAlert {
	private final ServerMessage defaultMessage;
	final String alertTwoButtonURLURL;
	private final ServerMessage amazonMessage;
	final String alertTwoButtonURLTitle;

	public ServerAlert() {
		// Every field is null here, and both messages wrap null text.
		this(null, null, null, null);
	}

	public ServerAlert(String defaultMsg, String amazonMsg,
			String alertTwoButtonURLTitle, String alertTwoButtonURLURL) {
		this.defaultMessage = new ServerMessage(defaultMsg);
		this.alertTwoButtonURLURL = alertTwoButtonURLURL;
		this.amazonMessage = new ServerMessage(amazonMsg);
		this.alertTwoButtonURLTitle = alertTwoButtonURLTitle;
	}

	public void show(final ZooActivity activity) {
		final String message;
		if (amazonMessage.isRelevant(ZooConfig.platform == Marketplace.AMAZON)) {
			message = amazonMessage.getText();
		} else if (defaultMessage
				.isRelevant(ZooConfig.platform == Marketplace.AMAZON)) {
			message = defaultMessage.getText();
		} else {
			return;
		}
		MessageDialog dialog = new ServerAlertDialog(this, activity, message);
		dialog.show();
		// Without a URL the dialog keeps only its OK button.
		if (alertTwoButtonURLURL == null || alertTwoButtonURLURL.length() == 0) {
			return;
		}
		dialog.showCancelButton();
	}

	public boolean isPresent() {
		// A non-null URL alone counts as present, even an empty one; the marketplace message is
		// not checked here.
		return alertTwoButtonURLURL != null || defaultMessage.isPresent();
	}
}
