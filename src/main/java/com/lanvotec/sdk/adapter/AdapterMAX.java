/*
 * Wraps the AppLovin MAX mediation SDK to load, show and report interstitial, rewarded and banner
 * ads for the current Activity. Init starts the SDK once. Its completion callback creates the
 * single interstitial and rewarded instances and begins loading them, and it also asks the
 * application to load its open ad. Each ad's listeners reload after a close or a failure, send
 * results back through the static listeners on LanvotecApplication, and turn every impression,
 * click, pass or failure into an analytics string through AdEvent. The show methods must run after
 * Init has succeeded, since the instances and the config only exist from then on.
 */
package com.lanvotec.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.LanvotecConfig;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.R;
import com.lanvotec.sdk.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;

/**
 * Holds one SDK handle and at most one ad object per format, and shares state across its anonymous
 * listeners through instance fields. The fields read by a callback, such as the event keys, are
 * the values stored by the most recent show call.
 */
public class AdapterMAX {
    public static String TAG = "AdapterMAX";
    /**
     * Null until Init gets past its guards, so ShowMediationDebugger and the ad constructors
     * depend on Init having run.
     */
    public AppLovinSdk max;
    private MaxInterstitialAd mInterstitialAd;
    private MaxRewardedAd mRewardVideoAd;
    public boolean isIniting = false;
    public boolean isInitSuccess = false;
    private LanvotecConfig config = null;
    /**
     * The last MaxAd reported paid for each format, written only from the revenue listeners and
     * overwritten by each later impression.
     */
    private MaxAd impData_reward = null;
    private MaxAd impData_inters = null;
    private MaxAd impData_banner = null;
    /**********************+插屏变量 *********************************************/
    private boolean isIntersLoading = false;
    /**
     * Revenue value of the currently loaded interstitial, captured in onAdLoaded and only logged
     * against the other price when the ad is shown.
     */
    private double intersVideo_amount = 0.0f;
    /**
     * Price supplied from outside through SetIntersVideoOtherPrice and reset to 0 after each show,
     * so a value applies to a single show.
     */
    private double intersVideo_otherPrice = 0.0f;
    private String lastLoss = "";
    private String interEventKey = "";
    /**********************+插屏变量 *********************************************/
    /**********************+激励广告变量 ***************************************/
    private boolean isRewardLoading = false;
    private double rewardVideo_amount = 0.0f;
    private double rewardVideo_otherPrice = 0.0f;
    private String lastRewardVideoLoss = "";
    private String rewardEventKey = "";

    private MaxAdView banner = null;
    private FrameLayout bannerContainer = null;

