/*
 * Keeps one banner state for the whole app. attach() binds it to the current screen. show() loads
 * a banner into a container only while none is showing for that screen. setShowing lets a caller
 * clear the flag, so the next show() loads again.
 */
package tp.bizhi.edit.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;

/** The banner of the screen it is attached to; showing tells whether it is on screen there. */
public class BannerAd {
    private static final BannerAd instance = new BannerAd();
    private Activity activity;
    private boolean showing;

    public static BannerAd getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        // Compared by identity: re-attaching the same screen keeps the flag, so a second
        // showBanner there adds nothing.
        if (this.activity != activity) showing = false;
        this.activity = activity;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    boolean show(ViewGroup container) {
        // Returns false without loading anything; AdActivity counts a banner only on true.
        if (showing || activity == null) return false;
        AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(AdSizeUtils.getExpressViewWidth(activity), 60).build();
        View view = AdSdkManager.getAdManager().createAdNative(activity).loadBannerView(slot);
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        showing = true;
        return true;
    }
}
