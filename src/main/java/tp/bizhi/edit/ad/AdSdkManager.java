package tp.bizhi.edit.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import tp.bizhi.edit.App;

/** Starts the ad SDK and shows the interstitial that stands before the app's after-ad steps. */
public class AdSdkManager {

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), AdConfig.getConfigKey(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Shows an interstitial unless ads are closed or this run's count is spent, then runs next:
     * when the ad is closed, or at once when none is shown.
     */
    public static void showInterstitial(Activity activity, Runnable next) {
        if (AdConfig.adClosed || AdConfig.meizuCount >= AdConfig.meizuLimit) {
            next.run();
            return;
        }
        AdConfig.meizuCount++;
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getInterstitialCodeId()).build();
        getAdManager().createAdNative(activity).showInterstitialAd(slot, activity, next);
    }
}