    /**
     * Returns early when there is no SDK key, when a start is in progress or already finished, or
     * when no Activity exists. The config must be stored before initializeSdk, because the
     * completion callback builds the ad units from its ad unit ids.
     */
    public void Init(LanvotecConfig data) {
        if (TextUtils.isEmpty(data.applovin_sdk_key)) { //no sdk key, no need init
            return;
        }
        if (isIniting) {
            return;
        }
        if (isInitSuccess) {
            return;
        }
        final Activity cur_act = OkApplication.getCurrentActivity();
        if (cur_act == null) { //没有Activity无法初始化
            return;
        }
        // Set before the asynchronous start so that a second call made while the SDK is still
        // starting returns at the guard above.
        isIniting = true;

        this.config = data;

        // The SDK is muted and logs verbosely, and its creative debugger is off; these settings
        // apply to every ad it serves.
        AppLovinSdkSettings settings = new AppLovinSdkSettings(cur_act);
        max = AppLovinSdk.getInstance(data.applovin_sdk_key, settings, cur_act);
        max.getSettings().setCreativeDebuggerEnabled(false);
        max.getSettings().setVerboseLogging(true);
        max.getSettings().setMuted(true);

        max.setMediationProvider("max");
        max.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                isInitSuccess = true;

                //初始化视频广告
                InitInterstitialVideo(cur_act);
                InitRewardVideo(cur_act);
                //初始化端内开屏
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LanvotecApplication.LoadOpenAd();
                    }
                });

                Log.d(TAG, "onInitSuccess");
            }
        });
    }

    /**
     * Short form that reports with an empty ext field.
     */
    private void AdEvent(String name, String adt, LanvotecApplication.EventValue value, Object data) {
        AdEvent(name, adt, value, data, "");
    }
    /**
     * Builds one key=value&... analytics string. The network name is written to srcnetwork, while
     * cn is always left empty. When ad data is present and the value is ENTER, it also records
     * revenue: non-banner formats go to RevenueEvent, and every format goes to FirebaseAdRevEvent
     * with the format label. Without ad data the network, amount and zone fields stay empty. A
     * null ext is treated as an empty string.
     */
    private void AdEvent(String name, String adt, LanvotecApplication.EventValue value, Object data, String extStr) {
        if (extStr == null) {
            extStr = "";
        }

        if (data != null) {
            MaxAd impData = (MaxAd) data;
            String cn = impData.getNetworkName();
            double am = impData.getRevenue();
            // zone repeats the ad type string rather than a placement.
            String zone = adt;//这个字段传递广告类型
            if (value == LanvotecApplication.EventValue.ENTER) {
                if (!adt.equals("banner")) {
                    LanvotecApplication.RevenueEvent(cn, null, am, null, null);
                }
                String adFormat = impData.getFormat().getLabel();
                LanvotecApplication.FirebaseAdRevEvent(am, cn, null, impData.getAdUnitId(), "appLovin", adFormat);
            }
            LanvotecApplication.EventActive("type=" + LanvotecApplication.EventType.AD.name() + "&name=" + name + "&adt=" + adt +
                    "&value=" + value.name() + "&cn=" + "&srcnetwork=" + cn + "&am=" + String.valueOf(am) +
                    "&zone=" + zone + "&ext=" + extStr);
        } else {
            LanvotecApplication.EventActive("type=" + LanvotecApplication.EventType.AD.name() + "&name=" + name + "&adt=" + adt +
                    "&value=" + value.name() + "&cn=" + "&srcnetwork=" + "&am=" +
                    "&zone=" + "&ext=" + extStr);
        }
    }

    /**
     * Builds the one interstitial instance for the configured ad unit and starts its first load.
     * It does nothing before SDK start, once an instance exists, or when there is no interstitial
     * ad unit id. A null Activity falls back to the current one.
     */
    public void InitInterstitialVideo(Activity cur_act) {
        if (!isInitSuccess) {
            Log.e(TAG, "InitInterstitialVideo fail : sdk is not init.");
            return;
        }
        if (cur_act == null) {
            cur_act = OkApplication.getCurrentActivity();
        }
        //已经初始化并且实例化
        if (mInterstitialAd != null) {
            return;
        }
        //一些Mediation没有，不需要初始化
        if (TextUtils.isEmpty(this.config.applovin_int)) {
            return;
        }

        mInterstitialAd = new MaxInterstitialAd(this.config.applovin_int, max, cur_act);

        //当广告成为收益时触发
        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                MaxAdFormat adt = ad.getFormat();
                String adt_s = "";
                if (adt == MaxAdFormat.BANNER) {
                    adt_s = "banner";
                    impData_banner = ad;
                }
                if (adt == MaxAdFormat.REWARDED) {
                    adt_s = "rewarded_video";
                    impData_reward = ad;
                }
                if (adt == MaxAdFormat.INTERSTITIAL) {
                    adt_s = "interstitial";
                    impData_inters = ad;
                    LanvotecApplication.intersRev += ad.getRevenue();
                }
                LanvotecApplication.impDataStr = ad.toString();
                // The event is tagged with whatever event key the last ShowInterstitialVideo call
                // stored.
                AdEvent(interEventKey, adt_s, LanvotecApplication.EventValue.ENTER, ad);
            }
        });
        //添加插屏回调
        mInterstitialAd.setListener(new MaxAdListener() {

            // Counts consecutive failed loads for this listener and is reset to 0 by a successful
            // load.
            private int retryAttempt = 0;

            @Override
            public void onAdLoaded(MaxAd adinfo) {
                Log.d(TAG, "onInterstitialAdLoaded Network: " + adinfo.getNetworkName());
                retryAttempt = 0;
                isIntersLoading = false;
                intersVideo_amount = adinfo.getRevenue();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.d(TAG, "onInterstitialAdFailed adUnitId: " + s + " error:" + String.valueOf(maxError.getCode()));
                //加载失败上报加载失败计数
                if (mInterstitialAd.isReady() == false) {
                    retryAttempt++;
                    if (retryAttempt == 3) {
                        AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.LOADFAIL, null, String.valueOf(maxError.getCode()));
                    }
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    // new Handler() binds to the Looper of the thread running this callback. The
                    // delayed task checks readiness again, so it skips the reload if another path
                    // has already loaded an ad.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mInterstitialAd.isReady() == false) {
                                isIntersLoading = true;
                                mInterstitialAd.loadAd();
                            }
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd adinfo) {
                Log.d(TAG, "onInterstitialAdDisplayed Network: " + adinfo.getNetworkName());
                LanvotecApplication.isIntersShown = true;
            }

            @Override
            public void onAdHidden(MaxAd adinfo) {
                //正常关闭回调算展示成功并进行加载
                Log.d(TAG, "onInterstitialAdClosed Network: " + adinfo.getNetworkName());
                // A normal close counts as a successful show (PASS). The next ad is then loaded
                // right away, so one is usually ready for the following show.
                AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.PASS, adinfo);
                //正常关闭继续加载插屏
                isIntersLoading = true;
                mInterstitialAd.loadAd();
                // The close listener is called once and then cleared, so a later close cannot
                // notify a caller that has already been answered.
                if (LanvotecApplication.mInterstitialListener != null) {
                    LanvotecApplication.mInterstitialListener.onClosed();
                    LanvotecApplication.mInterstitialListener = null;
                }
            }

            @Override
            public void onAdClicked(MaxAd adinfo) {
                Log.d(TAG, "onInterstitialAdClicked Network: " + adinfo.getNetworkName());
                AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.CLICK, adinfo);
            }

            // A failed display reports FAIL with the error code and releases the waiting caller
            // through onClosed, the same way a normal close does.
            @Override
            public void onAdDisplayFailed(MaxAd adinfo, MaxError maxError) {
                Log.d(TAG, "onInterstitialAdFailed Network: " + adinfo.getNetworkName() + " error:" + String.valueOf(maxError.getCode()));
                AdEvent(interEventKey, "interstitial", LanvotecApplication.EventValue.FAIL, adinfo, String.valueOf(maxError.getCode()));
                if (LanvotecApplication.mInterstitialListener != null) {
                    LanvotecApplication.mInterstitialListener.onClosed();
                    LanvotecApplication.mInterstitialListener = null;
                }
            }
        });
        //第一次加载
        this.isIntersLoading = true;
        mInterstitialAd.loadAd();
    }

    public void SetIntersVideoOtherPrice(double price) {
        Log.d(TAG, "SetIntersVideoOtherPrice: " + price);
        this.intersVideo_otherPrice = price;
    }

    /**
     * Reading readiness has a side effect: when no ad is ready it starts a load. Polling this
     * method therefore also drives reloading. It returns false while the instance has not been
     * created.
     */
    public boolean InterstitialIsReady(boolean ignoreOther) {
        boolean ret = false;
        if (mInterstitialAd != null) {
            ret = mInterstitialAd.isReady();
            //未就绪时触发一次加载
            if (ret == false) {
                this.isIntersLoading = true;
                mInterstitialAd.loadAd();
            }
        }
        return ret;
    }

    /**
     * The event key is stored before the readiness check so that the revenue, click and close
     * events of this show carry it. When no ad is ready nothing is shown, but a load has been
     * started.
     */
    public void ShowInterstitialVideo(String eventkey, boolean ignoreOther) {
        //保存一下
        this.interEventKey = eventkey;
        boolean ready = InterstitialIsReady(ignoreOther);
        if (ready) {
            // Logs the loaded ad's revenue next to the external price, for example
            // BidingWinMAX_0.02_0.015, and then clears the external price.
            Log.d(TAG, "BidingWinMAX_" + intersVideo_amount + "_" + intersVideo_otherPrice);
            intersVideo_otherPrice = 0.0f;
            mInterstitialAd.showAd();
        }
    }

    /**
     * Mirrors InitInterstitialVideo for rewarded ads. It uses the same guards and fallback
     * Activity and creates the instance for the rewarded ad unit only once.
     */
    public void InitRewardVideo(Activity cur_act) {
        if (!isInitSuccess) {
            Log.e(TAG, "InitRewardVideo fail : sdk is not init.");
            return;
        }
        if (cur_act == null) {
            cur_act = OkApplication.getCurrentActivity();
        }
        if (mRewardVideoAd != null) {
            return;
        }
        //一些Mediation没有，不需要初始化
        if (TextUtils.isEmpty(this.config.applovin_rew)) {
            return;
        }

        mRewardVideoAd = MaxRewardedAd.getInstance(this.config.applovin_rew, max, cur_act);

        //当广告成为收益时触发
        mRewardVideoAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                MaxAdFormat adt = ad.getFormat();
                String adt_s = "";
                if (adt == MaxAdFormat.BANNER) {
                    adt_s = "banner";
                    impData_banner = ad;
                }
                if (adt == MaxAdFormat.REWARDED) {
                    adt_s = "rewarded_video";
                    impData_reward = ad;
                    LanvotecApplication.rewardRev += ad.getRevenue();
                }
                if (adt == MaxAdFormat.INTERSTITIAL) {
                    adt_s = "interstitial";
                    impData_inters = ad;
                }
                LanvotecApplication.impDataStr = ad.toString();
                AdEvent(rewardEventKey, adt_s, LanvotecApplication.EventValue.ENTER, ad);
            }
        });
        //添加激励回调
        mRewardVideoAd.setListener(new MaxRewardedAdListener() {
            // Counts consecutive failed rewarded loads, reset to 0 in onAdLoaded.
            private int retryAttempt = 0;

            @Override
            public void onRewardedVideoStarted(MaxAd adInfo) {
                Log.d(TAG, "onRewardedVideoStarted Network: " + adInfo.getNetworkName());
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd adInfo) {
                Log.d(TAG, "onRewardedVideoCompleted Network: " + adInfo.getNetworkName());
            }

            // Increments rewardCount on every reward callback. It passes the reward amount to the
            // waiting listener and clears it; clearing the listener also stops the close-time
            // payout below.
            @Override
            public void onUserRewarded(MaxAd adInfo, MaxReward reward) {

                LanvotecApplication.rewardCount++;

                int amount = reward.getAmount();
                Log.d(TAG, "onReward Network: " + adInfo.getNetworkName());
                if (LanvotecApplication.mRewardListener != null) {
                    LanvotecApplication.mRewardListener.onReward(amount);
                    LanvotecApplication.mRewardListener = null;
                }
            }

            @Override
            public void onAdLoaded(MaxAd adinfo) {
                Log.d(TAG, "onRewardedVideoAdLoaded Network: " + adinfo.getNetworkName());
                retryAttempt = 0;
                isRewardLoading = false;
                rewardVideo_amount = adinfo.getRevenue();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                Log.d(TAG, "onRewardedVideoAdFailed adUnitId: " + s + " error:" + String.valueOf(error.getCode()));
                // Same backoff as the interstitial: 2, 4, 8 up to 64 seconds, with one LOADFAIL
                // event on the third consecutive failure.
                if (mRewardVideoAd.isReady() == false) {
                    retryAttempt++;
                    if (retryAttempt == 3) {
                        AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.LOADFAIL, null, String.valueOf(error.getCode()));
                    }
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRewardVideoAd.isReady() == false) {
                                isRewardLoading = true;
                                mRewardVideoAd.loadAd();
                            }
                        }
                    }, delayMillis);
                }
            }

            // Start time of the current display, used by onAdHidden to measure how long the ad
            // stayed on screen.
            public long openTime = 0;

            @Override
            public void onAdDisplayed(MaxAd adInfo) {
                Log.d(TAG, "onRewardAdDisplayed Network: " + adInfo.getNetworkName());
                //用于补偿
                openTime = System.currentTimeMillis();
            }

            // Reports PASS and reloads, then handles a close where the reward callback did not
            // clear the listener.
            @Override
            public void onAdHidden(MaxAd adinfo) {
                //正常关闭回调算展示成功并进行加载
                Log.d(TAG, "onRewardedVideoAdClosed Network: " + adinfo.getNetworkName());
                AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.PASS, adinfo);
                //正常关闭继续加载激励
                isRewardLoading = true;
                mRewardVideoAd.loadAd();
                long close_time = System.currentTimeMillis();
                //展示不少于25秒且未发奖励时补偿
                if (close_time - openTime >= 25000) {
                    openTime = close_time;
                    if (LanvotecApplication.mRewardListener != null) {
                        LanvotecApplication.mRewardListener.onReward(0.001d);
                        LanvotecApplication.mRewardListener = null;
                    }
                }
            }

            @Override
            public void onAdClicked(MaxAd adInfo) {
                Log.d(TAG, "onRewardedVideoAdPlayClicked Network: " + adInfo.getNetworkName());
                AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.CLICK, adInfo);
            }

            // Reports FAIL with the error code and starts a new load. The reward listener is left
            // set, so a later reward or close can still answer it.
            @Override
            public void onAdDisplayFailed(MaxAd adInfo, MaxError maxError) {
                Log.d(TAG, "onRewardedVideoAdPlayFailed Network: " + adInfo.getNetworkName() + " error:" + String.valueOf(maxError.getCode()));
                AdEvent(rewardEventKey, "rewarded_video", LanvotecApplication.EventValue.FAIL, adInfo, String.valueOf(maxError.getCode()));
                mRewardVideoAd.loadAd();
            }
        });
        //第一次加载
        this.isRewardLoading = true;
        mRewardVideoAd.loadAd();
    }

    public void SetRewardVideoOtherPrice(double price) {
        Log.d(TAG, "SetRewardVideoOtherPrice: " + price);
        this.rewardVideo_otherPrice = price;
    }

    /**
     * Same side effect as InterstitialIsReady: a not-ready check starts a load. The method returns
     * false before the instance exists.
     */
    public boolean RewardIsReady() {
        boolean ret = false;
        if (mRewardVideoAd != null) {
            ret = mRewardVideoAd.isReady();
            //未就绪时强制加载一次
            if (ret == false) {
                this.isRewardLoading = true;
                mRewardVideoAd.loadAd();
            }
        }

        return ret;
    }

    /**
     * The event key is stored first so that this show's revenue, click and close events carry it.
     * The external price is logged and reset only when an ad is actually shown.
     */
    public void ShowRewardVideo(String eventKey) {
        this.rewardEventKey = eventKey;
        boolean ret = RewardIsReady();
        if (ret) {
            Log.d(TAG, "RewBidingWinMAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice);
            rewardVideo_otherPrice = 0.0f;
            mRewardVideoAd.showAd();
        }
    }

    /**
     * Replaces any existing banner with a new ad view for the configured banner unit, placed in an
     * overlay FrameLayout that covers the Activity. It returns early when there is no Activity,
     * when the SDK has not started, or when there is no banner ad unit id. The view height comes
     * from the banner_height dimension resource.
     */
    public void CreateBanner(final int width, final int height, boolean isbottom, int margin, int left) {
        Activity cur_act = OkApplication.getCurrentActivity();
        if (cur_act == null) {
            return;
        }
        if (!isInitSuccess) {
            return;
        }
        //一些Mediation没有，不需要初始化
        if (TextUtils.isEmpty(this.config.applovin_ban)) {
            return;
        }

        // Destroys the old view before a new one is added, so the container never holds two
        // banners.
        ClearBanner();
        MaxAdView adView = new MaxAdView(this.config.applovin_ban, max, cur_act);
        final int heightPx = cur_act.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setBackgroundColor(cur_act.getResources().getColor(R.color.transparent));

        //该容器在当前Activity存在就不在添加
        if (bannerContainer == null || bannerContainer.getContext() != cur_act) {
            bannerContainer = new FrameLayout(cur_act);
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cur_act.addContentView(bannerContainer, rootParams);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        // Centred horizontally. The margin argument becomes the bottom or top margin depending on
        // isbottom, and left becomes the left margin in both cases.
        if (isbottom) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = margin;
            params.leftMargin = left;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = margin;
            params.leftMargin = left;
        }

        bannerContainer.addView(adView, params);

        //当广告成为收益时触发
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                MaxAdFormat adt = ad.getFormat();
                if (adt == MaxAdFormat.BANNER) {
                    impData_banner = ad;
                    LanvotecApplication.impDataStr = ad.toString();
                    AdEvent(rewardEventKey, "banner", LanvotecApplication.EventValue.ENTER, ad);
                }
            }
        });
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // Reporting errors are swallowed so that a failure while building the event cannot
                // escape the SDK callback. The event name carries the code and message, for
                // example FailedLoad_204_<message>.
                try {
                    if (maxError != null) {
                        LanvotecApplication.impDataStr = " Banner FailedLoad Code " + maxError.getCode() + " " + maxError.getMessage();
                        Log.e(TAG, LanvotecApplication.impDataStr);
                        AdEvent("FailedLoad_" + maxError.getCode() + "_" + maxError.getMessage(), "banner", LanvotecApplication.EventValue.LOADFAIL, null);
                    }

                } catch(Exception e) {
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        // The previous banner was cleared above, so banner is the only view in the container.
        banner = adView;
        adView.loadAd();
    }

    /**
     * Does nothing unless both a banner and its container exist. The container stays attached to
     * the Activity, so a later CreateBanner in the same Activity reuses it.
     */
    public void ClearBanner() {
        if (banner != null && bannerContainer != null) {
            banner.destroy();
            banner = null;
            bannerContainer.removeAllViews();
        }
    }

    /**********************+辅助函数 *********************************************/
    public void ShowMediationDebugger() {
        // Requires Init to have created the SDK handle; before that max is null.
        max.showMediationDebugger();
    }

}
