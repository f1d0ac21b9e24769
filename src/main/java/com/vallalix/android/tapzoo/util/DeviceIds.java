/*
 * Gathers device identifiers from Android services and packs the available ones into one key-value
 * string. Each getter catches failures and filters placeholder values through validOrNull, so a
 * missing or unreadable identifier becomes null and is left out of buildDeviceInfo. The hashed MAC
 * is built by stripping colons from the Wi-Fi MAC, decoding its twelve hex digits to six bytes and
 * hashing them with SHA-1. Generated IDs are kept in a PrefsStore that is created on first use.
 */
package com.vallalix.android.tapzoo.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vallalix.android.tapzoo.PrefsStore;

import java.security.MessageDigest;
import java.util.UUID;

import keyvalue.data.KeyValueBuilder;

public class DeviceIds {

  private Context context;

  public DeviceIds(Context context) {
    this.context = context;
  }

  /**
   * Skips null values and drops any failure from the builder, so one bad field cannot stop the
   * rest from being added.
   */
  private void putIfNotNull(KeyValueBuilder b, String key, String value) {
    if (value != null) {
      try {
        b.put(key, value);
      } catch (Throwable t) {
      }
    }
  }

  /** @return lowercase hex of buf, high nibble first */
  private String toHex(byte[] buf) {
    // Emits two digits per byte, so a 20-byte SHA-1 digest becomes 40 characters; for example byte
    // 0xA5 gives "a5" and byte -1 gives "ff", since the mask clears the sign extension.
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < buf.length; i++) {
      int halfbyte = (buf[i] >>> 4) & 0x0F;
      int twoHalves = 0;
      do {
        if ((0 <= halfbyte) && (halfbyte <= 9)) {
          result.append((char) ('0' + halfbyte));
        } else {
          result.append((char) ('a' + (halfbyte - 10)));
        }
        halfbyte = buf[i] & 0x0F;
      } while (twoHalves++ < 1);
    }
    return result.toString();
  }

  private String stripColons(String s) {
    return s == null ? null : s.replace(":", "");
  }

  /** @return null if s is null, empty, all 0's, or unknown. Otherwise, return s */
  private String validOrNull(String s) {
    // Treats values such as "000000" or "unknown" as absent, so these placeholders never reach
    // buildDeviceInfo.
    if (s == null || s.length() == 0 || s.matches("0+") || s.equals("unknown")) {
      return null;
    }
    return s;
  }

  private String getWifiMac() {
    String mac = null;
    try {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

      WifiInfo wInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
      mac = (wInfo == null) ? null : validOrNull(wInfo.getMacAddress());
    } catch (Throwable t) {}
    return mac;
  }

  public String generateId() {
    // A random UUID without dashes has 32 hex digits, so the ID is 34 characters starting with ff.
    String newId = "ff" + UUID.randomUUID().toString().replace("-", "");
    getIdStore().saveGeneratedUdid(newId);
    return newId;
  }

  private PrefsStore idStore;

  private PrefsStore getIdStore() {
    if (idStore == null) {
      idStore = new PrefsStore(context);
    }
    return idStore;
  }

  protected String sha1OfMac(String macAddress) {
    String result = null;

    // Only a colon-free 12-digit hex MAC is hashed; anything else, including null, yields null.
    if (macAddress != null && macAddress.matches("[A-Fa-f0-9]{12}")) {
      try {
        byte[] bytes = new byte[6];
        for (int index = 0; index < bytes.length; index++) {
          bytes[index] = (byte) Integer.parseInt(macAddress.substring(index * 2, index * 2 + 2), 16);
        }
        MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
        algorithm.update(bytes);
        byte[] sha1 = algorithm.digest();
        result = toHex(sha1);
      } catch (Throwable t) {
      }
    }

    return result;
  }

  /** @return wifi mac address without colons; null if none given */
  public String getMacAddress() {
    return stripColons(getWifiMac());
  }

  public String buildDeviceInfo() {
    KeyValueBuilder kvb = new KeyValueBuilder();

    putIfNotNull(kvb, "imei", getImei());
    putIfNotNull(kvb, "mac_address", getMacAddress());
    putIfNotNull(kvb, "odin", getHashedMac());
    putIfNotNull(kvb, "android_serial", getSerial());
    putIfNotNull(kvb, "android_id", getAndroidId());

    // Returns null rather than an empty string when no field was added.
    return kvb.length() > 0 ? kvb.toString() : null;
  }

  public String getAndroidId() {
    String androidId = null;
    try {
      androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Throwable t) {}
    return androidId;
  }

  public String getSerial() {
    String serial = null;
    // Build.SERIAL is only read on API level 9 and above.
    if (Build.VERSION.SDK_INT >= 9) {
      serial = validOrNull(Build.SERIAL);
    }
    return serial;
  }

  public String getHashedMac() {
    return sha1OfMac(getMacAddress());
  }

  public String getImei() {
    String imei = null;
    try {
      TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      imei = (telManager == null) ? null : validOrNull(telManager.getDeviceId());
    } catch (Throwable t) {}
    return imei;
  }

  public String getOrCreateId() {
    return getIdStore().getGeneratedUdid();
  }

}
