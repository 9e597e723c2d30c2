/*
 * Acts as the launch screen: it fetches the ad configuration, stores it in the static AdConfig
 * fields, then shows a splash ad before opening MainActivity. initData picks one of two queries.
 * Success or an exhausted retry in either query ends in scheduleAdInit, which posts
 * initAdAndSplash 500 ms later. initAdAndSplash goes straight to goToMain when ads are closed;
 * otherwise it initializes analytics and the ad SDK and calls loadSplashAd. The load error,
 * timeout, skip and countdown-end paths all leave through goToMain. Both queries share retryCount,
 * and the limits and flags they write stay in AdConfig for the rest of the process.
 */
package tp.bizhi.edit.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import l.f.i.p;

import tp.bizhi.edit.MainActivity;
import tp.bizhi.edit.R;
import tp.bizhi.edit.ad.AdConfig;
import tp.bizhi.edit.ad.AdSdkManager;
import tp.bizhi.edit.ad.AdSizeUtils;
import tp.bizhi.edit.base.BaseActivity;
import tp.bizhi.edit.entity.AdConfigModel;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Created anew on each loadSplashAd call from the ad manager, so it lives only as long as this
     * splash screen.
     */
    private TTAdNative adNative;//开屏广告
    /**
     * Shared by both query methods. Starting at 1, a failing query is re-sent while the count is 1
     * or 2 (1→2→3), and the third failure proceeds to scheduleAdInit, giving three attempts in
     * all.
     */
    private int retryCount=1;
    /**
     * When true, loadSplashAd requests both ad heights at four fifths of their computed value,
     * e.g. an image height of 1000 becomes 800.
     */
    private boolean compactAdLayout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window calls come before super.onCreate because Android requires
        // requestWindowFeature to be made before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {

        // The system sets this flag when an existing task's activity is only brought to the front,
        // for example on relaunch while the app is in the background. In that case the splash flow
        // is not repeated and this instance just closes.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            //通过网络配置应用id等参数
            AdConfig.meizuCount = 0;
            // The per-launch counters start again from zero on every cold start through this
            // screen.
            AdConfig.baiduCount = 0;
            // The key "1" or a missing splash code ID means no usable saved configuration, so the
            // lookup uses the package name, which also stores the app name and the channel IDs.
            // Otherwise the saved key is queried directly.
            if ("1".equals(AdConfig.getConfigKey())||TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
                queryConfigByAppName();
            }else {
                queryAdConfig();
            }
        }

    }
    /**
     * 按已保存的key查询广告配置
     */
    private void queryAdConfig() {
        // Looks up the configuration by the saved key. The outcome arrives in the observer's
        // onNext, and failures arrive in onError.
        p params = p.n("api/queryConfigByKey");
        params.d("key", AdConfig.getConfigKey());
        params.b(AdConfigModel.class).to(h_2.c(this)).a(new DisposableObserver<AdConfigModel>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                // Only a 200 code with a non-null obj map is parsed in detail. Every other
                // response sets adClosed from closeAd alone, where only 1 means closed.
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        String status = obj.get("status");
                        // Precedence for adClosed: status "0" together with a channel entry equal
                        // to "1.1" closes ads. Otherwise, on the huawei or vivo channels, a
                        // closeAd other than -1 decides. Otherwise the channel entry equal to
                        // "1.1" decides. Example: channel vivo, status "1", closeAd 0, entry "1.1"
                        // gives adClosed false.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AdConfig.adClosed = true;
                        } else {
                            String channel = getString(R.string.channel);
                            if (adConfigModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            } else {
                                AdConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            }
                        }

                        // Status "0" forces vacation 0 with limits 10 and 8. Otherwise vacation 1
                        // gives limits 3/3, 2 gives 1/1 and 0 gives 10/8, while any other vacation
                        // value leaves the limits as they already were.
                        AdConfig.vacation = adConfigModel.getVacation();
                        if ("0".equals(status)) {
                            AdConfig.vacation = 0;
                            AdConfig.meizuLimit = 10;
                            AdConfig.baiduLimit = 8;
                        } else {
                            switch (AdConfig.vacation) {
                                case 1:
                                    AdConfig.meizuLimit = 3;
                                    AdConfig.baiduLimit = 3;
                                    break;
                                case 2:
                                    AdConfig.meizuLimit = 1;
                                    AdConfig.baiduLimit = 1;
                                    break;
                                case 0:
                                    AdConfig.meizuLimit = 10;
                                    AdConfig.baiduLimit = 8;
                                    break;
                            }
                        }

                        // Explicit meizu and baidu entries replace the preset limits, e.g. "5"
                        // sets meizuLimit to 5. A non-numeric entry is logged and ignored, keeping
                        // the preset.
                        String meizu = obj.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.meizuLimit = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.baiduLimit = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The wandoujia entry is applied last, so it overrides both vacation and
                        // any explicit limits. For example, baidu "6" followed by wandoujia "2"
                        // leaves baiduLimit at 1.
                        String wandoujia = obj.get("wandoujia");
                        if ("1".equals(wandoujia)) {
                            AdConfig.vacation = 1;
                            AdConfig.meizuLimit = 3;
                            AdConfig.baiduLimit = 3;
                        } else if ("2".equals(wandoujia)) {
                            AdConfig.vacation = 2;
                            AdConfig.meizuLimit = 1;
                            AdConfig.baiduLimit = 1;
                        }
                    } else {
                        AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }
                // Every onNext outcome, parsed or not, continues to the ad step.
                scheduleAdInit();
            }

            @Override
            public void onError(Throwable e) {
                // After the third failure the flow continues without fresh configuration, using
                // whatever AdConfig already holds.
                if (retryCount>2){
                    scheduleAdInit();
                }else {
                    retryCount++;
                    queryAdConfig();
                }
            }
        });
    }

    /**
     * 初始化友盟统计
     */
    private void initUmengSdk() {
        // Analytics is initialized only here, so it never starts when ads are closed. The channel
        // string resource is passed as the channel.
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    //广告和开屏启动
    private void initAdAndSplash() {
        // adClosed may come from the server reply or from scheduleAdInit's empty-code-ID check. In
        // either case the user goes straight to MainActivity.
        if (!AdConfig.adClosed) {
            // 友盟统计
            initUmengSdk();
            Log.i("广告TAG","开始初始化");
            //显示开屏广告
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG","初始化成功1");
                loadSplashAd();
            } else {
                AdSdkManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG","初始化成功");
                        loadSplashAd();

                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG","初始化失败");
                        // An init failure marks ads closed in the static AdConfig, so the flag
                        // stays set after this screen is gone.
                        AdConfig.adClosed = true;
                        goToMain();
                    }
                });
            }
        } else {
            goToMain();
        }
    }
    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        //noinspection deprecation
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The express view height is derived from the image height, so both heights are computed
        // before the optional shrink below.
        float expressViewWidth = AdSizeUtils.getExpressViewWidth(this);
        int imgAcceptedWidth = AdSizeUtils.getImageWidth(this);
        int imgAcceptedHeight = AdSizeUtils.getImageHeight(this);
        float expressViewHeight = AdSizeUtils.getExpressViewHeight(this, imgAcceptedHeight);
        // 高度调节
        if (compactAdLayout) {
            // Both heights are scaled by 4/5 as floats. The image height is truncated back to int,
            // e.g. 1333 becomes 1066.
            expressViewHeight = expressViewHeight * 4 / 5.0F;
            imgAcceptedHeight = (int) (imgAcceptedHeight * 4 / 5.0f);
        }

        //创建TTAdNative对象,用于调用广告请求接口
        adNative = AdSdkManager.getAdManager().createAdNative(this);


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imgAcceptedWidth, imgAcceptedHeight)
                .build();
        // The trailing 3000 is the load timeout in milliseconds; if it passes with no ad,
        // onTimeout moves on to MainActivity.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMain();
            }
            @Override
            public void onTimeout(){
                goToMain();
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // The ad view is attached only if it exists, the container is bound and the
                // activity is not already finishing. Otherwise the user is sent on to
                // MainActivity.
                if (view != null && mSplashContainer != null&&!isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If ads were switched off while the load was in flight, the ad is still shown
                    // but both it and the container stop taking taps.
                    if (AdConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMain();
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMain();
                    }
                });
                // A download listener is attached only for download-type ads. downloadStarted
                // flips to true on the first progress report and never resets.
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {

                        boolean downloadStarted = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadStarted) {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

            }
        },3000);
    }


    /**
     * 通过网络配置加载广告ID等
     */
    private void queryConfigByAppName() {

        p params = p.n("api/queryConfigByKey");
        params.d("key", "tp.bizhi.edit");
        params.b(AdConfigModel.class).to(h_2.c(this)).a(new DisposableObserver<AdConfigModel>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        AdConfig.setAppName(obj.get("appName"));

                        AdConfig.setHuawei(obj.get("huawei"));
                        AdConfig.setVivo(obj.get("vivo"));
                        AdConfig.setXiaomi(obj.get("xiaomi"));
                        AdConfig.setOppo(obj.get("oppo"));
                        AdConfig.setThree(obj.get("three"));

                        String channel = getString(R.string.channel);
                        if (adConfigModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                            AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                        } else {
                            AdConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        }

                        AdConfig.vacation = adConfigModel.getVacation();


                        String status = obj.get("status");
                        if ("0".equals(status)) {
                            AdConfig.vacation = 0;
                            AdConfig.meizuLimit = 10;
                            AdConfig.baiduLimit = 8;
                        } else {
                            switch (AdConfig.vacation) {
                                case 1:
                                    AdConfig.meizuLimit = 3;
                                    AdConfig.baiduLimit = 3;
                                    break;
                                case 2:
                                    AdConfig.meizuLimit = 1;
                                    AdConfig.baiduLimit = 1;
                                    break;
                                case 0:
                                    AdConfig.meizuLimit = 10;
                                    AdConfig.baiduLimit = 8;
                                    break;
                            }
                        }

                        String meizu = obj.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.meizuLimit = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.baiduLimit = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        String wandoujia = obj.get("wandoujia");
                        if ("1".equals(wandoujia)) {
                            AdConfig.vacation = 1;
                            AdConfig.meizuLimit = 3;
                            AdConfig.baiduLimit = 3;
                        } else if ("2".equals(wandoujia)) {
                            AdConfig.vacation = 2;
                            AdConfig.meizuLimit = 1;
                            AdConfig.baiduLimit = 1;
                        }
                    } else
                        AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                } else {
                    AdConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }

                scheduleAdInit();
            }

            @Override
            public void onError(Throwable e) {
                if (retryCount<=2){
                    retryCount++;
                    queryConfigByAppName();
                }else {
                    scheduleAdInit();
                }

            }
        });
    }

    /**
     * 延迟初始化广告SDK并拉起开屏广告
     */
    private void scheduleAdInit() {
        // A missing splash code ID forces adClosed, so initAdAndSplash will go straight to
        // MainActivity.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;
        }
        // A Handler built with no arguments uses the calling thread's looper, and initAdAndSplash
        // runs on it 500 ms later.
        new Handler().postDelayed(() -> initAdAndSplash(), 500);
    }

    private void goToMain() {
        // This screen finishes after starting MainActivity, so Back from the main screen does not
        // return to the splash.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation, so the splash disappears without a
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // The splash view is detached before destruction so the container no longer holds the ad's
        // view.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

}
