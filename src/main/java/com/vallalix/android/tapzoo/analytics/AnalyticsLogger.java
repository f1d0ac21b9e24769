/*
 * Turns game actions (spends, purchases, battles, features, errors) into colon-separated event
 * strings, most of them prefixed with a time in seconds, and appends each one to the default game
 * database cache through recordEvent. flush reads the pending cache entries and, when there are
 * any, posts an EventSendTask to the background; that task calls sendEvents, which posts start_id,
 * udid and a JSON array of the event values to the server's /events endpoint. Only a 2xx reply
 * passes the batch on to storeEvents, which reaches the database through the context given to
 * setContext rather than through the default instance. The single instance is created lazily by
 * getInstance.
 */
package com.vallalix.android.tapzoo.analytics;

import android.content.Context;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.game.AbstractAnimal;
import com.vallalix.android.tapzoo.game.AchievementDefinition;
import com.vallalix.android.tapzoo.game.AnimalCage;
import com.vallalix.android.tapzoo.game.AnimalType;
import com.vallalix.android.tapzoo.game.BattleDragon;
import com.vallalix.android.tapzoo.game.BattleDragon2;
import com.vallalix.android.tapzoo.game.BattlebookSet2;
import com.vallalix.android.tapzoo.game.Building;
import com.vallalix.android.tapzoo.game.BreedingSlot;
import com.vallalix.android.tapzoo.game.DragonRoster;
import com.vallalix.android.tapzoo.game.ElementType;
import com.vallalix.android.tapzoo.game.GridObject;
import com.vallalix.android.tapzoo.game.PresetCompositeMap;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.game.ZooObjectType;
import com.vallalix.android.tapzoo.http.HttpRequester;
import com.vallalix.android.tapzoo.http.HttpResponseWrapper;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Records game events for analytics and sends the pending ones to the
 * server.
 *
 * <p>
 * To use this class, get an instance via {@link #getInstance()}.  Call
 * {@link #flush()} to send the recorded events.
 */
public class AnalyticsLogger {
  /**
   * Read only by storeEvents; stays null until setContext is called.
   */
  private Context context;

  /**
   * A set of 3 separators that can be used for sending analytics events.
   */
  private String[] separators = {"|", ",", "-"};

  private static AnalyticsLogger instance;

  public void logUngracefulShutdown() {
    logError("did not shut down gracefully on last run");
  }

  public void logWallpaperSet() {
    // Goes straight to recordEvent with System time instead of WallClock, but builds the same
    // "seconds:fnl:name:desc" shape that logFinal would produce.
    long time = System.currentTimeMillis() / 1000;
    recordEvent(time + ":fnl:wallpaper:set");
  }

  public void logError(String error) {
    // Bypasses logEvent, so error entries carry no time prefix.
    recordEvent("error:" + error);
  }

  public void logDeleteItem(GridObject gridItem) {
    logDelete(gridItem.getTypeName().toLowerCase(), gridItem.getName());
  }

  public void logDelete(String type, String code) {
    logEvent("delete:" + type + ":" + code);
  }

  public void logLevelUp(int newLevel) {
    logEvent("levelup:" + newLevel);
  }

  public void logAchievement(AchievementDefinition achievement) {
    logEvent("achievement:" + achievement.getId());

    // Achievements are sent right away instead of waiting for a later flush.
    flush();
  }

  public void logUpgrade(PresetCompositeMap upgrade) {
    logLandSpend(upgrade.getCost(), upgrade, "upgrade");
  }

  public void logUpgradeExpedite(PresetCompositeMap upgrade) {
    logLandSpend(upgrade.getExpediteCost(), upgrade, "expedite");
  }

  public void logBuildExpedite(Price price, AnimalCage cage) {
    logSpend(price, "expedite", "build",
        cage.getAnimalType().getName().toLowerCase());
  }

  public void logBreedExpedite(Price price, BreedingSlot slot) {
    logSpend(price, "expedite", "breed",
        slot.getOccupant().getAnimal().getName().toLowerCase());
  }

  public void logMasteryObtained(String element, int level) {
    // For example, element "water" and level 3 give "fnl:mastery-obtained:|water-3" after the time
    // prefix.
    logFinal("mastery-obtained", separators[0] + element + "-" + level);
  }

  public void logCooldownExpedite(Price price, String what) {
    logSpend(price, "expedite", "cooldown", what);
  }

  public void logCrossbreedExpedite(Price price, String crossbreed) {
    logSpend(price, "expedite", "crossbreed", crossbreed);
  }

  public void logCrossbreedSlotBuy(Price price, int numSlots) {
    logSpend(price, "buy", "crossbreedslot", "" + numSlots);
  }

  public void logBattlebookUnlock(Price price, BattlebookSet2 set) {
    logSpend(price, "unlock", "battlebook", set.getId());
  }

  public void logBattlebookBought(String element) {
    logFeature("BattlebookSetScreenPurchaseButton", "Bought in " + element);
  }

  public void logBattlebookClicked(String element) {
    logFeature("BattlebookSetScreenPurchaseButton", "Clicked in " + element);
  }

  public void logTrainClicked(String element) {
    logFeature("BattlebookSetScreenTrainButton", "Clicked in " + element);
  }

  public void logBreedSlotBuy(Price price, int numSlots) {
    logSpend(price, "buy", "breedslot", "" + numSlots);
  }

  public void logSetCompleted(String element) {
    logFinal("set-completed", separators[0] + element);
  }

  public void logAllBattlesWon(String element) {
    logFinal("all-battles-won", separators[0] + element);
  }

  public void logBattlePrepInit(BattleDragon2 battle) {
    logFinal("battle-prepInit", separators[0] + "id=" + battle.getId() +
        separators[0]);
  }

  public void logBattleInit(BattleDragon2 battle, List<BattleDragon> fighters) {
    logFinal("battle-init", separators[0] + "id=" + battle.getId() + separators[0]
        + "fighters=" + describeFighters(fighters) + separators[0]);
  }

  public void logBattleComplete(DragonRoster battle) {
    // Round 0 is written before the loop so that the loop can put a comma in front of each later
    // round; with three rounds won, lost and won this gives "roundResults=1,0,1".
    String logString = separators[0] + "id=" + battle.getSource().getId() +
        separators[0] + "finalResult=" + toFlag(battle.isVictory()) +
        separators[0] + "roundResults=" + toFlag(battle.isRoundWon(0));

    for (int i = 1; i < battle.getSize(); i++) {
      logString = logString + separators[1] + toFlag(battle.isRoundWon(i));
    }

    logString = logString + separators[0] + "roundDragons=" +
        describeFighters(battle.getDragons()) + separators[0] +
        "roundTrollElements=";

    // Every element except the last is followed by a comma, and the last one is appended below and
    // closed with "|"; an empty slot is written as "none".
    for (int i = 0; i < battle.getSize() - 1; i++) {
      logString = logString + nameOrNone(battle.getSlotElement(i)) + separators[1];
    }

    logString = logString + nameOrNone(
        battle.getSlotElement(battle.getSize() - 1)) + separators[0];

    logFinal("battle-complete", logString);

    // Battle results are flushed immediately, like achievements.
    flush();
  }

  /**
   * Each fighter becomes "name-level-element", and fighters are joined with commas, e.g.
   * "name-5-none,name-2-none"; an empty list gives "".
   */
  private String describeFighters(List<BattleDragon> fighters) {
    String string = "";
    for (int i = 0; i < fighters.size(); i++) {
      if (i > 0) {
        string += separators[1];
      }
      BattleDragon fighter = fighters.get(i);
      string = string + fighter.getAnimal().getName().toLowerCase() +
          separators[2] + fighter.getLevel() + separators[2] +
          nameOrNone(fighter.getElement());
    }
    return string;
  }

  private String toFlag(boolean value) {
    if (value) {
      return "1";
    }
    return "0";
  }

  public void logBreedSpend(String family, Price price) {
    // Produces the same shape as logSpend, with spend category "breed", action "normal" and the
    // family name as the result.
    logEvent("spend:" + price.getCurrency().getCode() + ":"
        + price.getAmount() + ":" + "breed" + ":" + "normal" + ":"
        + family.toLowerCase());
  }

  public void logCrossbreedSpend(String name, Price price) {
    logSpend(price, "breed", "crossbreed", name);
  }

  public void logDecor(Building newDecor) {
    logPurchase(newDecor, "decor");
  }

  public void logAnimal(AnimalType animal) {
    logPurchase(animal, "animal");
  }

  public void logSupport(ZooObjectType supportBuilding) {
    logPurchase(supportBuilding, "support");
  }

  public void logBuilding(ZooObjectType newBuilding) {
    // The category is the object's own type name in lower case, not a fixed word.
    logPurchase(newBuilding, newBuilding.getTypeName().toLowerCase());
  }

  public void logStaff(ZooObjectType support) {
    logPurchase(support, "staff");
  }

  public void logFeature(String name, String desc) {
    // For example "ftr:BattlebookSetScreenTrainButton|Clicked in X", which is then flushed at
    // once.
    logEvent("ftr:" + name + separators[0] + desc);

    flush();
  }

  private void logFinal(String name, String desc) {
    logEvent("fnl:" + name + ":" + desc);
  }

  private void logPurchase(AbstractAnimal animal, String whatType) {
    // The object's sell price is recorded as the amount spent.
    logSpend(animal.getSellPrice(), "buy", whatType,
        animal.getName().toLowerCase());
  }

  public void logCrossbreedUsed() {
    // Recorded without a time prefix, unlike the events built through logEvent.
    recordEvent("ftr:xbrd");
  }

  private void logLandSpend(Price price, PresetCompositeMap land, String category) {
    logSpend(price, category, "land", "" + land.getMapId());
  }

  private String nameOrNone(ElementType type) {
    if (type == null) {
      return "none";
    }

    return type.getName().toLowerCase();
  }

  private void logSpend(Price price, String spendCategory, String action,
      String result) {
    // Shape: "spend:<currency code>:<amount>:<category>:<action>:<result>".
    logEvent("spend:" + price.getCurrency().getCode() + ":" +
        price.getAmount() + ":" + spendCategory + ":" + action + ":" + result);
  }

  /**
   * Protected, so instances come from getInstance or from subclasses.
   */
  protected AnalyticsLogger() {
  }

  public static AnalyticsLogger getInstance() {
    if (AnalyticsLogger.instance == null) {
      AnalyticsLogger.instance = new AnalyticsLogger();
    }
    return AnalyticsLogger.instance;
  }

  public AnalyticsLogger logEvent(String event) {
    // Milliseconds are truncated to whole seconds, so 1500 ms becomes "1:"; the method returns
    // this so that calls can be chained.
    long time = WallClock.getTimeInMillis() / 1000;
    recordEvent(time + ":" + event);

    return this;
  }

  public void logStoreSetupFailed(String errorType, String errorCode) {
    logFinal("AppStore set up failed", errorType + "-" + errorCode);
  }

  /**
   * Posts the events to the server and passes them to storeEvents() when the
   * server accepted them.
   *
   * @param events A list of events to send.
   */
  void sendEvents(List<AnalyticsEvent> events) {
    try {
      HashMap<String, ContentBody> params = buildParams(events);

      HttpResponseWrapper response = new HttpRequester().postMultipart(
          TapZooServer.getServerUrl() + "/events", new HashMap<String, String>(),
          "", "", params);

      // Other statuses, and both caught exceptions, leave storeEvents uncalled for this batch.
      if (response.getStatusCode() >= 200 && response.getStatusCode() <= 299) {
        storeEvents(events);
      }
    } catch (URISyntaxException e) {
      TapZooLog.logError(
          "URI", TapZooServer.getServerUrl() + "/events", e);
    } catch (IOException e) {
      TapZooLog.logErrorMessage(
          "server couldn't accept analytics events for some reason", e.getMessage());
    }
  }

  private HashMap<String, ContentBody> buildParams(List<AnalyticsEvent> events)
      throws UnsupportedEncodingException {
    HashMap<String, ContentBody> params = new HashMap<String, ContentBody>();
    // start_id is taken from a fresh read of the pending events, not from the list being sent, so
    // it also reflects entries added after flush read its list.
    params.put("start_id", new StringBody("" + getStartId()));
    params.put("udid", new StringBody(DeviceId.getCachedId()));
    String body = toJson(events);
    params.put("events", new StringBody(body));
    return params;
  }


  /**
   * Sends the pending analytics events in the background, if there are any.
   */
  public void flush() {
    // The cache is read on the calling thread, and only the network post runs in the background.
    final List<AnalyticsEvent> events = getPendingEvents();
    if (events.size() != 0) {
      // Nothing is posted when the cache is empty.
      ZooActivity.postToBackground(new EventSendTask(this, events));
    }
  }

  /**
   * Find out the minimum ID of the pending events.
   *
   * @return lowest ID of the pending events, or -1 if there are none
   */
  public int getStartId() {
    final List<Integer> ids = new ArrayList<Integer>();
    for (final AnalyticsEvent event : getPendingEvents()) {
      ids.add(event.getId());
    }
    // For ids 7, 4 and 9 this returns 4; with no pending events it returns -1.
    return ids.isEmpty() ? -1 : Collections.min(ids);
  }

  /**
   * Get the list of events that are currently stored and not yet sent
   */
  public List<AnalyticsEvent> getPendingEvents() {
    return GameDatabase.getDefaultInstance().getCacheEntries();
  }

  /**
   * Save a message to the game database
   *
   * @param event the message to be saved
   */
  public void recordEvent(String event) {
    GameDatabase.getDefaultInstance().addCacheEntry(event);
  }

  /**
   * Passes a batch of events the server accepted to the game database.
   *
   * @param events a list of sent events
   */
  public void storeEvents(List<AnalyticsEvent> events) {
    GameDatabase.getInstance(context).saveCache(events);
  }

  /**
   * Translate a list of events into a json string
   *
   * @param events a list of events to be included in the json
   * @return a json representation of a list of events
   */
  public String toJson(List<AnalyticsEvent> events) {
    // Every value is JSON-quoted and joined with commas, so two events "a" and "b" give ["a","b"],
    // and an empty list gives "[]".
    String json = "[";
    boolean first = true;
    for (final AnalyticsEvent event : events) {
      if (!first) {
        json += ",";
      }
      first = false;
      json += JSONObject.quote(event.getValue());
    }
    return json + "]";
  }

  /**
   * Must be set before a successful send reaches storeEvents, because that call looks up the
   * database with this context.
   */
  public void setContext(Context context) {
    this.context = context;
  }
}
