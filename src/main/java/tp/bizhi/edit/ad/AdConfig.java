package tp.bizhi.edit.ad;

import android.content.Context;
import android.content.SharedPreferences;

import tp.bizhi.edit.App;
import tp.bizhi.edit.R;

/**
 * Ad settings of this run (set by LauncherActivity from the config server) and the per-store values
 * the server hands out, kept in SharedPreferences. A store's value is plain text:
 * "configKey,splashCodeId,interstitialCodeId,bannerCodeId".
 */
public class AdConfig {
    public static String umengAppKey = "";
    public static boolean adClosed;
    public static int vacation;
    /** Interstitials shown this run and their limit. */
    public static int meizuCount;
    public static int meizuLimit = 10;
    /** Banners shown this run and their limit. */
    public static int baiduCount;
    public static int baiduLimit = 8;

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setAppName(String value) {
        put("appName", value);
    }

    public static void setHuawei(String value) {
        put("huawei", value);
    }

    public static void setVivo(String value) {
        put("vivo", value);
    }

    public static void setXiaomi(String value) {
        put("xiaomi", value);
    }

    public static void setOppo(String value) {
        put("oppo", value);
    }

    public static void setThree(String value) {
        put("three", value);
    }

    /** Part i of this build's channel value, or "" while none is stored. */
    private static String part(int i) {
        String channel = App.getContext().getString(R.string.channel);
        String key = channel.matches("huawei|vivo|xiaomi|oppo") ? channel : "three";
        String[] parts = prefs().getString(key, "").split(",", -1);
        return i < parts.length ? parts[i].trim() : "";
    }

    public static String getConfigKey() {
        String key = part(0);
        return key.isEmpty() ? "1" : key;
    }

    public static String getSplashCodeId() {
        return part(1);
    }

    public static String getInterstitialCodeId() {
        return part(2);
    }

    public static String getBannerCodeId() {
        return part(3);
    }
}
