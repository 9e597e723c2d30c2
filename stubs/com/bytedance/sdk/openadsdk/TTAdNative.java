// Stand-in for the ad SDK (not rebuilt): plain views and a closable dialog in place of real ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * Ignores the slot and timeout and always reports a loaded splash, unlike the SDK, which
     * fetches an ad and can report an error or timeout.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSplashAdLoad(new TTSplashAd(plainView("开屏广告\n点击跳过"))));
    }

    /** A dialog that stands for an interstitial; onClose runs once it is closed. */
    public void showInterstitialAd(AdSlot slot, Activity activity, Runnable onClose) {
        new AlertDialog.Builder(activity).setView(plainView("插屏广告")).setPositiveButton("关闭", null)
                .setOnDismissListener(dialog -> onClose.run()).show();
    }

    public View loadBannerView(AdSlot slot) {
        View view = plainView("横幅广告");
        view.setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    private TextView plainView(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        view.setMinimumHeight(300);
        return view;
    }
}
