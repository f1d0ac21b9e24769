/*
 * Message dialog for a server alert whose title and OK action come from the alert's optional
 * button title and URL.
 */
package com.vallalix.android.tapzoo;

import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.dialog.MessageDialog;
import com.vallalix.android.tapzoo.dialog.OfferWallDialog;

class ServerAlertDialog extends MessageDialog {
	final ServerAlert parent;
	final String message;

	ServerAlertDialog(ServerAlert parent, ZooActivity activity, String message) {
		super(activity);
		this.parent = parent;
		this.message = message;
	}

	@Override
	public String getTitle() {
		// A null or empty title falls back to the base dialog's title.
		if (parent.alertTwoButtonURLTitle == null
				|| parent.alertTwoButtonURLTitle.length() == 0) {
			return super.getTitle();
		} else {
			return parent.alertTwoButtonURLTitle;
		}
	}

	@Override
	protected void onOkClicked() {
		// With no URL, OK just closes the dialog; the branches below do not call dismiss here.
		if (parent.alertTwoButtonURLURL == null
				|| parent.alertTwoButtonURLURL.length() == 0) {
			dismiss();
			return;
		}
		// Two reserved values open in-game screens instead of a link: one shares a friend invite,
		// the other opens the offer wall sized by the player's experience.
		if ("showfriendreferral".equals(parent.alertTwoButtonURLURL)) {
			new InviteFriendIntent(activity).shareInvite();
		} else if ("showOfferwall".equals(parent.alertTwoButtonURLURL)) {
			new OfferWallDialog(activity, activity.getPlayer().getExperience())
					.show();
		} else if (parent.alertTwoButtonURLURL != null) {
			// Any other value is parsed as a URI and opened with a view intent.
			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(parent.alertTwoButtonURLURL));
			activity.startActivity(intent);
		}
	}

	@Override
	public String getMessageText() {
		return message;
	}
}
