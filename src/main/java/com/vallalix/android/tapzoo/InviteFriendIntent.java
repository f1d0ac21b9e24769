/*
 * Builds an ACTION_SEND intent with an invite subject and an HTML body that ends in a store link
 * tagged with a referrer code derived from this device's id; shareInvite opens a chooser for it.
 * The static helpers build the per-platform store URL and referrer code without needing an
 * instance.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.math.BigInteger;

public class InviteFriendIntent {
    private final Intent intent = new Intent(Intent.ACTION_SEND);
    private final Context context;
    
    public InviteFriendIntent(Context context) {
        this.context = context;
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT,
    			"Have you played Tap Dragon Park yet?");
    	// Html.fromHtml turns the markup into styled text, and the BR tag puts the link on its own
    	// line.
    	intent.putExtra(Intent.EXTRA_TEXT, 
    			 Html.fromHtml("I'm having a blast playing Tap "
    			 		+ "Dragon Park on my Android phone and "
    			 		+ "thought you would like it too. "
    			 		+ "Come play Tap Dragon Park with me - "
    			 		+ "it's a lot of fun creating and "
    			 		+ "building your own park!"
    					 + "<BR/>" + buildInviteLink(context, 
    							 new DeviceId().getIdAsBigInteger())));
    }
    
	private String buildInviteLink(Context context,
			BigInteger deviceId) {
		String url = buildStoreUrl(context, deviceId);
		// The anchor text repeats the URL, so the address is visible as well as clickable.
		return "<A HREF='" + url + "'>" + url + "</A>";
	}
	
	/**
	 * Helper method for buildStoreUrl
	 * @return the referrer code for deviceId
	 */
	public static String buildReferrerCode(BigInteger deviceId) {
		// not() gives -id - 1, so id 1000 yields -1001 + 486097 = 485096 and the code
		// friend485096; id 1000000 yields -513904, which abs turns into 513904.
		return "friend" + deviceId.not()
				.add(new BigInteger("486097")).abs().toString();
	}
	
	/**
	 * @return the platform specific market URL that would install this app for
	 *         the user with the given device id
	 */
	public static String buildStoreUrl(Context context, BigInteger deviceId) {
		String url;
		// GOOGLE, SAMSUNG and the default branch build the same market URL; only AMAZON uses
		// another store URL. Every URL carries the referrer code followed by _ReferFriend.
		switch (ZooConfig.platform) {
		case GOOGLE:
			url = "https://market.android.com/details?id=" + context.getPackageName() + "&referrer=" +
		buildReferrerCode(deviceId) + "_ReferFriend";
			break;
		case SAMSUNG:
			url = "https://market.android.com/details?id=" + context.getPackageName() + "&referrer=" +
			buildReferrerCode(deviceId) + "_ReferFriend";
			break;
		case AMAZON:
			url = "http://www.amazon.com/gp/mas/dl/android?p="
					+ context.getPackageName() + "&referrer=" + buildReferrerCode(deviceId) +
					"_ReferFriend";
			break;
		default:
			// log exception
			ContinuableException e = new ContinuableException(
					"SourceStore not explicitly set.");
			// An unset platform is reported as a continuable error, then falls back to the market
			// URL instead of failing.
			ErrorReporter.report(e);
			url = "https://market.android.com/details?id=" + context.getPackageName() + "&referrer=" +
		buildReferrerCode(deviceId) + "_ReferFriend";
		}
		return url;
	}
    
    public void shareInvite() {
		context.startActivity(
				Intent.createChooser(intent, "Invite A Friend To Tap Dragon Park"));
    }
}
