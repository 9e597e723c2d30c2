// Stand-in for the ad SDK (not rebuilt): a plain splash that ends by itself after three seconds.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    private final View view;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeOver = listener::onAdTimeOver;
        listener.onAdShow(view, getInteractionType());
        view.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        handler.postDelayed(timeOver, 3000);
    }

    /**
     * Empty in this stub, so the listener gets no events, unlike the SDK, which reports download
     * progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
