package com.vallalix.android.tapzoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.dialog.AchievementsDialog;
import com.vallalix.android.tapzoo.dialog.OfferWallDialog;
import com.vallalix.android.tapzoo.dialog.SaleDialog;
import com.vallalix.android.tapzoo.dialog.ValuePackDialog;
import com.vallalix.android.tapzoo.game.AchievementRegistry;
import com.vallalix.android.tapzoo.game.AnimalTypeRegistry;
import com.vallalix.android.tapzoo.game.PlayerData;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.scene.LtoPopup;
import com.vallalix.android.tapzoo.stubbilling.BillingStore;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Real-money purchases, value packs, sales and limited-time offers, invites and offers, GameCircle. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3600000.
	 */
	private static final long HOUR = 3600000L;
	@Rule
	public final GameHarness game = new GameHarness();
	private ZooActivity activity;

	@Before
	public void setUp() {
		// Resets a static flag, so each test starts as if the sale dialog had never shown.
		SaleDialog.shown = false; // a new process
	}

	@After
	public void tearDown() {
		// Puts back the platform that the last test changes, so later tests run on the Google
		// marketplace setting.
		ZooConfig.platform = Marketplace.GOOGLE;
	}

	/** The server's answers from now on: its clock this far ahead of now, and these /gameState fields. */
	private void server(long ahead, String fields) {
		// The server's time is sent in seconds: the milliseconds plus ahead, divided by 1000.
		long now = (System.currentTimeMillis() + ahead) / 1000;
		game.server.answer("/time", 200, String.valueOf(now).getBytes());
		// fields is pasted after serverTime inside the same object, so it must start with a comma,
		// e.g. ",\"iapSale\":20".
		game.server.answer("/gameState", 200, ("{\"gameServiceResponse\":{\"serverTime\":" + now + fields + "}}").getBytes());
	}

	/** The main menu, opened at a player's pace (the HUD and the menu take one tap a second); press its buttons. */
	private MainMenu menu() {
		// Presses the HUD icon only while the panel is closed, so repeated calls reuse a panel
		// that is already open.
		if (!activity.getZooView().isPanelOpen()) {
			game.press(activity.getZooView().getCardStack().bottomRightIcon);
		}
		return activity.getZooView().getPanel();
	}

	private OtherMenu otherMenu() {
		game.press(menu().otherButton);
		return GameHarness.sceneChild(OtherMenu.class);
	}

	/** Menu: coin/stars, then a tap on the product's row. */
	private void buy(IapProduct product) {
		game.press(menu().coinStarsButton);
		tapRow(product);
	}

	/** Taps the item's row in the latest dialog's list. */
	private void tapRow(Object item) {
		AdapterView<?> list = game.shownList();
		for (int i = 0; i < list.getCount(); i++) {
			// Compares by identity, so item must be the very object the adapter holds, such as an
			// enum constant; when no row matches, the test fails.
			if (list.getItemAtPosition(i) == item) {
				list.performItemClick(null, i, i);
				game.frames(500);
				return;
			}
		}
		fail(item + " not offered");
	}

	private <T> T shown(Class<T> type) {
		List<T> all = new ArrayList<T>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				all.add(type.cast(d));
			}
		}
		// Returns the last showing dialog of the type, or null when none is showing.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** The showing alert with this title (the outside services' stand-ins show theirs as plain alerts). */
	private AlertDialog alert(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a missing title into "null", so the comparison never throws;
			// the first matching alert is returned.
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void aGemPackIsGrantedStoredAndReportedOnlyWhenTheStorePaysForItOnce() throws Exception {
		activity = game.start();
		PlayerData player = activity.getPlayer();
		long gems = player.getStars();
		buy(IapProduct.POUCH_GOLD); // the store answers unpaid
		assertEquals(gems, player.getStars());

		// The next purchase is paid under this order id, which grants 22 gems.
		BillingStore.payNextPurchase("order-1");
		buy(IapProduct.POUCH_GOLD);
		assertEquals(gems + 22, player.getStars());
		// Paying the same order id again grants nothing more.
		BillingStore.payNextPurchase("order-1"); // the same order again
		buy(IapProduct.POUCH_GOLD);
		assertEquals(gems + 22, player.getStars());
		// Waits up to 5000 ms for the purchase report before restarting; after the restart exactly
		// one report is expected.
		game.runUntil(() -> !game.server.received("/iap_completed").isEmpty(), 5000);

		activity = game.restart();
		assertEquals(gems + 22, activity.getPlayer().getStars());
		assertEquals("iap_22_gold", GameDatabase.getInstance(activity).getPurchase("order-1").getSku());
		assertEquals(1, game.server.received("/iap_completed").size());
		assertEquals("com.vallalix.android.dragonpark.iap_22_gold", game.server.received("/iap_completed").get(0).get("product_identifier"));
	}

	@Test
	public void theValuePackShowsAtLevelFiveAndGivesJewelsGoldAndItsDragon() {
		activity = game.start();
		PlayerData player = activity.getPlayer();
		player.addExperience(100); // level 5
		game.frames(1000);
		// The first screen shown is the value pack; its buy button opens the list that holds the
		// pack's row.
		game.tap(ReflectionHelpers.<CCNode>getField(GameHarness.screens().get(0), "buyButton")); // the value pack's "buy now"
		long gems = player.getStars(), coins = player.getCoins();
		BillingStore.payNextPurchase("order-2");
		tapRow(IapProduct.VALUE_PACK);
		assertEquals(gems + 25, player.getStars());
		// Coins rise by 22 times the player's current gold-to-coin ratio.
		assertEquals(coins + 22 * player.getCurrentGoldToCoinRatio(), player.getCoins());
		game.tapAt(400, 200); // the pack's dragon is placed
		assertNotNull(activity.getGameGrid().findBuilding(AnimalTypeRegistry.getInstance().getAnimalType("Coffna the Smoky", false)));
		assertFalse(ValuePackDialog.canShow(IapProduct.VALUE_PACK, player.getLevel()));
	}

	@Test
	public void aSaleAValuePackAndALimitedTimeDragonShowAndExpire() throws Exception {
		activity = game.start();
		activity.getSpawnManager().findByType(AchievementRegistry.getInstance().getById("tutEnd")).complete();
		activity.getPlayer().addExperience(100); // level 5
		// A sale of 20 that ends one hour from now, in seconds.
		String sale = ",\"iapSale\":20,\"iapSaleEndTS\":" + (System.currentTimeMillis() + HOUR) / 1000;
		server(0, sale);
		// The restart makes the game read the new server answer.
		activity = game.restart();
		assertTrue(activity.getZooView().getCardStack().saleBadge.getVisible());
		shown(SaleDialog.class).findViewById(R.id.ok_button).performClick();
		game.frames(300);
		long gems = activity.getPlayer().getStars();
		BillingStore.payNextPurchase("order-3");
		tapRow(IapProduct.POUCH_GOLD);
		// 22 gems plus 20% is 26.4, and the expected value is 26.
		assertEquals(gems + 26, activity.getPlayer().getStars()); // 20% more

		// One hour later the sale's end time has passed.
		game.advanceClock(HOUR, 2000);
		assertFalse(activity.getZooView().getCardStack().saleBadge.getVisible());

		// The server's clock runs two hours ahead, past the sale's end.
		server(2 * HOUR, sale);
		activity = game.restart(); // no sale now: the level's limited-time dragon is offered, and the value pack again
		// The shown-dialogs list keeps every dialog shown in the test, so a count of one means
		// only the earlier sale dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SaleDialog).count());
		assertEquals(2, GameHarness.screens().stream().filter(s -> s instanceof LtoPopup || s instanceof ValuePackDialog).count());

		server(240 * HOUR, sale); // past the value pack's five days, however late its window began
		activity = game.restart();
		assertTrue(String.valueOf(GameHarness.screens()), GameHarness.screens().isEmpty());
	}

	@Test
	public void anInviteIsSentAndTheServersRewardGrantedOnce() throws Exception {
		activity = game.start();
		game.tap(otherMenu().emailInviteButton);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the send intent in EXTRA_INTENT.
		Intent invite = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invite.getAction());
		assertTrue(invite.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("&referrer=friend"));

		long gems = activity.getPlayer().getStars(), coins = activity.getPlayer().getCoins();
		// The server reports an offer reward of 10 gems and 500 coins.
		server(0, ",\"offerReceivedGold\":10,\"offerReceivedMoney\":500");
		activity = game.restart();
		assertEquals(gems + 10, activity.getPlayer().getStars());
		assertEquals(coins + 500, activity.getPlayer().getCoins());
		// A second restart with the same server answer must not grant the reward again.
		activity = game.restart();
		assertEquals(gems + 10, activity.getPlayer().getStars());
		assertEquals(coins + 500, activity.getPlayer().getCoins());
	}

	@Test
	public void theOfferWallCheckInAndCrossPromotionButtonsOpenTheirServices() {
		// a promo message of one word names no game to check: the park starts without a promo banner
		server(0, ",\"messageTitle\":\"XPromoDisplay-1\",\"messageText\":\"banner.png\""
				+ ",\"gemGames\":[{\"name\":\"Other Game\",\"desc\":\"Fun\",\"icon\":\"install_button.png\",\"app_url\":\"market://details?id=com.example.other\"}]");
		activity = game.start();
		assertNull(ReflectionHelpers.getField(activity.getZooView().getCardStack(), "promoBanner"));
		game.tap(ReflectionHelpers.<CCNode>getField(activity.getZooView().getCardStack(), "vallaLixButton"));
		// The first row is the only game in the server's list, and a click opens its market URL.
		game.shownList().performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
		game.latestDialog().dismiss();

		game.press(menu().coinStarsButton);
		game.click(R.id.earn_stars_and_coins);
		// The offer wall's WebView is the first child of the dialog's content view, and it loads
		// the harness server's /offers path.
		WebView wall = (WebView) ((ViewGroup) shown(OfferWallDialog.class).findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(wall).getLastLoadedUrl().startsWith(game.server.url() + "/offers?"));
		shown(OfferWallDialog.class).dismiss();

		game.tap(otherMenu().checkinButton);
		assertNotNull(alert("Check in"));
	}

	@Test
	public void gameCircleSignsInUploadsAchievementsAndShowsItsOverlay() {
		FeatureToggle.values(); // the feature flags stay those of the Google build
		// Switches to the other marketplace before start; tearDown restores it.
		ZooConfig.platform = Marketplace.AMAZON;
		activity = game.start();
		AlertDialog signIn = alert("GameCircle");
		// Accepting the sign-in alert lets the welcome note show next.
		signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.frames(300);
		shown(com.vallalix.android.tapzoo.scene.MessagePopup.class).findViewById(R.id.ok).performClick(); // reads the welcome note
		game.frames(1000);

		game.tap(activity.getZooView().getCardStack().progressPanel.badgeSprite);
		shown(AchievementsDialog.class).findViewById(R.id.amazon_achievements).performClick();
		// The alert that lists the uploaded achievements names the tutStart id.
		assertTrue(shadowOf(alert("GameCircle achievements")).getMessage().toString().contains("tutStart"));
	}
}
