package com.vallalix.android.tapzoo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.vallalix.android.tapzoo.dialog.ActivityDialogFactory;
import com.vallalix.android.tapzoo.dialog.CrossPromoAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Opens the list of other games from the HUD's gem-games button. A tap on a row starts the game
 * when it is installed (PLAY), and otherwise opens its store link (INSTALL).
 */
class GemGamesDialogFactory extends ActivityDialogFactory {
	final HudLayer owner;

	GemGamesDialogFactory(HudLayer owner, ZooActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public Dialog createDialog(final ZooActivity activity) {
		List<HashMap<String, String>> games = activity.getGemGames();
		// Which rows show PLAY is fixed when the dialog is built. A game installed while it is
		// open keeps its old row state until the dialog is rebuilt.
		HashSet<String> installed = new HashSet<String>();
		for (HashMap<String, String> game : games) {
			if (launchIntentFor(activity, game.get("app_url")) != null) {
				installed.add(game.get("app_url"));
			}
		}
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		final CrossPromoAdapter adapter = new CrossPromoAdapter(games, dialog.getLayoutInflater(),
				installed);
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			String url = adapter.getMapItem(position).get("app_url");
			// The launch intent is looked up again at tap time, so the row's label does not decide
			// what opens.
			Intent launch = launchIntentFor(activity, url);
			// When no launch intent exists, the raw app_url is opened with ACTION_VIEW.
			activity.startActivity(launch != null ? launch
					: new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		});
		dialog.setContentView(list);
		return dialog;
	}

	/**
	 * The launch intent of the game behind a store link such as market://details?id=PACKAGE, or
	 * null when that game is not installed.
	 */
	static Intent launchIntentFor(ZooActivity activity, String appUrl) {
		// A missing app_url, or a link without an id parameter, counts as not installed.
		String packageName = appUrl == null ? null : Uri.parse(appUrl).getQueryParameter("id");
		return packageName == null ? null
				: activity.getPackageManager().getLaunchIntentForPackage(packageName);
	}
}
