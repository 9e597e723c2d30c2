package tp.bizhi.edit.ad;

import android.view.ViewGroup;

import tp.bizhi.edit.base.BaseActivity;

/** A screen that shows ads: an interstitial before its after-ad step, and a banner. */
public abstract class AdActivity extends BaseActivity {

    public void showAd() {
        AdSdkManager.showInterstitial(this, this::onAdClosed);
    }

    /** The step that runs after the interstitial (or at once when no ad is shown). */
    protected void onAdClosed() {
    }

    /** Puts a banner into container unless ads are closed or this run's banners are spent. */
    public void showBanner(ViewGroup container) {
        if (AdConfig.adClosed || container == null || AdConfig.baiduCount >= AdConfig.baiduLimit) return;
        BannerAd ad = BannerAd.getInstance();
        ad.attach(this);
        if (ad.show(container)) AdConfig.baiduCount++;
    }
}
