/*
 * Static entry point that connects a host game to ad mediation, install attribution, GDPR consent,
 * Play Billing, guest and social login, and analytics reporting. Ads come from either Google
 * Mobile Ads or an AppLovin MAX adapter, and attribution comes from Adjust, AppsFlyer and the Play
 * install referrer. onLanvotecInit fills the shared config from manifest meta-data. A background
 * loop then waits for a visible activity and for consent, starts attribution, fills lanvotecData,
 * logs in a guest, calls the entry endpoint and finally notifies the init listener. The entry
 * response stores sdktype, which InitIS polls to pick between the two ad stacks. Ad, level and
 * custom events all end in EventActive, which forwards a query-string payload to whichever
 * attribution SDK has a key. All state lives in static fields shared by the UI thread, worker
 * threads and SDK callbacks, so init has to run before login-dependent calls such as AddOrder.
 */
package com.lanvotec.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.Util;
import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.lanvotec.sdk.adapter.AdapterMAX;
import com.lanvotec.sdk.ui.COActivity;
import com.lanvotec.sdk.ui.COConfirmActivity;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.ui.GGLoginActivity;
import com.lanvotec.sdk.utils.DataUtils;
import com.lanvotec.sdk.utils.DesUtils;
import com.lanvotec.sdk.utils.HTTPSUtils;
import com.lanvotec.sdk.utils.SensorUtils;
import com.lanvotec.sdk.utils.ThreadUtils;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LanvotecApplication {

    private static String TAG = "Lanvotec";

    /**
     * Set from OkApplication.get() inside onLanvotecInit and null before that. InitAdjust,
     * InitAppsflyer, the AppsFlyer branch of EventActive, UserLogin and GGLoginOut all read it, so
     * they depend on init having started.
     */
    private static Application app;

    /**
     * Attribution and identity handed to init listeners. network stays null until Adjust,
     * AppsFlyer or the 15-second organic fallback fills it. adid stays null until a guest login
     * returns a uid, and the init loop and GetInitState both wait on adid.
     */
    private static LanvotecData lanvotecData = new LanvotecData();

    /**
     * Shared settings. onLanvotecInit keeps any field the host already set and fills only the
     * empty ones from manifest meta-data. It also rebuilds the reward, inters and openad lists.
     */
    protected static LanvotecConfig config = new LanvotecConfig();

    /**
     * Created only when sdktype is 1 and an AppLovin key is present. Every MAX branch in this
     * class checks it for null before use.
     */
    public static AdapterMAX max;

    private static String sdk_domain = "sdk.vendor.example";

    /**
     * Labels sent as the adt field of ad events. AdEvent compares the adunit argument with equals
     * against these, so both banner constants carry the same label and are treated alike.
     */
    public static final String adunit_banner = "banner";
    public static final String adunit_mrec = "banner";
    public static final String adunit_intimg = "interstitialimg";
    public static final String adunit_inters = "interstitial";
    public static final String adunit_reward = "rewarded_video";

    public static final String adunit_openad = "OpenAd";

    /**
     * Millisecond timestamp taken when a LEVEL event with value ENTER arrives. A PASS reads it and
     * resets it to 0, so a PASS with no ENTER before it reports 0 seconds.
     */
    private static long levelStartTime = 0;
    /**
     * Query suffix built by the first PASS after an ENTER. Later level events append it unchanged
     * until the next ENTER clears it.
     */
    private static String passdata = "";
    /**
     * URL-encoded name of the previous Event call, sent as the last field of the next one so the
     * server can see which event came before.
     */
    private static String lastEventName = "";

    /**
     * InitIS sets isInitSDK before doing any work, which makes it a once-only guard.
     * isInitSDKSuccess becomes true only in the AdMob initialization callback, and the AdMob
     * loaders return early until then.
     */
    private static boolean isInitSDK = false;
    private static boolean isInitSDKSuccess = false;
    /**
     * Lets ShowGDRP run its consent request once per process. The init loop calls ShowGDRP on
     * every pass, so later non-forced calls return at once.
     */
    private static boolean isShowGDRP = false;
    private static boolean isInitAdj = false;//是否已经初始化
    private static boolean isInitIronSource = false;

    /**
     * 0 selects Google Mobile Ads and 1 selects the MAX adapter. InitIS assigns it from the value
     * CheckEntry stored, or from config.defaultSdk when nothing is stored within about 30 seconds.
     */
    private static int sdktype = 0;

    private static ConsentInformation consentInformation;
    public static String gdpr_url = "https://sdk.vendor.example/gdpr.html";
    /**
     * Gate for the init loop. It turns true when consent is obtained or not required, when the
     * consent form is dismissed, and when the consent update request fails, so a consent error
     * alone does not stop initialization.
     */
    private static boolean isGDRPOK = false;

    public static String FCMToken = null;

    /**
     * Init listener passed to onLanvotecInit. It is called at most once on the UI thread and then
     * set to null.
     */
    private static OnLanvotecInitedListener mlistener = null;
    private static boolean isAymSDKInit = false;

    /**
     * For each SDK there is a complete flag and an initing flag. The initing flag stops a second
     * SDK start while the init loop keeps calling InitAdjust and InitAppsflyer. The complete flag
     * tells the loop that attribution has arrived, or that no key was configured.
     */
    private static boolean isAdjustComplete = false;
    private static boolean isAppsflyerComplete = false;
    private static boolean isAdjustIniting = false;
    private static boolean isAppsflyerIniting = false;

    /**
     * Text of the most recent impression data, load or show error, or login status, written by
     * many callbacks. Only the last writer's value is kept.
     */
    public static String impDataStr = null;
    /**
     * Held as Object and cast at each use. It stays null when the Firebase class lookup in InitIS
     * fails, and then FirebaseAdRevEvent does nothing.
     */
    private static Object mFirebaseAnalytics;

    //------------  adjust 事件 -----------
    public static void RevenueEvent(String source, String orderid, double revenue, String currency, String event_token) {
        // Fills defaults before sending: a random order id, USD, and the active-event token.
        // Adjust gets a revenue event only when an Adjust token exists, and AppsFlyer ad revenue
        // is logged only when an AppsFlyer key exists, so both can fire for one impression. The
        // AppsFlyer call passes the Locale.US currency, not the currency argument.
        if (TextUtils.isEmpty(orderid)) orderid = getRandomIdByUUId();
        if (TextUtils.isEmpty(currency)) currency = "USD";
        if (TextUtils.isEmpty(event_token)) event_token = config.event_active_token;
        if (!TextUtils.isEmpty(config.adjust_token)) {
            AdjustEvent adjustEvent = new AdjustEvent(event_token);
            adjustEvent.setRevenue(revenue, currency);
            adjustEvent.setOrderId(orderid);
            Adjust.trackEvent(adjustEvent);
        }
        if (!TextUtils.isEmpty(config.appsflyer_key)) {
            HashMap<String, String> additionalParameters = new HashMap<>();
            // The mediation label follows sdktype: AdMob by default, AppLovin MAX when sdktype is
            // 1.
            MediationNetwork mediationNetwork = MediationNetwork.googleadmob;
            if (sdktype == 1) mediationNetwork = MediationNetwork.applovinmax;
            AppsFlyerAdRevenue.logAdRevenue(source, mediationNetwork, Currency.getInstance(Locale.US), revenue, additionalParameters);
        }
    }

    //------------------- 广告事件 ----------------------
    protected static void AdEvent(String placement, String adunit, EventValue event, Object data) {
        // For interstitial and rewarded events other than NOTREADY, the incoming placement is
        // replaced by the key saved when the ad was shown. Revenue, clicks and failures are
        // therefore reported under the game's placement name, not the ad source name that
        // ConvertFromAdValue stores.
        if (adunit.equals(adunit_inters) && event != EventValue.NOTREADY) {
            placement = showIntersEventKey;
        }
        if (adunit.equals(adunit_reward) && event != EventValue.NOTREADY) {
            placement = showRewardEventKey;
        }

        Log.d(TAG, "AdEvent :" + placement + " adt:" + adunit + " event:" + event.name() + " last:" + showIntersEventKey);

        // data is cast to ImpData, so callers pass either null or an ImpData.
        if (data != null) {
            ImpData impdat = (ImpData) data;
            double revenue = impdat.revenue;

            // Only ENTER, which the paid-event callbacks send, forwards revenue, and banner units
            // are excluded. For example, an interstitial paid event of 0.0123 reaches
            // RevenueEvent, while a banner paid event of the same size only reaches EventActive.
            if ((event == EventValue.ENTER) && (!adunit.equals(adunit_banner))) {//展示时上报收益，横幅除外
                RevenueEvent(impdat.network, null, revenue, null, null);
            }
            // Produces a payload such as
            // type=AD&name=level_end&adt=interstitial&value=ENTER&cn=US&srcnetwork=admob&am=0.0123&zone=a|b|c,
            // where zone is the pipe-joined id string built by ConvertFromAdValue.
            EventActive("type=" + EventType.AD.name() + "&name=" + placement + "&adt=" + adunit + "&value=" + event.name() + "&cn=" + impdat.country + "&srcnetwork=" + impdat.network + "&am=" + String.valueOf(revenue) + "&zone=" + impdat.zoneid);
        } else
            EventActive("type=" + EventType.AD.name() + "&name=" + placement + "&adt=" + adunit + "&value=" + event.name() + "&cn=" + "&srcnetwork=" + "&am=" + "&zone=");
    }

    /**
     * Public form for callers that already have the impression fields, such as an external
     * adapter. name becomes the reported placement, while placement is stored in ImpData and not
     * sent. Exceptions are swallowed so a bad argument never reaches the caller.
     */
    public static void AdEvent(String name, String adunit, String srcnetwork, String zoneid, String placement, String country, EventValue event, double am) {
        try {
            ImpData impdata = new ImpData();
            impdata.revenue = am;
            impdata.placement = placement;
            impdata.network = srcnetwork;
            impdata.zoneid = zoneid;
            impdata.country = country;
            AdEvent(name, adunit, event, impdata);
        } catch (Exception e) {

        }
    }

    /**
     * Sends a LEVEL event. ENTER and PASS carry the timing and ad counters handled in Event.
     */
    public static void LevelEvent(String levelname, EventValue event) {
        Event(EventType.LEVEL.name(), levelname, event.name());
    }

    public static void CustomEvent(String customname, String value) {
        Event(EventType.CUSTOM.name(), customname, value);
    }

    /**
     * name is assigned before encoding, so if URLEncoder throws, the raw levelname is sent instead
     * of the initial placeholder.
     */
    protected static void Event(String type, String levelname, String event) {
        String name = "error";
        try {
            name = levelname;
            name = URLEncoder.encode(name, "utf-8");
        } catch (Exception e) {

        }
        // The previous name is read before it is overwritten, so each event reports the one before
        // it.
        String last = lastEventName;
        lastEventName = name;

        // Only LEVEL events touch the level timer and the per-level ad counters. CUSTOM events go
        // straight to EventActive.
        if (type.equals(EventType.LEVEL.name())) {//关卡用
            if (event.equals(EventValue.ENTER.name())) {
                levelStartTime = new Date().getTime();
                passdata = "";
            }
            if (event.equals(EventValue.PASS.name())) {
                // Elapsed time is in whole seconds. For example, ENTER at 1,000,000 ms and PASS at
                // 1,045,500 ms give passTime 45.
                long passTime = 0;
                if (levelStartTime > 0) {
                    passTime = (new Date().getTime() - levelStartTime) / 1000;
                    levelStartTime = 0;
                }
                int isshow = 0;
                int isready = 0;
                int rew = 0;
                double intrev = 0;
                double rewrev = 0;

                // Each counter is read and then reset, so one PASS reports only the shows, rewards
                // and revenue since the previous PASS.
                if (isIntersShown) {
                    isshow = 1;
                    isIntersShown = false;
                }
                // isready is a live check of whether an interstitial is loaded right now, not a
                // counter.
                if (OriInterstitialIsReady()) {
                    isready = 1;
                }
                if (rewardCount > 0) {
                    rew = rewardCount;
                    rewardCount = 0;
                }
                if (intersRev > 0) {
                    intrev = intersRev;
                    intersRev = 0;
                }
                if (rewardRev > 0) {
                    rewrev = rewardRev;
                    rewardRev = 0;
                }

                // Only the first PASS after an ENTER builds the suffix. A later PASS without a new
                // ENTER reuses it as it is.
                if (TextUtils.isEmpty(passdata))
                    passdata = "&am=" + passTime + "&isshow=" + isshow + "&isready=" + isready + "&rew=" + rew + "&rewrev=" + rewrev + "&intrev=" + intrev;
            }
            // Example payload:
            // type=LEVEL&name=level3&value=PASS&am=45&isshow=1&isready=0&rew=2&rewrev=0.03&intrev=0.01&last=level2.
            EventActive("type=" + type + "&name=" + name + "&value=" + event + passdata + "&last=" + last);
        } else {
            EventActive("type=" + type + "&name=" + name + "&value=" + event + "&last=" + last);
        }
    }

    //自定义事件传递数据
    public static void EventActive(String data) {
        // The same payload can go to both SDKs: to Adjust as callback parameter eventdata on the
        // active-event token, and to AppsFlyer as an event named event with key data. With neither
        // key set, the payload is only logged. The AppsFlyer branch uses app, so it needs
        // onLanvotecInit to have run.
        Log.d("EventActive",data);
        if (!TextUtils.isEmpty(config.adjust_token)) {
            AdjustEvent adjustEvent = new AdjustEvent(config.event_active_token);
            adjustEvent.addCallbackParameter("eventdata", data);
            Adjust.trackEvent(adjustEvent);
        }


        if (!TextUtils.isEmpty(config.appsflyer_key)) {
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("data", data);
            AppsFlyerLib.getInstance().logEvent(app, "event", eventValues);
        }
    }

    private static void AymEvent(String kind, String data) {
        // Sends to the SDK server's event endpoint. It returns early until attribution has set
        // network, because the URL encodes network, adgroup and creative.
        if (lanvotecData.network == null) return;
        String logID = getRandomIdByUUId();

        // Each request carries a fresh random id in the random field alongside the package name,
        // adid and attribution fields.
        String packageName = OkApplication.getPackageName();
        StringBuffer params = new StringBuffer();
        params.append("https://" + sdk_domain + "/api/event.php?act=event");
        params.append("&app_name=" + packageName);
        params.append("&adid=" + lanvotecData.adid);
        params.append("&network_name=" + URLEncoder.encode(lanvotecData.network));
        params.append("&adgroup_name=" + URLEncoder.encode(lanvotecData.adgroup));
        params.append("&creative_name=" + URLEncoder.encode(lanvotecData.creative));
        params.append("&activity_kind=" + kind);
        params.append("&eventdata=" + URLEncoder.encode(data));
        params.append("&random=" + logID);

        // The outcome is only logged. No retry or caller notification follows.
        HTTPSUtils.HttpGet(params.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isok, String result) {
                if (isok) {
                    Log.d(TAG, "AymEvent_Success");
                } else {
                    Log.d(TAG, "AymEvent_Faile");
                }
            }
        });

    }

    //--------------------- GDPR ------------------------------

    public static void ShowGDRP(Activity cur_act, boolean force) {
        // Runs once per process unless force is true. Forcing also switches to debug geography EEA
        // with forced testing and resets stored consent, so the form can be shown again.
        if (isShowGDRP) {
            if (!force) return;
        }

        isShowGDRP = true;

        // The consent request and form need an activity and run on the UI thread.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // From API 28, each process that uses WebView needs its own data directory. The
                // consent form may use a WebView, so a non-main process gets a suffix named after
                // itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String processName = Application.getProcessName();
                    if (!LanvotecApplication.app.getPackageName().equals(processName)) {
                        // set webview data directory
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
                ConsentRequestParameters params = null;
                if (force) {
                    ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(cur_act).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).setForceTesting(force).build();
                    params = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
                } else {
                    params = new ConsentRequestParameters.Builder().build();
                }

                // Kept in a static field so the async callbacks below read the status as it stands
                // when they fire.
                consentInformation = UserMessagingPlatform.getConsentInformation(cur_act);
                if (force) consentInformation.reset();
                consentInformation.getConsentStatus();

                // 请求最新的同意
                //Update the consent requirements.
                consentInformation.requestConsentInfoUpdate(
                        cur_act, params,
                        new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                            // 回调返回同意表单
                            @Override
                            public void onConsentInfoUpdateSuccess() {
                                // The consent information is updated.
                                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED){
                                    // When consent is already settled, the init loop is released
                                    // before any form work. The dismiss listener below still runs
                                    // and applies setConsent.
                                    isGDRPOK = true;
                                }

                                // Shows a form only when the platform reports one is required.
                                // Otherwise the dismiss listener is called directly.
                                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                        cur_act,
                                        new ConsentForm.OnConsentFormDismissedListener() {
                                            @Override
                                            public void onConsentFormDismissed(
                                                    FormError loadAndShowError) {
                                                if (loadAndShowError != null) {
                                                    // Consent gathering failed.
                                                    Log.w(TAG,String.format(
                                                                    "%s: %s",
                                                                    loadAndShowError.getErrorCode(),
                                                                    loadAndShowError.getMessage()));
                                                }

                                                // Consent has been gathered.
                                                isGDRPOK = true;
                                                // agree is true only for OBTAINED or NOT_REQUIRED.
                                                // UNKNOWN and REQUIRED after dismissal pass false.
                                                setConsent(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED, cur_act);
                                                switch (consentInformation.getConsentStatus()){
                                                    case ConsentInformation.ConsentStatus.OBTAINED:
                                                        break;//已收到授权。
                                                    case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                                                        break;//同意不是必需的。
                                                    case ConsentInformation.ConsentStatus.UNKNOWN:
                                                        break;//未知,同意状态。
                                                    case ConsentInformation.ConsentStatus.REQUIRED:
                                                        break;//用户同意是必需的
                                                }

                                            }
                                        });
                            }
                        },
                        new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                            // 返回回调
                            @Override
                            public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                                // Consent gathering failed.
                                Log.w(TAG,String.format("%s: %s",
                                        requestConsentError.getErrorCode(),
                                        requestConsentError.getMessage()));
                                // A failed consent update still sets the gate, so initialization
                                // carries on with setConsent never applied.
                                isGDRPOK = true;
                            }
                        });


            }
        });
    }

    /**
     * Copies one yes/no answer to the older Google consent library, as personalized or
     * non-personalized, and to AppLovin's user-consent flag. ShowGDRP calls it after the consent
     * form closes.
     */
    public static void setConsent(Boolean agree, Context context) {
        if (agree) {
            com.google.ads.consent.ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
            AppLovinPrivacySettings.setHasUserConsent(true, context);
        } else {
            com.google.ads.consent.ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            AppLovinPrivacySettings.setHasUserConsent(false, context);
        }
    }

    //----------------------------- 初始化 SDK--------------------------
    public static void InitIS(Activity cur_act) {

        // isInitSDK is set before any work, so repeated calls from the init loop return at once.
        if (!isInitSDK) {
            isInitSDK = true;

            // The FCM token arrives asynchronously and is just stored for later readers.
            FCMService.Init(new FCMService.OnGetTokenCallBack() {
                @Override
                public void token(String token) {
                    FCMToken = token;
                }
            });

            // The reflective lookup lets apps without Firebase Analytics continue with
            // mFirebaseAnalytics left null.
            try {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(cur_act);
            } catch (Exception e) {
            }

            // Creates the sensor helper before the ad stack starts. The lifecycle callbacks later
            // register and unregister it.
            SensorUtils.getInstante();
            ThreadUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    // Polls stored sdktype every 500 ms. Each miss adds 500 to lastTs until it
                    // reaches 30,000, so after 61 reads and about 30 seconds the loop gives up and
                    // keeps config.defaultSdk. The stored value comes from CheckEntry, which may
                    // answer during this wait.
                    int temp_sdktype = config.defaultSdk;

                    long lastTs = 0;
                    while (true) {
                        String val = DataUtils.getData("sdktype");
                        if (!TextUtils.isEmpty(val)) {
                            temp_sdktype = Integer.parseInt(val);
                            break;
                        }
                        if (lastTs < 30 * 1000) {
                            lastTs += 500;
                        } else {
                            break;
                        }

                        SystemClock.sleep(500);
                    }

                    // sdktype is written on the worker thread before the UI-thread block below
                    // reads it.
                    sdktype = temp_sdktype;

                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Without an appkey neither ad stack is initialized, and sdktype only
                            // affects routing.
                            if (!TextUtils.isEmpty(config.appkey)) {

                                // MAX starts only once, and only when an AppLovin key exists.
                                // Otherwise max stays null and MAX calls report not ready.
                                if (sdktype == 1) {  //初始化MAX
                                    if (max == null) {
                                        if (config != null && !TextUtils.isEmpty(config.applovin_sdk_key)) {
                                            max = new AdapterMAX();
                                            max.Init(config);
                                        }
                                    }
                                } else {  //初始化admob
                                    // AdMob initialization. Its callback logs each adapter's
                                    // state, latency and description, then sets isInitSDKSuccess
                                    // and starts the first interstitial and rewarded loads, which
                                    // would have returned early before that point.
                                    MobileAds.initialize(cur_act, new OnInitializationCompleteListener() {
                                        @Override
                                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                                            Log.d(TAG, "onInitializationComplete");

                                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                                            for (String adapterClass : statusMap.keySet()) {
                                                Log.d(TAG, "=========================");
                                                AdapterStatus status = statusMap.get(adapterClass);
                                                Log.d(TAG, adapterClass);
                                                Log.d(TAG, status.getInitializationState().name());
                                                Log.d(TAG, status.getDescription());
                                                Log.d(TAG, "Latency=" + String.valueOf(status.getLatency()));
                                                Log.d(TAG, "=========================");

                                            }
                                            isInitSDKSuccess = true;
                                            LoadInterstitialAd();
                                            LoadRewardVideoAd();
                                        }
                                    });

                                    //Initialize subclasses
                                    RewardVideoAdInit(cur_act);
                                    InterstitialAdInit(cur_act);
                                }

                            }
                        }
                    });
                }
            });
        }
    }

    //--------------------- 初始化 ------------------------
    public static void GetInitState(OnLanvotecInitedListener listener) {

        // Polls every 300 ms on a background thread. It calls listener once isInitAdj is true,
        // adid is set and, when autoInitSdk is on, the selected ad stack has finished
        // initializing. The listener runs on this worker thread, unlike mlistener, and the loop
        // returns only after calling a non-null listener.
        ThreadUtils.runInThread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    if (isInitAdj) {
                        if (config.autoInitSdk) {
                            if (sdktype == 1) {
                                if (max != null && max.isInitSuccess) {
                                    //Sucess
                                    if (lanvotecData.adid != null) {
                                        if (listener != null) {
                                            listener.onLanvotecInited(lanvotecData);
                                            return;
                                        }
                                    }

                                }
                            } else {
                                if (isInitSDKSuccess) {
                                    //Sucess
                                    if (lanvotecData.adid != null) {
                                        if (listener != null) {
                                            listener.onLanvotecInited(lanvotecData);
                                            return;
                                        }
                                    }

                                }
                            }
                        } else {
                            if (lanvotecData.adid != null) {
                                if (listener != null) {
                                    listener.onLanvotecInited(lanvotecData);
                                    return;
                                }
                            }
                        }
                    }
                    SystemClock.sleep(300);
                }
            }
        });


    }

    //-------------------------------------------- onLanvotecInit -----------------------------------------
    public static void onLanvotecInit(OnLanvotecInitedListener listener) {
        // A second call is logged and ignored, so the first listener is the only one notified.
        if (isAymSDKInit) {
            Log.d(TAG, "please don't double init aymsdk");
            return;
        }
        isAymSDKInit = true;
        mlistener = listener;

        // app must be assigned here, before any helper below that reads it.
        app = OkApplication.get();
        // The referrer lookup starts early so its result can be included in the CheckEntry request
        // that follows login.
        GetInstallReferrer(app);

        //google
        getGoogleAdid(null);

        // Read directly because autoinitsdk and defaultsdk are boolean and int meta-data, which
        // get_meta_data reads as strings and would return empty.
        ApplicationInfo appInfo = null;
        try {
            appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Values the host set before init take priority, and meta-data only fills empty fields.
        if (TextUtils.isEmpty(config.appsflyer_key)) config.appsflyer_key = get_meta_data(app, "afkey");

        if (TextUtils.isEmpty(config.adjust_token)) config.adjust_token = get_meta_data(app, "adjust_token");

        if (TextUtils.isEmpty(config.event_adv_token)) config.event_adv_token = get_meta_data(app, "event_adv_token");

        if (TextUtils.isEmpty(config.event_active_token)) config.event_active_token = get_meta_data(app, "event_active_token");

        // With no separate active-event token, the ad event token is used for both, so EventActive
        // still has a token.
        if(TextUtils.isEmpty(config.event_active_token) && !TextUtils.isEmpty(config.event_adv_token)) config.event_active_token = config.event_adv_token;

        if (appInfo != null && appInfo.metaData.containsKey("autoinitsdk")) {
            config.autoInitSdk = appInfo.metaData.getBoolean("autoinitsdk");
        }
        if (appInfo != null && appInfo.metaData.containsKey("defaultsdk")) {
            config.defaultSdk = appInfo.metaData.getInt("defaultsdk");
        }

        if (TextUtils.isEmpty(config.appkey)) config.appkey = get_meta_data(app, "appkey");

        // The lists are rebuilt here; LoadOpenAd fills openad later from openadid.
        config.reward = new ArrayList<LanvotecConfig.AymRewardVideo>();
        config.inters = new ArrayList<LanvotecConfig.AymIntersVideo>();
        config.openad = new ArrayList<LanvotecConfig.AymOpenAd>();

        // Ids are comma-separated, and full-width commas are normalized first. Blank entries are
        // dropped: "id1， id2,,id3" becomes id1, id2 and id3. Each id gets its own slot with its
        // own load state.
        String rewordvideo = get_meta_data(app, "rewordvideo");
        if (!TextUtils.isEmpty(rewordvideo)) {
            rewordvideo = rewordvideo.replace("，", ",");
            String[] rews = rewordvideo.split(",");
            for (String item : rews) {
                if (!TextUtils.isEmpty(item.trim())) config.reward.add(new LanvotecConfig.AymRewardVideo(item.trim()));
            }
        }
        String interstitial = get_meta_data(app, "interstitial");
        if (!TextUtils.isEmpty(interstitial)) {
            interstitial = interstitial.replace("，", ",");
            String[] inters = interstitial.split(",");
            for (String item : inters) {
                if (!TextUtils.isEmpty(item.trim())) config.inters.add(new LanvotecConfig.AymIntersVideo(item.trim()));
            }
        }

        if (TextUtils.isEmpty(config.banner)) config.banner = get_meta_data(app, "banner");

        if (TextUtils.isEmpty(config.tapjoy_sdkkey)) config.tapjoy_sdkkey = get_meta_data(app, "tapjoy_sdkkey");
        if (TextUtils.isEmpty(config.tapjoy_offerwall))
            config.tapjoy_offerwall = get_meta_data(app, "tapjoy_offerwall");

        if (TextUtils.isEmpty(config.admob_openadid)) config.admob_openadid = get_meta_data(app, "admob_openadid");


        //chartboost
        if (TextUtils.isEmpty(config.cb_appid)) config.cb_appid = get_meta_data(app, "cb_appid");
        if (TextUtils.isEmpty(config.cb_appkey)) config.cb_appkey = get_meta_data(app, "cb_appkey");

        // The five parts are passed together to Adjust as an app secret, and only when all five
        // are present.
        if (TextUtils.isEmpty(config.secretId)) config.secretId = get_meta_data(app, "secretId");

        if (TextUtils.isEmpty(config.info1)) config.info1 = get_meta_data(app, "info1");
        if (TextUtils.isEmpty(config.info2)) config.info2 = get_meta_data(app, "info2");
        if (TextUtils.isEmpty(config.info3)) config.info3 = get_meta_data(app, "info3");
        if (TextUtils.isEmpty(config.info4)) config.info4 = get_meta_data(app, "info4");

        if (TextUtils.isEmpty(config.privacy_uri)) config.privacy_uri = get_meta_data(app, "privacy_uri");

        if (TextUtils.isEmpty(config.terms_uri)) config.terms_uri = get_meta_data(app, "terms_uri");

        //applovin
        if (TextUtils.isEmpty(config.applovin_sdk_key)) {
            String key = get_meta_data(app, "applovin_sdk_key");
            if(key.length() > 100){
                String md5key = DesUtils.md5(OkApplication.getPackageName()).substring(0,16);
                try {
                    key = DesUtils.decryption(key,md5key);
                }catch (Exception e){}
            }
            config.applovin_sdk_key = key;
            Log.d(TAG,"lovin sdk key: "+key);
        }

        if (TextUtils.isEmpty(config.applovin_rew)) config.applovin_rew = get_meta_data(app, "applovin_rew");
        if (TextUtils.isEmpty(config.applovin_int)) config.applovin_int = get_meta_data(app, "applovin_int");
        if (TextUtils.isEmpty(config.applovin_ban)) config.applovin_ban = get_meta_data(app, "applovin_ban");

        // When an activity is already running, the started-activity count is seeded from
        // OkApplication so its later stop is not mistaken for going to the background.
        AdjustLifecycleCallbacks adjustLifecycleCallbacks = new AdjustLifecycleCallbacks();
        if(OkApplication.getCurrentActivity() != null){
            adjustLifecycleCallbacks.activityCount= OkApplication.GetActivityCount();
        }

        app.registerActivityLifecycleCallbacks(adjustLifecycleCallbacks);
        // Registering after the current activity resumed misses that callback. Calling
        // onActivityResumed(null) by hand starts the Adjust session and the active-time clock
        // without loading an open ad.
        adjustLifecycleCallbacks.onActivityResumed(null);

        ThreadUtils.runInThread(new Runnable() {
            // Marks a guest login as in flight. The login callback clears it on any non-success
            // result, so the next pass retries. It is volatile because that callback may run on
            // another thread.
            private volatile boolean isglogin = false;

            @Override
            public void run() {
                long lastTs = 0;

                while (true) {
                    // Each 500 ms pass needs a current activity. ShowGDRP actually runs only on
                    // the first pass, and nothing below proceeds until consent sets isGDRPOK.
                    Activity cur_act = OkApplication.getCurrentActivity();
                    if (cur_act != null) {
                        //OK 隐私确认
                            ShowGDRP(cur_act, false);
                            if(isGDRPOK) {
                                // Both calls are idempotent through their complete and initing
                                // flags, so calling them on every pass starts each SDK once.
                                InitAdjust();
                                InitAppsflyer();

                                //自动初始化AM
                                if (config.autoInitSdk) {
                                    InitIS(cur_act);
                                }

                                // Adjust attribution is polled until it is non-null. An Organic
                                // result marks Adjust complete but leaves network null for the
                                // fallback below. Non-organic nulls become "0".
                                if (!isAdjustComplete) {
                                    try {
                                        AdjustAttribution attribution = Adjust.getAttribution();
                                        if (attribution != null) {
                                            isAdjustComplete = true;
                                            String source = attribution.network;
                                            if (!source.equals("Organic")) {
                                                lanvotecData.is_organic = false;
                                                lanvotecData.adgroup = attribution.adgroup;
                                                if (lanvotecData.adgroup == null) lanvotecData.adgroup = "0";

                                                lanvotecData.creative = attribution.creative;
                                                if (lanvotecData.creative == null) lanvotecData.creative = "0";

                                                lanvotecData.network = attribution.network;
                                                if (lanvotecData.network == null) lanvotecData.network = "0";

                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                // Once lastTs passes 15,000 (about 31 passes, counted even without
                                // an activity), or both SDKs are complete, a still-null network is
                                // marked organic with empty adgroup and creative. A value already
                                // set by AppsFlyer or Adjust is kept.
                                if (lastTs > 15 * 1000 || (isAdjustComplete && isAppsflyerComplete)) {
                                    if (lanvotecData.network == null) {
                                        // init LanvotecData Organic
                                        lanvotecData.is_organic = true;
                                        lanvotecData.network = "organic";
                                        lanvotecData.adgroup = "";
                                        lanvotecData.creative = "";
                                    }
                                }

                                // Guest login waits for network because UserLogin sends the
                                // attribution fields with the request.
                                if(lanvotecData.network != null) {
                                    //Guest Login
                                    if(!isglogin){
                                        isglogin = true;
                                        GuestLogin(new LoginCallback() {
                                            @Override
                                            public void onResult(boolean isok, LoginResult result) {
                                                if (result.code != 1) isglogin = false;// failed or refused: tried again on the next pass
                                            }
                                        });
                                    }
                                    // adid takes the uid of the latest login result. Until one
                                    // exists, the loop keeps passing.
                                    if (_loginResult != null) {
                                        lanvotecData.adid = _loginResult.uid;
                                    }
                                }

                                // After adid is known, the entry check is sent and the init
                                // listener runs on the UI thread. isInitAdj is set after that
                                // listener, so GetInitState callers are released only afterwards.
                                if (lanvotecData.adid != null) {
                                    if(cur_act != null) {

                                        DataUtils.setContext(cur_act);
                                        CheckEntry(cur_act, null);

                                        ThreadUtils.runInUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mlistener != null) {
                                                    mlistener.onLanvotecInited(lanvotecData);
                                                    mlistener = null;
                                                }
                                                isInitAdj = true;
                                            }
                                        });
                                        // Ends the loop and its thread. Later attribution changes
                                        // are not picked up here.
                                        break;
                                    }
                                }
                            }
                    }
                    SystemClock.sleep(500);
                    lastTs += 500;

                }

            }
        });

    }


    //------------------------------ Adjust -----------------------------------
    private static void InitAdjust() {
        // With no Adjust token, Adjust is marked complete so the init loop's organic fallback can
        // fire as soon as AppsFlyer is also done.
        if (TextUtils.isEmpty(config.adjust_token)) {
            isAdjustComplete = true;
            return;
        }
        if (isAdjustComplete) return;
        if (isAdjustIniting) return;

        isAdjustIniting = true;
        
        AdjustConfig adjustConfig = new AdjustConfig(app, config.adjust_token, "production");


        // The app secret is applied only when all five parts are present, and each part is parsed
        // as a long.
        if(!TextUtils.isEmpty(config.secretId) && !TextUtils.isEmpty(config.info1) && !TextUtils.isEmpty(config.info2) && !TextUtils.isEmpty(config.info3) && !TextUtils.isEmpty(config.info4)){
            adjustConfig.setAppSecret(Long.parseLong(config.secretId),Long.parseLong(config.info1),Long.parseLong(config.info2),Long.parseLong(config.info3),Long.parseLong(config.info4));
        }
        adjustConfig.setLogLevel(LogLevel.VERBOSE);

        // Both listeners only log. Attribution is read by polling Adjust.getAttribution in the
        // init loop.
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d(TAG, "onAttributionChanged");
            }
        });
        adjustConfig.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d(TAG, "eventSuccessResponseData");
            }
        });

        adjustConfig.setSendInBackground(true);
        // Starts Adjust. Sessions are then driven by Adjust.onResume in the lifecycle callbacks.
        Adjust.onCreate(adjustConfig);
    }

    // ---------------------------- Appsfler -----------------------

    private static void InitAppsflyer() {
        // Same gating as InitAdjust: an empty key counts as complete, and the initing flag
        // prevents a second start.
        if (TextUtils.isEmpty(config.appsflyer_key)) {
            isAppsflyerComplete = true;
            return;
        }
        if (isAppsflyerComplete) return;
        if (isAppsflyerIniting) return;

        isAppsflyerIniting = true;

        // On success it first fills GAID from advertising_id if GAID is still empty. A Non-organic
        // status sets network, defaulting to "0", along with adgroup and creative from af_adset.
        // An organic status leaves the fields null for the init loop's fallback.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                //GAID 未知时从归因数据中获取
                if (TextUtils.isEmpty(GAID)) {
                    Object adId = map.get("advertising_id");
                    String val = adId != null ? adId.toString() : null;
                    if (!TextUtils.isEmpty(val)) {
                        GAID = val;
                    }
                }

                String status = map.get("af_status").toString();
                if (status.equals("Non-organic")) {
                    lanvotecData.is_organic = false;

                    lanvotecData.network = "0";
                    Object val = map.get("media_source");
                    if (val != null) {
                        lanvotecData.network = val.toString();
                        if (lanvotecData.network == null) lanvotecData.network = "";
                    }
                    val = map.get("adgroup");
                    if (val != null) {
                        lanvotecData.adgroup = val.toString();
                        if (lanvotecData.adgroup == null) lanvotecData.adgroup = "";
                    }
                    val = map.get("af_adset");
                    if (val != null) {
                        lanvotecData.creative = val.toString();
                        if (lanvotecData.creative == null) lanvotecData.creative = "";
                    }
                }

                // Set after any successful conversion callback, whether organic or not. After a
                // failure the flag stays false and only the 15-second fallback releases the loop.
                isAppsflyerComplete = true;
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.d(TAG, "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.d(TAG, "onAppOpenAttribution: This is fake call.");
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d(TAG, "error onAttributionFailure : " + s);
            }
        };

        // Starts AppsFlyer with the conversion listener, then initializes ad-revenue logging so
        // RevenueEvent can call AppsFlyerAdRevenue.
        AppsFlyerLib.getInstance().init(config.appsflyer_key, conversionListener, app);
        AppsFlyerLib.getInstance().start(app);
        AppsFlyerLib.getInstance().setDebugLog(true);

        AppsFlyerAdRevenue.initialize(
                new AppsFlyerAdRevenue.Builder(app).build()
        );

    }


    //-------------------------------------------- OpenAd --------------------------------------

    //---------- Admob广告
    protected static String openadid;
    /**
     * openadid above holds the comma-separated app-open unit ids taken from config or the entry
     * response. LoadOpenAd skips loading only when AdMob has not finished and a MAX adapter exists
     * but has not finished either. With no adapter it goes on even before AdMob completes.
     */
    public static void LoadOpenAd() {

        Application act = OkApplication.get();
        if(act == null) return;
        if (!isInitSDKSuccess) {
            if (max != null && !max.isInitSuccess) return;
        }

        // The slot list is built from openadid only while it is empty, using the same comma rules
        // as the meta-data lists.
        if (config.openad.size() == 0 && !TextUtils.isEmpty(openadid)) {
            config.openad = new ArrayList<LanvotecConfig.AymOpenAd>();
            String openadstr = openadid.replace("，", ",");
            String[] ids = openadstr.split(",");
            for (String item : ids) {
                if (!TextUtils.isEmpty(item.trim())) {
                    config.openad.add(new LanvotecConfig.AymOpenAd(item.trim()));
                }
            }
        }

        // An ad that wasOpenAdTimeout(1) reports as expired is dropped so the slot reloads. Slots
        // with a fresh ad are left alone.
        for (LanvotecConfig.AymOpenAd openad : config.openad) {
            if (openad.openAd != null) {
                if (openad.wasOpenAdTimeout(1)) {
                    openad.openAd = null;
                }
            }

            if (openad.openAd == null) {

                AppOpenAd.AppOpenAdLoadCallback loadCallback =
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            /**
                             * Called when an app open ad has loaded.
                             *
                             * @param ad the loaded app open ad.
                             */
                            @Override
                            public void onAdLoaded(final AppOpenAd ad) {
                                // Called when an app open ad has loaded.
                                Log.d(TAG, "LoadOpenAd_onAdLoaded");

                                //设置收益
                                openad.impData_openad = ConvertFromAdValue(ad.getResponseInfo().getLoadedAdapterResponseInfo());
                                // The paid callback reports ENTER with revenue, which also reaches
                                // RevenueEvent because this unit is not a banner.
                                ad.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        openad.impData_openad = ConvertFromAdValue(ad.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
                                        impDataStr = openad.impData_openad.toString();
                                        AdEvent(openad.impData_openad.placement, adunit_openad, EventValue.ENTER, openad.impData_openad);
                                    }
                                });

                                // Dismissal and show failure both clear the slot and call
                                // LoadOpenAd, so an open ad is reloaded after every use.
                                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Handle the ad being dismissed. Do whatever cleanup you
                                        // need to, then load the next app open ad.
                                        openad.openAd = null;
                                        LoadOpenAd();
                                        Log.d(TAG, "OpenAd_closed");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Handle ad failure.
                                        openad.openAd = null;
                                        LoadOpenAd();

                                        try {
                                            impDataStr = "OpenAd FailedShow Code " + adError.getCode() + " " + adError.getMessage();
                                            Log.e(TAG, impDataStr);
                                            if (openad.impData_openad != null)
                                                AdEvent("FailedShow_" + adError.getCode() + "_" + adError.getMessage(), adunit_openad, EventValue.FAIL, openad.impData_openad);
                                        } catch (Exception e) {
                                        }

                                    }
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d(TAG, "OpenAd_show");
                                    }

                                });
                                // The ad is stored along with its load time.
                                openad.openAd = ad;
                                openad.loadTime = (new Date()).getTime();

                            }

                            /**
                             * Called when an app open ad has failed to load.
                             *
                             * @param loadAdError the error.
                             */
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Load failures are reported as LOADFAIL with no impression data.
                                // No retry is scheduled here; the next LoadOpenAd call retries,
                                // for example on the next activity resume.
                                try {
                                    impDataStr = "OpenAd FailedLoad Code " + loadAdError.getCode() + " " + loadAdError.getMessage() + " " + openad.placementid;
                                    Log.e(TAG, impDataStr);
                                    AdEvent("FailedLoad_" + loadAdError.getCode() + "_" + loadAdError.getMessage(), adunit_openad, EventValue.LOADFAIL, null);
                                } catch (Exception e) {
                                }

                            }
                        };
                AdRequest request = new AdRequest.Builder().build();
                // Loads only for landscape or portrait. Any other orientation value starts no
                // load.
                int orientation = act.getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AppOpenAd.load(act, openad.placementid, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    AppOpenAd.load(act, openad.placementid, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                }
            }
        }
    }

    public static void ShowOpenAd(Activity act) {
        // Runs on the UI thread and falls back to the current activity when act is null. It shows
        // the first ready slot, then always calls LoadOpenAd to refill empty or expired slots.
        Log.d(TAG,"ShowOpenAd: "+act);

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                Activity cur_act = act;
                if(cur_act == null) cur_act = OkApplication.getCurrentActivity();
                if(cur_act != null) {
                    for (LanvotecConfig.AymOpenAd openad : config.openad) {
                        if (openad.OriIsReady()) {
                            openad.openAd.show(cur_act);
                            break;
                        }
                    }
                }
                LoadOpenAd();

            }
        });

    }

    //-------------------------------------- End OpenAd ---------------------------------------------

    /* ---------------------------------------------------- 激励视频 ----------------------------------------*/

    public static int rewardCount = 0;
    /**
     * rewardCount above counts rewards earned and rewardRev sums rewarded revenue. Both accumulate
     * since the last level PASS, which reports and resets them.
     */
    public static double rewardRev = 0;

    /**
     * For MAX it asks the adapter. For AdMob it is true when any slot holds a ready ad.
     */
    public static boolean OriRewardIsReady()
    {
        if(sdktype == 1)
        {
            return max != null && max.RewardIsReady();
        }
        else
        {
            for (LanvotecConfig.AymRewardVideo reward : config.reward) {
                if(reward.OriIsReady())
                {
                    return true;
                }
            }
            return false;
        }
    }
    //聚合广告代码部分

    private static String lastRewardEventKey = "";
    /**
     * lastRewardEventKey is the placement the game last checked, kept for 10 seconds.
     * lastRewardHandler is that key's NOTREADY timer. showRewardEventKey is copied at show time
     * and used by AdEvent for everything the shown ad reports.
     */
    private static Handler lastRewardHandler = null;
    private static String showRewardEventKey = "";
    private static void LoadRewardVideoAd()
    {

        // Loading needs a current activity for RewardedAd.load.
        Activity act = OkApplication.getCurrentActivity();
        if(act == null) return;

        if(sdktype == 1)
        {
            // For MAX nothing is loaded here; only the adapter's readiness check runs.
            OriRewardIsReady();
        }
        else {
            if(!isInitSDKSuccess) return;
            for (LanvotecConfig.AymRewardVideo reward : config.reward) {
                // Each AdMob slot gets at most one load in flight. isLoading is set before the
                // async call so re-entrant calls skip it.
                if(reward.isLoading) continue;
                if(reward.OriIsReady()) continue;
                reward.isLoading = true;

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(act, reward.placementid,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                // A success resets the retry counter so the backoff restarts from
                                // its shortest delay.
                                reward.retryAttempt = 0;
                                reward.isLoading = false;
                                reward.mRewardedAd = ad;
                                Log.d(TAG, "Rew_onAdLoaded");
                                reward.impData_reward = ConvertFromAdValue(reward.mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo());
                                reward.mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        reward.impData_reward = ConvertFromAdValue(reward.mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
                                        // Revenue is added to the per-level total. When a MAX
                                        // adapter exists it is also given the AdMob price.
                                        rewardRev += reward.impData_reward.revenue;

                                        if(max != null) max.SetRewardVideoOtherPrice(reward.impData_reward.revenue);
                                        impDataStr = reward.impData_reward.toString();

                                        AdEvent(reward.impData_reward.placement, adunit_reward, EventValue.ENTER, reward.impData_reward);
                                    }
                                });
                                reward.mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    // Time the ad was shown. The dismiss handler uses it as a
                                    // fallback reward check.
                                    public long openTime = 0;

                                    @Override
                                    public void onAdClicked() {
                                        Log.d(TAG, "Rew_clicked");
                                        if (reward.impData_reward != null)
                                            AdEvent(reward.impData_reward.placement, adunit_reward, EventValue.CLICK, reward.impData_reward);
                                    }
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        //全屏内容已被驳回。
                                        Log.d(TAG, "Rew_closed");
                                        // Clears the slot and reloads right away, so a new ad is
                                        // prepared after each view.
                                        reward.mRewardedAd = null;
                                        reward.isLoading = false;
                                        LoadRewardVideoAd();

                                        long time = System.currentTimeMillis();
                                        // If at least 25 s passed between show and dismiss, the
                                        // listener is paid even without an earned-reward callback.
                                        // For example, show at 100,000 ms and dismiss at 130,000
                                        // ms gives 30,000, which passes. The listener is set to
                                        // null after its first call, so one show pays once.
                                        if (time - openTime >= 25 * 1000) {//加一层验证是否看完
                                            openTime = time;
                                            if (mRewardListener != null) {
                                                mRewardListener.onReward(1);
                                                mRewardListener = null;
                                            }

                                        }
                                    }

                                    //当全屏内容无法显示时调用。
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A failed show clears the ad and starts no reload. The
                                        // next RewardAdIsReady or LoadRewardVideoAd call loads the
                                        // slot again.
                                        reward.mRewardedAd = null;
                                        try {
                                            impDataStr = "Reward FailedShow Code " + adError.getCode() + " " + adError.getMessage();
                                            Log.e(TAG, impDataStr);
                                            if (reward.impData_reward != null)
                                                AdEvent("FailedShow_" + adError.getCode() + "_" + adError.getMessage(), adunit_reward, EventValue.FAIL, reward.impData_reward);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    //当广告展示时调用
                                    public void onAdImpression() {
                                        // Rewarded impressions are reported as PASS, separate from
                                        // the ENTER sent by the paid event.
                                        Log.d(TAG, "Rew_imp");
                                        if (reward.impData_reward != null)
                                            AdEvent(reward.impData_reward.placement, adunit_reward, EventValue.PASS, reward.impData_reward);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        openTime = System.currentTimeMillis();
                                        Log.d(TAG, "Rew_show:" + reward.placementid);
                                    }
                                });

                            }

                            @Override
                            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                                // Handle the error.
                                reward.retryAttempt++;
                                // LOADFAIL is reported only on the third failure in a row, so
                                // short outages stay quiet.
                                if (reward.retryAttempt == 3) {
                                    if (loadAdError != null)
                                        try {
                                            AdEvent("FailedLoad_" + loadAdError.getCode() + "_" + loadAdError.getMessage(), adunit_reward, EventValue.LOADFAIL, null);
                                        } catch (Exception e) {
                                        }
                                }
                                // Backoff is 2^min(6, retries) + 5 seconds: 7 s after one failure,
                                // 9 s after two, 13 s after three, and at most 69 s from the sixth
                                // on.
                                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, reward.retryAttempt)) + 5);


                                // isLoading stays true until the timer fires, which keeps other
                                // callers from loading this slot during the backoff.
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        reward.isLoading = false;
                                        LoadRewardVideoAd();
                                    }
                                },delayMillis);


                                reward.mRewardedAd = null;
                                if (loadAdError != null)
                                    try {
                                        impDataStr = "Reward FailedLoad Code " + loadAdError.getCode() + " " + loadAdError.getMessage();
                                        Log.e(TAG, impDataStr);
                                    } catch (Exception e) {
                                    }
                            }
                        });

            }
        }
    }

    public static OnRewardListener mRewardListener = null;
    public static void ShowRewardVideoAd(String curRewardEventKey, Activity act, OnRewardListener listener) {
        // The listener is stored before any check. The reported placement is the key from the last
        // RewardAdIsReady call, not curRewardEventKey. With no ad ready, a FAIL event named
        // DefaultRewardedVideo is sent instead.
        mRewardListener = listener;
        if (sdktype == 1) {
            if(max != null && max.RewardIsReady())
            {
                // The pending key moves to showRewardEventKey and its 10-second NOTREADY timer is
                // cancelled, so a shown ad is not also reported as not ready.
                showRewardEventKey = lastRewardEventKey;
                max.ShowRewardVideo(lastRewardEventKey);
                lastRewardEventKey = "";

                if (lastRewardHandler != null) {
                    lastRewardHandler.removeCallbacksAndMessages(null);
                    lastRewardHandler = null;
                }
                return;
            }

            AdEvent("DefaultRewardedVideo", adunit_reward, EventValue.FAIL, null);
        } else {
            if(!OriRewardIsReady())
            {
                AdEvent("DefaultRewardedVideo", adunit_reward, EventValue.FAIL, null);
                return;
            }
            showRewardEventKey = lastRewardEventKey;
            // The current activity is used for showing rather than the act argument. The first
            // ready slot wins.
            Activity cur_act = OkApplication.getCurrentActivity();
            for (LanvotecConfig.AymRewardVideo reward : config.reward) {
                if(reward.OriIsReady())
                {
                    reward.mRewardedAd.show(cur_act, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d(TAG, "Rew_reward");
                            // A real reward increments the per-level count and pays the listener
                            // once. The dismiss handler's 25-second fallback then finds it null.
                            rewardCount++;
                            if (mRewardListener != null) {
                                mRewardListener.onReward(1);
                                mRewardListener = null;
                            }
                        }
                    });
                    break;
                }
            }
            lastRewardEventKey = "";
            if (lastRewardHandler != null) {
                lastRewardHandler.removeCallbacksAndMessages(null);
                lastRewardHandler = null;
            }
        }

    }

    private static void setLastRewardEventKey(String rewardEventKey) {
        // Remembers key and schedules, 10 s later, a NOTREADY report for it that also clears the
        // key unless another was set meanwhile. new Handler() binds to the calling thread's
        // looper, so callers need to be on the main thread. An earlier timer replaced here is not
        // cancelled and still reports.
        lastRewardEventKey = rewardEventKey;
        long delay = TimeUnit.SECONDS.toMillis(10);
        lastRewardHandler = new Handler();
        lastRewardHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (lastRewardEventKey == rewardEventKey) {
                    lastRewardEventKey = "";
                }
                AdEvent(rewardEventKey, adunit_reward, EventValue.NOTREADY, null);
            }
        }, delay);
    }




    public static boolean RewardAdIsReady(String curRewardEventKey) {
        // A new timer starts only when no key is pending or the key differs. Repeating the same
        // key keeps the first timer.
        if (!lastRewardEventKey.equalsIgnoreCase("")) {
            if (!lastRewardEventKey.equalsIgnoreCase(curRewardEventKey)) {
                setLastRewardEventKey(curRewardEventKey);
            }

        } else {
            setLastRewardEventKey(curRewardEventKey);
        }

        //聚合广告代码部分
        boolean isReady = OriRewardIsReady();
        // Under AdMob a miss starts loading right away, on the main thread, so the next check may
        // succeed. MAX manages its own loads.
        if (sdktype == 0) {
            if(!isReady)
            {
                if(ThreadUtils.isMainThread())
                {
                    LoadRewardVideoAd();
                }
                else
                {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LanvotecApplication.LoadRewardVideoAd();
                        }
                    });

                }


            }
        }
        return isReady;
    }

    /*  --------------------------------------------------- 插屏广告 ----------------------------------------*/


    public static double intersRev = 0;
    /**
     * intersRev above is interstitial revenue and isIntersShown records a show since the last
     * level PASS. Event reads and resets both.
     */
    public static boolean isIntersShown = false;
    /**
     * MAX is asked with isSafeMode false. AdMob is ready when any slot holds an ad.
     */
    public static boolean OriInterstitialIsReady()
    {
        if(sdktype == 1)
        {
            return max != null && max.InterstitialIsReady(false);
        }
        else {
            for (LanvotecConfig.AymIntersVideo inters : config.inters) {
                if(inters.OriIsReady())
                {
                    return true;
                }
            }

            return false;
        }
    }
    /**
     * Interstitial keys work like the rewarded ones, but the NOTREADY timer is 5 seconds.
     */
    private static String lastIntersEventKey = "";
    private static Handler lastIntersHandler = null;
    private static String showIntersEventKey = "";
    private static void setLastInterEventKey(String curIntersEventKey) {
        // Same pattern as setLastRewardEventKey: the main-thread handler reports NOTREADY after 5
        // s and clears the key if it still matches.
        lastIntersEventKey = curIntersEventKey;
        long delay = TimeUnit.SECONDS.toMillis(5);
        lastIntersHandler = new Handler();
        lastIntersHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastIntersEventKey == curIntersEventKey) {
                    lastIntersEventKey = "";
                }
                AdEvent(curIntersEventKey, adunit_inters, EventValue.NOTREADY, null);
            }
        }, delay);
    }


    public static boolean InterstitialIsReady(String curIntersEventKey) {
        // Checks readiness without safe mode.
        return InterstitialIsReady(curIntersEventKey,false);
    }
    public static boolean InterstitialIsReady(String curIntersEventKey, boolean isSafeMode) {
        // canAdd is true only when this call recorded a new key. Only such calls can count as
        // failed opportunities.
        boolean canAdd = false;
        if (!lastIntersEventKey.equalsIgnoreCase("")) {
            if (!lastIntersEventKey.equalsIgnoreCase(curIntersEventKey)) {
                canAdd = true;
                setLastInterEventKey(curIntersEventKey);
            }

        } else {
            canAdd = true;
            setLastInterEventKey(curIntersEventKey);
        }


        boolean isReady = OriInterstitialIsReady();
        if (sdktype == 0) {
            if(!isReady)
            {
                // Under AdMob a miss starts a load right away on the main thread.
                if(ThreadUtils.isMainThread())
                {
                    LoadInterstitialAd();
                }
                else
                {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LanvotecApplication.LoadInterstitialAd();

                        }
                    });
                }
            }
        }

        // 安全模式 检测不显示
        if(isSafeMode) isReady = false;

        // intersFail counts new placements that found no ad. A show resets it to 0.
        if (canAdd && !isReady) {
            intersFail++;
        }
        // Even a loaded ad returns false inside the cap window, so games checking this method also
        // respect the frequency cap.
        return isReady && wasInterPlayCap();
    }

    private static long lastIntersPlayTime = 0;
    private static boolean wasInterPlayCap()
    {
        boolean isReady = true;
        if(entrydata != null && entrydata.cap > 0 && lastIntersPlayTime > 0)
        {
            //防止计算时间出现负数
            if(lastIntersPlayTime > new Date().getTime())
            {
                lastIntersPlayTime = new Date().getTime();
            }

            if ((new Date().getTime() - lastIntersPlayTime) < ( entrydata.cap * 1000)) {
                isReady = false;
            }
        }

        return  isReady;

    }

    public static OnInterstitialListener mInterstitialListener = null;
    public static void ShowInterstitialAd(String curIntersEventKey, Activity act, OnInterstitialListener listener)
    {
        ShowInterstitialAd(curIntersEventKey, act,false, listener);
    }

    public static void ShowInterstitialAd(String curIntersEventKey, Activity act,boolean isSafeMode, OnInterstitialListener listener) {
        // The listener is stored first. Inside the cap window the method returns without showing
        // and without calling onClosed.
        mInterstitialListener = listener;
        // 判断能否间隔cap
        if(!wasInterPlayCap()) return;

        // Rechecking with the pending key sets no new timer and counts no failure, because the key
        // matches. It only starts a load when nothing is ready.
        if(!TextUtils.isEmpty(lastIntersEventKey)) InterstitialIsReady(lastIntersEventKey,isSafeMode);//再判断一下

        //聚合广告代码部分
        if (sdktype == 1) {
            if(max != null && max.InterstitialIsReady(isSafeMode))
            {
                // A MAX show records the play time for the cap, clears the pending key and its
                // timer, resets intersFail and counts a success.
                showIntersEventKey = lastIntersEventKey;
                max.ShowInterstitialVideo(lastIntersEventKey,isSafeMode);
                lastIntersPlayTime = new Date().getTime();
                lastIntersEventKey = "";
                if (lastIntersHandler != null) {
                    lastIntersHandler.removeCallbacksAndMessages(null);
                    lastIntersHandler = null;
                }
                intersFail = 0;
                intersSucc++;
                return;
            }
        } else {
            // Under AdMob, safe mode never shows. The first ready slot is shown on the current
            // activity rather than act.
            if(!isSafeMode && OriInterstitialIsReady())
            {
                showIntersEventKey = lastIntersEventKey;
                Activity cur_act = OkApplication.getCurrentActivity();
                for (LanvotecConfig.AymIntersVideo inters : config.inters) {
                    if(inters.OriIsReady())
                    {
                        inters.mInterstitialAd.show(cur_act);
                        break;
                    }
                }
                lastIntersPlayTime = new Date().getTime();
                lastIntersEventKey = "";
                if (lastIntersHandler != null) {
                    lastIntersHandler.removeCallbacksAndMessages(null);
                    lastIntersHandler = null;
                }
                intersFail = 0;
            }
        }
    }

    private static void LoadInterstitialAd() {
        Activity act = OkApplication.getCurrentActivity();
        // Loading needs a current activity. The flow mirrors LoadRewardVideoAd, with one in-flight
        // load per slot.
        if(act == null) return;
        if(sdktype == 1)
        {
            OriInterstitialIsReady();
        }
        else {
            if(!isInitSDKSuccess) return;

            for(LanvotecConfig.AymIntersVideo inters : config.inters)
            {
                if(inters.isLoading) continue;
                if(inters.OriIsReady()) continue;
                inters.isLoading = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(act,inters.placementid, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                inters.retryAttempt = 0;
                                inters.isLoading = false;
                                inters.mInterstitialAd = ad;
                                Log.i(TAG, "Int_onAdLoaded");
                                // A zero-revenue placeholder is stored until the paid callback
                                // replaces it.
                                inters.impData_inters = ConvertFromAdValue(inters.mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo());
                                inters.mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        inters.impData_inters = ConvertFromAdValue(inters.mInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo(), adValue);
                                        // Revenue adds to the per-level total, and is also passed
                                        // to the MAX adapter when one exists.
                                        intersRev += inters.impData_inters.revenue;
                                        if(max != null) max.SetIntersVideoOtherPrice(inters.impData_inters.revenue);
                                        impDataStr = inters.impData_inters.toString();
                                        AdEvent(inters.impData_inters.placement, adunit_inters, EventValue.ENTER, inters.impData_inters);
                                    }
                                });
                                inters.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        Log.d(TAG, "Int_clicked.");
                                        if (inters.impData_inters != null)
                                            AdEvent(inters.impData_inters.placement, adunit_inters, EventValue.CLICK, inters.impData_inters);
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        //释放插屏广告引用
                                        Log.d(TAG, "Int_closed");
                                        // Dismissal clears and reloads the slot, then calls
                                        // onClosed once and drops the listener.
                                        inters.mInterstitialAd = null;
                                        inters.isLoading = false;
                                        LoadInterstitialAd();
                                        if (mInterstitialListener != null) {
                                            mInterstitialListener.onClosed();
                                            mInterstitialListener = null;
                                        }
                                    }

                                    //当全屏内容无法显示时调用。
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // A failed show also calls onClosed, so a game waiting for
                                        // the ad to close can resume. No reload is started here.
                                        inters.mInterstitialAd = null;
                                        if (mInterstitialListener != null) {
                                            mInterstitialListener.onClosed();
                                            mInterstitialListener = null;
                                        }
                                        try {
                                            impDataStr = "Inter FailedShow Code " + adError.getCode() + " " + adError.getMessage();
                                            Log.e(TAG, impDataStr);
                                            if (inters.impData_inters != null)
                                                AdEvent("FailedShow_" + adError.getCode() + "_" + adError.getMessage(), adunit_inters, EventValue.FAIL, inters.impData_inters);

                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    //当广告展示时调用
                                    public void onAdImpression() {
                                        Log.d(TAG, "Int_imp");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        isIntersShown = true;

                                        Log.d(TAG, "Int_show:" + inters.placementid);
                                        if (inters.impData_inters != null)
                                            AdEvent(inters.impData_inters.placement, adunit_inters, EventValue.PASS, inters.impData_inters);
                                    }
                                });


                            }

                            @Override
                            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                                // Handle the error

                                inters.retryAttempt++;

                                // LOADFAIL is reported only on the third failure in a row.
                                if (inters.retryAttempt == 3)
                                    if (loadAdError != null)
                                        try {
                                            AdEvent("FailedLoad_" + loadAdError.getCode() + "_" + loadAdError.getMessage(), adunit_inters, EventValue.LOADFAIL, null);
                                        } catch (Exception e) {
                                        }
                                inters.mInterstitialAd = null;

                                // Same backoff as rewarded: 2^min(6, retries) + 5 seconds, from 7
                                // s up to 69 s. isLoading stays true until the timer fires.
                                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, inters.retryAttempt)) + 5);
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        inters.isLoading = false;
                                        LoadInterstitialAd();
                                    }
                                },delayMillis);


                                if (loadAdError != null)
                                    try {
                                        impDataStr = "Inter FailedLoad Code " + loadAdError.getCode() + " " + loadAdError.getMessage();
                                        Log.e(TAG, impDataStr);
                                    } catch (Exception e) {
                                    }

                            }
                        });

            }
        }
    }

    /**
     * Show bookkeeping: intersFail holds failed new-placement checks since the last show, and
     * intersSucc counts MAX shows.
     */
    public static int intersFail = 0;
    public static int intersSucc = 0;


    /* ---------------------------------------------------- 加载横幅图片 --------------------------------------*/
    private static int getScreenWidth(Activity act) {
        // Full display width in pixels of the activity's default display.
        WindowManager wm = act.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. For example, 50 dp at density 2.75 gives 137.5 + 0.5, so
        // 138 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding. For example, 138 px at density 2.75 gives
        // 50.18 + 0.5, so 50 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A single AdMob banner view, the overlay that hosts it, and the last banner impression.
     */
    private static AdView banner = null;
    private static FrameLayout bannerContainer = null;
    private static ImpData impData_banner = null;

    public static void CreateBanner(int width, int height, boolean isbottom, int margin, int left) {

        Activity act = OkApplication.getCurrentActivity();
        if(act == null) return;

        if(sdktype == 1)
        {
            if(max != null) max.CreateBanner(width,height,isbottom,margin,left);
        }
        else
        {
            if(!isInitSDKSuccess) return;
            // Any previous banner is destroyed first, so at most one AdMob banner exists.
            ClearBanner();
            AdView ad_banner = new AdView(act);
            ad_banner.setAdSize(AdSize.BANNER);
            ad_banner.setAdUnitId(config.banner);

            // A full-screen overlay is added once per activity and reused while the same activity
            // is current. Switching activities creates a new one.
            if(bannerContainer == null || bannerContainer.getContext() != act){

                bannerContainer = new FrameLayout(act);
                FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                act.addContentView(bannerContainer, viewLayoutParams);

            }
            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The banner is centered horizontally at the top or bottom. The left margin shifts it
            // from that centered position.
            if(isbottom)
            {
                adLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                adLayoutParams.bottomMargin = margin;
                adLayoutParams.leftMargin = left;
            }
            else
            {
                adLayoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                adLayoutParams.topMargin = margin;
                adLayoutParams.leftMargin = left;
            }
            bannerContainer.addView(ad_banner, adLayoutParams);
            ad_banner.setVisibility(View.VISIBLE);
            ad_banner.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {

                    // Banner revenue reaches EventActive through AdEvent, but AdEvent does not
                    // pass banner revenue to RevenueEvent.
                    impData_banner = ConvertFromAdValue(ad_banner.getResponseInfo().getLoadedAdapterResponseInfo(),adValue);
                    impDataStr = impData_banner.toString();
                    AdEvent(impData_banner.placement, adunit_banner, EventValue.ENTER, impData_banner);

                }
            });
            ad_banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Visibility is set again once loading succeeds, on the UI thread.
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ad_banner.setVisibility(View.VISIBLE);
                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(loadAdError);
                    if (loadAdError != null)
                        try {
                            impDataStr = " Banner FailedLoad Code " + loadAdError.getCode() + " " + loadAdError.getMessage();
                            Log.e(TAG, impDataStr);
                            AdEvent("FailedLoad_" + loadAdError.getCode() + "_" + loadAdError.getMessage(), adunit_banner, EventValue.LOADFAIL, null);
                        } catch (Exception e) {
                        }
                    }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                }
                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked();
                }
            });
            // Stored so ClearBanner can destroy it. The request is sent after all listeners are
            // attached.
            banner = ad_banner;
            AdRequest bannerRequest = new AdRequest.Builder().build();
            ad_banner.loadAd(bannerRequest);

        }
    }

    public static void ClearBanner() {
        // For AdMob it destroys the view and empties the overlay. The overlay stays attached for
        // the next CreateBanner.
        if(sdktype == 1)
        {
            if(max != null) max.ClearBanner();
        }
        else {
            if (banner != null && bannerContainer != null) {
                banner.destroy();
                banner = null;
                bannerContainer.removeAllViews();
            }
        }

    }

    /* ---------------------------------------------------- 提现 --------------------------*/
    public static OnLanvotecCashoutListener mCashoutListener = null;


    public static void CashOut(Activity act, double limitCash){
        // Opens the cash-out screen with only the amount and registers no listener.
        Intent intent = new Intent(act, COActivity.class);
        intent.putExtra("amount",limitCash);
        act.startActivity(intent);
    }

    private static void CashOut(Activity act, double limitCash,OnLanvotecCashoutListener listener){
        // A listener-based cash-out opens only when no listener is already held, so a second call
        // while one is pending is ignored.
        if(mCashoutListener  == null){
            mCashoutListener = listener;

            Intent intent = new Intent(act,COActivity.class);
            intent.putExtra("amount",limitCash);
            act.startActivity(intent);
        }
    }

    public static void CashOut(Activity act,CashOutData curdat,int gold,int days,int watch, double limitCash,OnLanvotecCashoutListener listener){
        // Requirements are checked in order: coins, login days, then watched videos. The first
        // unmet one opens a one-button failure dialog and stops. For example, gold 800 against
        // 1000 shows "You need 1000 coins to cash out".
        if (gold < curdat.gold) {
            Intent intent = new Intent(act,COConfirmActivity.class);
            intent.putExtra("btntype", 1);
            intent.putExtra("title", "cash-out failure");
            intent.putExtra("content", "You need "+curdat.gold+" coins to cash out");
            act.startActivity(intent);
            return;
        }
        if(days < curdat.days){
            Intent intent = new Intent(act,COConfirmActivity.class);
            intent.putExtra("btntype", 1);
            intent.putExtra("title", "cash-out failure");
            intent.putExtra("content", "You need to login "+curdat.days+" days to cashout");
            act.startActivity(intent);
            return;
        }
        if(watch < curdat.watch){

            Intent intent = new Intent(act,COConfirmActivity.class);
            intent.putExtra("btntype", 1);
            intent.putExtra("title", "cash-out failure");
            // This message shows progress, such as "3/5" for 3 of 5 required videos.
            intent.putExtra("content", "You need to watch "+watch+"/"+curdat.watch+" double rewards video to cashout");
            act.startActivity(intent);

            return;
        }

        // Once all requirements are met, the screen receives amount, gold, days and watch, and the
        // listener is held as in the private overload.
        if(mCashoutListener  == null){
            mCashoutListener = listener;

            Intent intent = new Intent(act,COActivity.class);
            intent.putExtra("amount",limitCash);
            intent.putExtra("gold", gold);
            intent.putExtra("days", days);
            intent.putExtra("watch", watch);
            act.startActivity(intent);
        }
    }

    public enum CashoutType {
        GOLD,
        PAYPAL,
        AMAZON
    }

    public static void PostCashOut(String account, String name, String email,CashoutType cashouttype, double amount) {
        // Cash-out details travel as EventActive payload, so they reach whichever attribution SDKs
        // have keys. Encoding uses the single-argument URLEncoder.
        EventActive("ac=cashout&account=" + URLEncoder.encode(account) + "&name=" + URLEncoder.encode(name) + "&email=" + URLEncoder.encode(email)+"&amount="+String.valueOf(amount)+"&cotype="+cashouttype.name());
    }

    private static String getLocaleCountry(Activity cur_act) {
        // Returns an empty string when the locale cannot be read.
        String code = "";
        try{
            Locale locale = cur_act.getResources().getConfiguration().locale;
            code = locale.getCountry();
        }
        catch (Exception e)
        {}
        return code;
    }

    protected static String GetDataUrl()
    {
        // Address of the currency and cash-out table for this package.
        String dataurl = "https://"+sdk_domain+"/getdata.html?"+
                "act=currency"+
                "&package="+ OkApplication.getPackageName();

        return dataurl;
    }

    public interface OnGetGoldCashOutListener {
        void onGetGoldCashOut(List<CashOutData> list);
    }

    private static List<CashOutData> listCashOutData = null;

    public static void GetGoldCashOut(OnGetGoldCashOutListener listener) {
        // A successful response is cached, and later calls answer from the cache without a
        // request. A failed request answers with an empty list and caches nothing, so the next
        // call retries.
        if (listCashOutData == null) {
            String url = GetDataUrl();
            HTTPSUtils.HttpGet(url, new HTTPSUtils.OnResponseListener() {
                @Override
                public void OnResponse(boolean isok, String result) {
                    if (isok) {
                        List<CashOutData> list = JSON.parseArray(result, CashOutData.class);
                        if (list == null) list = new ArrayList<CashOutData>();
                        listCashOutData = list;
                        if (listener != null) listener.onGetGoldCashOut(list);
                    } else {
                        List<CashOutData> list = new ArrayList<CashOutData>();
                        if (listener != null) listener.onGetGoldCashOut(list);
                    }
                }
            });
        } else {
            if (listener != null) listener.onGetGoldCashOut(listCashOutData);
        }
    }

    //----------------------- 安装来源 ----------------------------
    private static LanvotecReferer referrer = new LanvotecReferer();
    /**
     * referrer.code stays 0 until the install referrer answers: 1 for success, -1 when
     * unsupported, -2 when unavailable. entrydata starts as a fresh EntryData and is replaced by
     * the entry response, which CanPay, the interstitial cap and the Firebase helpers read.
     */
    private static int referrerRetry = 0;
    private static EntryData entrydata  = new EntryData();
    private static void GetInstallReferrer(Context act) {

        //通过Google获取referrer
        InstallReferrerClient referrerClient;
        referrerClient = InstallReferrerClient.newBuilder(act).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    // Only OK fills the referrer fields. A RemoteException, or any response code
                    // not listed, leaves the code at 0, and CheckEntry then omits the ref field.
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            referrer.referrerUrl = response.getInstallReferrer();
                            referrer.referrerClickTime = response.getReferrerClickTimestampSeconds();
                            referrer.appInstallTime = response.getInstallBeginTimestampSeconds();
                            referrer.instantExperienceLaunched = response.getGooglePlayInstantParam();
                            referrer.referrer = response.getInstallReferrer();
                            referrer.code = 1;//正常获取
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        referrer.code = -1;//不支持服务
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        referrer.code = -2;//服务不可使用
                        break;
                }

            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private static void CheckEntry(Activity cur_act, CheckStateCallback callback) {

        String logID = getRandomIdByUUId();
        String appversion = getAPPVersionName();
        String packageName = OkApplication.getPackageName();

        StringBuffer params = new StringBuffer();
        params.append("https://"+sdk_domain+"/api/checkv2.php?act=entry");
        params.append("&app="+packageName);
        params.append("&sdk=3.0.5");
        params.append("&cn="+ getLocaleCountry(cur_act));

        if(lanvotecData.adid != null)
            params.append("&adid="+ lanvotecData.adid);

        if(lanvotecData.network != null)
            params.append("&network="+ URLEncoder.encode(lanvotecData.network));

        params.append("&ver="+URLEncoder.encode(""+appversion));

        params.append("&random="+logID);
        params.append("&def="+config.defaultSdk);

        // ref is sent only after the referrer lookup has finished with a known code.
        if(referrer.code != 0){
            String refstr = referrer.ToStr();
            params.append("&ref="+URLEncoder.encode(refstr));
        }

        HTTPSUtils.HttpGet(params.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isok, String result) {

                // The configured open-ad id is applied first, and a non-empty id from the response
                // replaces it.
                if(!TextUtils.isEmpty(config.admob_openadid)) openadid = config.admob_openadid;

                if(isok){
                    try {
                        entrydata = JSON.parseObject(result,EntryData.class);
                        if(!TextUtils.isEmpty(entrydata.sdktype))
                        {
                            // Stored for InitIS, which polls it for up to 30 seconds, and for
                            // later launches.
                            DataUtils.saveData("sdktype", String.valueOf(entrydata.sdktype));
                        }

                        //兼容性写法
                        if (entrydata.admob != null) entrydata.admob.openadid = entrydata.admob.openadidext;

                        // After the compatibility copy above, openadid is replaced only when the
                        // server sent a non-empty value.
                        if (entrydata.admob != null && !TextUtils.isEmpty(entrydata.admob.openadid)) {
                            openadid = entrydata.admob.openadid;
                        }

                        if (entrydata.tCPAList != null) {
                            Comparator<EntryData.TCPAData> comparator = new Comparator<EntryData.TCPAData>() {
                                @Override
                                public int compare(EntryData.TCPAData o1, EntryData.TCPAData o2) {
                                    if(o1.rev > o2.rev)
                                    {
                                        return 1;
                                    }
                                    else if(o1.rev < o2.rev)
                                    {
                                        return -1;
                                    }
                                    return 0;
                                }
                            };
                            // Sorts thresholds by rev, ascending. For example, 0.5, 0.1, 1.0
                            // becomes 0.1, 0.5, 1.0, which fixes the order FirebaseTCPA logs them
                            // in.
                            Collections.sort(entrydata.tCPAList, comparator);
                        }

                    } catch (Exception e) {
                        Log.d(TAG,"CheckEntry_error json format");
                    }
                    if(callback!=null) callback.onResult(isok,entrydata);
                    Log.d(TAG,"CheckEntry_Success");
                }
                else {
                    if(callback!=null) callback.onResult(isok,null);
                    Log.d(TAG,"CheckEntry_Faile");
                }

                // 加载开屏广告
                if (!TextUtils.isEmpty(openadid)) {
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadOpenAd();
                        }
                    });

                }

            }

        }, 9999999);

    }

    //-------------------------------------- 内购 ------------------------------

    private static String getUserId(String lastid) {

        // Joins the id and the package name, such as "123" with package p giving "123p".
        return lastid + OkApplication.get().getPackageName();
    }


    //------------------------------------- Billing -------------------------------------

    public static void GGAppReview()
    {
        // Requests the Play in-app review flow for the current activity and launches it when the
        // request succeeds. The result is ignored.
        Activity cur_act = OkApplication.getCurrentActivity();
        ReviewManager manager = ReviewManagerFactory.create(cur_act);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task != null && task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(cur_act, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.

                        }
                    });
                }
            }
        });

    }


    public static boolean CanPay() {
        // entrydata starts as a new EntryData, so until the entry response arrives, the result
        // depends on that object's default canpay value.
        if (entrydata != null) {
            return entrydata.canpay == 1;
        }
        return true;
    }

    private interface CheckStateCallback {
        void onResult(boolean isok, EntryData data);
    }

    private static void AddOrder(Order order, AddOrderCallback callback) {
        // Needs a login result. It then reports an order, with its purchase token and attribution,
        // to the order endpoint. The sent adid is the login uid, or lanvotecData.adid when the uid
        // is empty. The server reply's consume field decides the client-side step in
        // QueryAllPurchases.
        if (_loginResult == null) {
            Log.d(TAG, "AddOrder_NotLogin");
            return;
        }
        String lastid = _loginResult.uid;
        if (TextUtils.isEmpty(lastid)) lastid = lanvotecData.adid;
        String logID = getRandomIdByUUId();

        String packageName = OkApplication.getPackageName();
        StringBuffer params = new StringBuffer();
        params.append("https://" + sdk_domain + "/api/ggorder.php?act=add");
        params.append("&app=" + packageName);
        params.append("&adid=" + lastid);

        params.append("&pid=" + order.productId);
        params.append("&token=" + order.token);

        params.append("&network_name=" + URLEncoder.encode(lanvotecData.network));
        params.append("&adgroup_name=" + URLEncoder.encode(lanvotecData.adgroup));
        params.append("&creative_name=" + URLEncoder.encode(lanvotecData.creative));

        params.append("&devOrderCode=" + order.devOrderCode);
        params.append("&serverName=" + order.serverName);
        params.append("&uid=" + order.user);
        params.append("&devParams=" + URLEncoder.encode(order.devParams));

        if (_loginResult != null) {
            params.append("&sdkuser=" + _loginResult.uid);
        }
        params.append("&random=" + logID);

        HTTPSUtils.HttpGet(params.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isok, String result) {

                if (isok) {
                    // The reply is parsed into an OrderResult and handed to the callback. A failed
                    // request passes null.
                    OrderResult orderResult = JSON.parseObject(result, OrderResult.class);

                    if (callback != null) callback.onResult(isok, orderResult);

                    Log.d(TAG, "AddOrder_Success");

                } else {
                    if (callback != null) callback.onResult(isok, null);
                    Log.d(TAG, "AddOrder_Faile");
                }

            }
        }, 10);
    }

    private interface AddOrderCallback {
        void onResult(boolean isok, OrderResult result);
    }

    //缓存解决
    private static String purchsyn = "";

    /**
     * purchsyn above is the lock shared by all local-order helpers, which read and rewrite the
     * JSON list stored under key order. For the same product, token-less entries expire after 1
     * hour (3,600,000 ms) and tokened ones after 2 days (172,800,000 ms). The loop runs backwards
     * so remove(i) does not skip entries.
     */
    private static void AddLocalOrder(Order order) {
        makesyn:
        synchronized (purchsyn) {
            String orderstr = DataUtils.getData("order");
            List<Order> orders = JSON.parseArray(orderstr, Order.class);

            if(orders == null){
                orders = new ArrayList<Order>();
            }

            for (int i = orders.size() -1 ; i>=0 ; i--) {
                Order item = orders.get(i);
                if (item.productId.equals(order.productId)){
                    if (item.token.equals("")) {
                        // 1小时过期
                        if(System.currentTimeMillis() - item.addtime >= 1 * 60 * 60 * 1000){
                            orders.remove(i);
                        }
                    }else{
                        // 2天过期
                        if(System.currentTimeMillis() - item.addtime >= 2 * 24 * 60 * 60 * 1000){
                            orders.remove(i);
                        }
                    }
                }
            }

            // For a matching devOrderCode, a token-less entry is replaced by the incoming order. A
            // tokened entry makes break makesyn leave the block without saving, so an order that
            // already holds a token is kept as it is.
            for (int i = 0; i < orders.size(); i++) {
                Order item = orders.get(i);
                if (item.devOrderCode.equals(order.devOrderCode)) {
                    if(item.token.equals("")){
                        orders.remove(i);
                        break;
                    }else{
                        break makesyn;
                    }
                }
            }
            // An existing addtime is kept, so a token attached later does not restart the order's
            // expiry clock.
            if(order.addtime == 0) order.addtime = System.currentTimeMillis();
            orders.add(order);
            DataUtils.saveData("order",JSON.toJSONString(orders));
        }
    }

    private static Order RemoveLocalOrder(String token) {
        // Removes the first entry with this token and saves the list. It returns null when none
        // matches, which stops the payment callback from firing twice for the same token.
        synchronized (purchsyn) {
            String orderstr = DataUtils.getData("order");
            List<Order> orders = JSON.parseArray(orderstr, Order.class);
            if(orders == null){
                orders = new ArrayList<Order>();
            }
            Order ret = null;
            for (int i = 0; i < orders.size(); i++) {
                Order item = orders.get(i);
                if (item.token.equals(token)) {
                    orders.remove(i);
                    ret =  item;
                    break;
                }
            }

            DataUtils.saveData("order",JSON.toJSONString(orders));

            return ret;
        }
    }

    private static Order GetLocalOrderByPid(String productId) {
        // Returns the first order for this product that still has no token, which is the one Pay
        // saved before the billing flow.
        synchronized (purchsyn) {
            String orderstr = DataUtils.getData("order");

            List<Order> orders = JSON.parseArray(orderstr, Order.class);

            if(orders == null){
                orders = new ArrayList<Order>();
            }

            for (int i = 0; i < orders.size(); i++) {
                Order item = orders.get(i);
                if (item.productId.equals(productId) && item.token.equals("")) {
                    return item;
                }
            }
            return null;
        }
    }

    private static Order GetLocalOrderByToken(String token) {
        // Matches an order by its purchase token.
        synchronized (purchsyn) {
            String orderstr = DataUtils.getData("order");
            List<Order> orders = JSON.parseArray(orderstr, Order.class);
            if(orders == null){
                orders = new ArrayList<Order>();
            }
            for (int i = 0; i < orders.size(); i++) {
                Order item = orders.get(i);
                if (item.token.equals(token)) {
                    return item;
                }
            }
            return null;
        }
    }

    private static BillingClient billingClient = null;
    private static BillingClient getBillingClient(BillingReadyCallback readyCallback) {

        //需要进行初始化
        if (billingClient == null) {
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    int responseCode = billingResult.getResponseCode();
                    switch (responseCode) {
                        case BillingClient.BillingResponseCode.OK:
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            Log.d(TAG, "购买成功/已购买");
                            Log.d(TAG, "purchase:$purchase");
                            //成功
                            QueryAllPurchases(mPayCallback);
                            break;
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            Log.d(TAG, "用户取消购买");
                            if(mPayCallback != null)
                            {
                                mPayCallback.onError(billingResult.getResponseCode(),"cancel");
                            }
                            break;
                        default:
                            Log.d(TAG, "onPurchasesUpdated :${billingResult.responseCode}");
                            Log.d(TAG, "onPurchasesUpdated :${billingResult.debugMessage}");
                            if(mPayCallback != null)
                            {
                                mPayCallback.onError(billingResult.getResponseCode(),billingResult.getDebugMessage());
                            }
                            break;
                    }
                }
            };

            billingClient = BillingClient
                    .newBuilder(OkApplication.getCurrentActivity().getApplicationContext())
                    .enablePendingPurchases() //注册监听器
                    .setListener(purchasesUpdatedListener).build();
        }

        // Starts a connection whenever the client is not ready. readyCallback runs only when setup
        // returns OK; on failure or disconnection nothing calls back.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.e(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode() +
                            "onBillingSetupFinished: 0");
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (readyCallback != null) readyCallback.onReady();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    //连接出现问题时会调用
                }
            });
        }
        else
        {
            if (readyCallback != null) readyCallback.onReady();
        }

        // Returned before any connection completes. Callers assign it back to billingClient.
        return billingClient;
    }

    public interface BillingReadyCallback {
        void onReady();
    }

    private static PayCallback mPayCallback = null;

    public static void Pay(Order order, PayCallback callback) {
        // The callback is stored before the CanPay check. When paying is not allowed, the method
        // returns without calling it.
        mPayCallback = callback;
        if (!CanPay()) {
            return;
        }
        // The order is saved without a token before launching the flow, so QueryAllPurchases can
        // later match the purchase by product id.
        AddLocalOrder(order);
        Activity cur_act = OkApplication.getCurrentActivity();
        billingClient = getBillingClient(new BillingReadyCallback() {
            @Override
            public void onReady() {
                String skuId = order.productId;

                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(skuId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();

                ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {

                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (ProductDetails skuDetails : list) {
                                if (skuId.equals(skuDetails.getProductId())) {
                                    Log.d(TAG, "商品信息:$skuDetails");
                                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                    productDetailsParamsList.add(
                                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
                                    // The account id carries order.user and the profile id carries
                                    // devOrderCode. The launch result is only logged; the outcome
                                    // arrives through onPurchasesUpdated.
                                    BillingFlowParams billingFlowParams
                                                = BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .setObfuscatedAccountId(order.user).setObfuscatedProfileId(order.devOrderCode).build();
                                    BillingResult billingFlowResult
                                                = billingClient.launchBillingFlow(cur_act, billingFlowParams);
                                    Log.d(TAG, "launchBilling:${responseCode.responseCode}");
                                    Log.d(TAG, "launchBilling:${responseCode.debugMessage}");
                                }
                            }
                        }
                    }

                };
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
             }
        });

    }

    public static void QueryAllPurchases(PayCallback callback) {
        // Settles each purchased in-app item. It first finds the local order by token, then by a
        // token-less order for the first product id, and finally creates one with a random
        // devOrderCode. Purchases in other states wait for a later query.
        billingClient = getBillingClient(new BillingReadyCallback() {
            @Override
            public void onReady() {
                QueryPurchasesParams queryPurchaseParams =
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();

                PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                        for (Purchase purchase : list) {
                            Log.d(TAG, purchase.toString());
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                Order order = GetLocalOrderByToken(purchase.getPurchaseToken());
                                if (order == null) {
                                    String productId = purchase.getProducts().get(0);
                                    order = GetLocalOrderByPid(productId);
                                    if (order != null) {
                                        order.token = purchase.getPurchaseToken();
                                        AddLocalOrder(order);
                                    } else {
                                        order = new Order();
                                        order.token = purchase.getPurchaseToken();
                                        order.productId = productId;
                                        order.devOrderCode = getRandomIdByUUId();
                                        AddLocalOrder(order);
                                    }
                                }

                                Order finalOrder = order;
                                // An acknowledged purchase is consumed directly. On OK its local
                                // order is removed and onPayed fires.
                                if (purchase.isAcknowledged()) {
                                    //通知消费接口
                                    //如果消费成功 将缓存中删除
                                    ConsumeParams consumeParams =
                                            ConsumeParams.newBuilder()
                                                    .setPurchaseToken(finalOrder.token)
                                                    .build();

                                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(BillingResult result, String outToken) {
                                            Log.d(TAG, "consumeAsync:${result.debugMessage}");
                                            Log.d(TAG, "consumeAsync:${result.responseCode}");
                                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                Order removed = RemoveLocalOrder(finalOrder.token);
                                                if (callback != null && removed != null) {
                                                    callback.onPayed(removed.devOrderCode, removed.productId);
                                                }
                                            }
                                        }
                                    });

                                } else {
                                    // Otherwise the order is reported to the server first. consume
                                    // 0 means the client consumes it before onPayed. Any other
                                    // value removes the order and fires onPayed without consuming
                                    // it on the client.
                                    AddOrder(finalOrder, new AddOrderCallback() {
                                        @Override
                                        public void onResult(boolean isok, OrderResult result) {
                                            if (isok) {
                                                if (result.consume == 0) {
                                                    //通知消费接口
                                                    //如果消费成功 将缓存中删除
                                                    ConsumeParams consumeParams =
                                                            ConsumeParams.newBuilder()
                                                                    .setPurchaseToken(finalOrder.token)
                                                                    .build();

                                                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                                        @Override
                                                        public void onConsumeResponse(BillingResult result, String outToken) {
                                                            Log.d(TAG, "consumeAsync:${result.debugMessage}");
                                                            Log.d(TAG, "consumeAsync:${result.responseCode}");
                                                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                                Order removed = RemoveLocalOrder(finalOrder.token);
                                                                if (callback != null && removed != null) {
                                                                    callback.onPayed(removed.devOrderCode, removed.productId);
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    Order removed = RemoveLocalOrder(finalOrder.token);
                                                    if (callback != null && removed != null) {
                                                        callback.onPayed(removed.devOrderCode, removed.productId);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                };

                billingClient.queryPurchasesAsync(queryPurchaseParams,purchasesResponseListener);

            }
        });
    }

    //---------------------------------------- Login Entry ---------------------------------


    public interface LoginCallback {
        void onResult(boolean isok, LoginResult result);
    }

    public static boolean _loginCanClose = false;

    public static boolean CheckLogin() {
        Activity act = OkApplication.getCurrentActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(act);
        // True when a Google account or a Facebook token is cached. It does not check expiry or
        // the server.
        if (account != null) return true;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) return true;

        return false;
    }

    public static void ShowLogin(boolean canClose, LoginCallback callback) {
        //显示登录界面
        _loginCanClose = canClose;

        Activity act = OkApplication.getCurrentActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(act);
        if (account != null) {
            LanvotecApplication.UserLogin(account.getId(), account.getIdToken(), 2, new LoginCallback() {
                @Override
                public void onResult(boolean isok, LoginResult result) {
                    if (isok && result.code != 1) {
                        LoginOut();
                        ShowLogin(canClose, callback);
                    } else {
                        if (callback != null) callback.onResult(isok, result);
                    }

                }
            });

            return;
        }

        AccessToken accessToken = null;
        try {
            accessToken = AccessToken.getCurrentAccessToken();
        } catch (Exception e) {
        }
        if (accessToken != null) {
            LanvotecApplication.UserLogin(accessToken.getUserId(), accessToken.getToken(), 1, new LoginCallback() {
                @Override
                public void onResult(boolean isok, LoginResult result) {

                    if (isok && result.code != 1) {
                        LoginOut();
                        ShowLogin(canClose, callback);
                    } else {
                        if (callback != null) callback.onResult(isok, result);
                    }
                }
            });
            return;
        }


        // Stored so the login screen can report its result through this callback.
        _loginCallback = callback;
        act.startActivity(new Intent(act, GGLoginActivity.class));
    }

    public static void GGLogin(LoginCallback callback) {
        // An expired Google account is signed out and treated as missing, which opens the login
        // screen with this callback. With a valid account, only a description goes into impDataStr
        // and the callback is not called.
        Activity cur_act = OkApplication.getCurrentActivity();
        if (cur_act != null) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(cur_act);
            if (account == null) {
            } else if (account.isExpired()) {
                GGLoginOut();
                account = null;
            }
            if (account == null) {
                if (app != null) {
                    _loginCallback = callback;
                    cur_act.startActivity(new Intent(cur_act, GGLoginActivity.class));
                }
            } else {
                String personId = account.getId();
                String personEmail = account.getEmail();
                String personName = account.getDisplayName();

                LanvotecApplication.impDataStr = "已登陆帐号: " + personId + "\r\nEMail: " + personEmail + "\nName: " + personName;
            }

        }
    }

    public static void GGLoginOut() {
        // Signs out of Google only when a Google account is cached. It leaves the stored login uid
        // alone.
        if (app != null) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app);
            if (account != null) {
                GoogleSignInOptions gSO = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                // Build a GoogleSignInClient with the options specified by gSO.
                GoogleSignInClient gClient = GoogleSignIn.getClient(app, gSO);
                gClient.signOut();

                LanvotecApplication.impDataStr = "已成功登出谷歌帐号";
            }
        }
    }

    public static LoginCallback _loginCallback = null;
    /**
     * Latest server login reply, kept even when its code marks a failure. GuestLogin treats only
     * code 1 as logged in, and AddOrder requires it to be non-null.
     */
    private static LoginResult _loginResult = null;

    public static void UserLogin(String lastid, String accessToken, int logintype, LoginCallback callback) {

        String gglastid = "";
        // For types 1 and 2, the social id moves to aid and uid becomes the locally stored login
        // id, so the server can link the social account to the existing user. Type 0 sends lastid
        // as uid.
        switch (logintype) {
            case 1:
            case 2: {
                gglastid = lastid;
                lastid = GetUidFromLocal();
            }
            break;
        }

        String logID = getRandomIdByUUId();
        String did = getAndroidId();
        if (TextUtils.isEmpty(did)) did = "";

        String afuid = AppsFlyerLib.getInstance().getAppsFlyerUID(app);
        AdjustAttribution attribution = null;
        if (!TextUtils.isEmpty(config.adjust_token)) {
            attribution = Adjust.getAttribution();
        }

        String packageName = OkApplication.getPackageName();
        // Example query:
        // act=login&app=p&adid=a&afid=f&uid=u&gid=g&did=d&aid=&token=&network_name=organic&random=r&ltype=0.
        // adid and afid are omitted when unknown, and the attribution fields are omitted while
        // null.
        StringBuffer params = new StringBuffer();
        params.append("https://" + sdk_domain + "/api/userv3.php?act=login");
        params.append("&app=" + packageName);
        if (attribution != null) params.append("&adid=" + attribution.adid);
        if (afuid != null) params.append("&afid=" + afuid);
        params.append("&uid=" + lastid);
        params.append("&gid=" + GAID);
        params.append("&did=" + did);

        params.append("&aid=" + gglastid);//google
        params.append("&token=" + accessToken);

        if (lanvotecData.network != null)
            params.append("&network_name=" + URLEncoder.encode(lanvotecData.network));
        if (lanvotecData.adgroup != null)
            params.append("&adgroup_name=" + URLEncoder.encode(lanvotecData.adgroup));
        if (lanvotecData.creative != null)
            params.append("&creative_name=" + URLEncoder.encode(lanvotecData.creative));

        params.append("&random=" + logID);
        params.append("&ltype=" + logintype);


        HTTPSUtils.HttpGet(params.toString(), new HTTPSUtils.OnResponseListener() {
            @Override
            public void OnResponse(boolean isok, String result) {

                if (isok) {
                    _loginResult = JSON.parseObject(result, LoginResult.class);
                    // Only code 1 saves the uid under loginuid, where GuestLogin and
                    // GetUidFromLocal later find it.
                    if (_loginResult.code != 1) {
                        Log.e(TAG, " UserLogin faile : " + _loginResult.code + "  " + _loginResult.error);
                    } else {
                        DataUtils.saveData("loginuid", _loginResult.uid);
                        Log.d(TAG, "UserLogin_Success");
                    }
                    if (callback != null) callback.onResult(isok, _loginResult);
                } else {
                    if (callback != null) {
                        // A network failure is reported as code -99 with "network error", so
                        // callbacks always receive a result object.
                        LoginResult failResult = new LoginResult();
                        failResult.code = -99;
                        failResult.error = "network error";
                        callback.onResult(isok, failResult);
                    }
                    Log.d(TAG, "UserLogin_Faile");
                }
            }
        });
    }

    public static String GetUidFromLocal() {
        // Falls back from the stored login uid to Adjust's stored adid, and then to an empty
        // string.
        String ret = "";
        ret = DataUtils.getData("loginuid", "");
        if (TextUtils.isEmpty(ret)) ret = getAdidFromLocal();
        if (TextUtils.isEmpty(ret)) ret = "";
        return ret;
    }

    /**
     * A stored loginuid is turned into a code-1 result without a network call. Otherwise a guest
     * login (type 0) is sent with the best local id.
     */
    public static void GuestLogin(LoginCallback callback) {
        //查看是否已经缓存的有loginresult
        if (_loginResult == null) {//初始化
            String lastid = DataUtils.getData("loginuid", "");
            if (!TextUtils.isEmpty(lastid)) {
                _loginResult = new LoginResult();
                _loginResult.code = 1;
                _loginResult.uid = lastid;
            }
        }

        if (_loginResult != null && _loginResult.code == 1) {
            if (callback != null) callback.onResult(true, _loginResult);
            return;
        }

        UserLogin(GetUidFromLocal(), "", 0, new LoginCallback() {
            @Override
            public void onResult(boolean isok, LoginResult result) {
                if (callback != null) callback.onResult(isok, result);
            }
        });
    }

    public static void LoginOut() {
        // Signs out of Google and Facebook. It does not clear _loginResult or the stored loginuid.
        Activity act = OkApplication.getCurrentActivity();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(act);
        if (account != null) {
            GoogleSignInOptions gSO = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            // Build a GoogleSignInClient with the options specified by gSO.
            GoogleSignInClient gClient = GoogleSignIn.getClient(act, gSO);
            gClient.signOut();
        }

        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
        }

    }

    /*------------------------------------------------- base function --------------------------*/

    private static void InterstitialAdInit(Context context){

    }

    private static void RewardVideoAdInit(Context context){

    }

    private static void is_child_directed(){

    }

    /**
     * Builds a 16-digit string: a random leading digit 0 to 9, then the absolute UUID hash padded
     * to 15 digits. For example, digit 7 and hash -123456789 give 7000000123456789. The hash has
     * at most 10 digits, so the padding adds at least 5 zeros.
     */
    public static String getRandomIdByUUId() {

        int firstDigit = (int) (Math.random()*10);

        int randomNum = UUID.randomUUID().toString().hashCode();
        if(randomNum < 0) randomNum = -randomNum;
        String retStr = String.valueOf(firstDigit)+String.format("%015d", randomNum);

        return retStr;
    }

    /* ------------------------------------------------------ 接口 ---------------------------------------------*/

    public interface OnRewardListener {

        /**
         * 获得奖励回调
         */
        void onReward(double amount);

    }

    /**
     * Each reward path in this class calls onReward with amount 1, at most once per show.
     */
    public interface OnInterstitialListener {
        /**
         * 广告关闭回调
         */
        void onClosed();
    }

    public interface OnLanvotecCashoutListener {
        void onLanvotecCashout(boolean iscashout);
    }

    /**
     * 谷歌购买接口
     *
     */
    public interface PayCallback {

        /**
         * onPayed receives the devOrderCode and product id of the order removed from the local
         * store. onError receives the billing response code and a message, or "cancel".
         */
        void onPayed(String devOrderCode, String productId);

        void onError(int code, String msg);

    }

    public interface queryProductInfoCallback {

        void onQuery(String productInfo);

    }

    /**
     * As used here: ENTER marks a paid impression or a level start, PASS a shown impression or a
     * level pass, FAIL a show failure, CLICK a click, NOTREADY an unanswered readiness check, and
     * LOADFAIL a load that failed three times.
     */
    public enum EventValue {
        ENTER,
        PASS,
        FAIL,
        CLICK,
        NOTREADY,
        LOADFAIL;
    }

    public enum EventType {
        AD,//广告事件
        CUSTOM,//自定义事件
        LEVEL,//关卡数据
        OW,
    }

    public static String ConvertToNetwork(String networkName)
    {
        String retStr = networkName.toLowerCase();
        if(retStr.contains("admob"))
        {
            retStr = "admob";
        }
        else if(retStr.contains("adcolony"))
        {
            retStr = "adcolony";
        }
        else if(retStr.contains("applovin"))
        {
            retStr = "applovin";
        }
        else if(retStr.contains("chartboost"))
        {
            retStr = "chartboost";
        }
        else if(retStr.contains("facebook"))
        {
            retStr = "facebook";
        }
        else if(retStr.contains("fyber"))
        {
            retStr = "fyber";
        }
        else if(retStr.contains("inmobi"))
        {
            retStr = "inmobi";
        }
        else if(retStr.contains("ironsource"))
        {
            retStr = "ironsource";
        }
        else if(retStr.contains("pangle"))
        {
            retStr = "pangle";
        }
        else if(retStr.contains("tapjoy"))
        {
            retStr = "tapjoy";
        }
        else if(retStr.contains("unity"))
        {
            retStr = "unity";
        }
        else if(retStr.contains("vungle"))
        {
            retStr = "vungle";
        }
        else if(retStr.contains("mintegral"))
        {
            retStr = "mintegral";
        }

        return retStr;
    }

    public static ImpData ConvertFromAdValue(AdapterResponseInfo loadedAdapterResponseInfo)
    {
        // Builds a zero-revenue AdValue, so the result is a placeholder until a paid event
        // supplies the real value.
        AdValue adValue = AdValue.zza(0,"",0);
        return ConvertFromAdValue(loadedAdapterResponseInfo,adValue);
    }

    public static ImpData ConvertFromAdValue(AdapterResponseInfo loadedAdapterResponseInfo,AdValue adValue)
    {
        // AdMob reports micros. For example, 12,345 micros becomes 0.012345.
        double revenue = adValue.getValueMicros() / 1000000d;
        String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
        String adSourceId = loadedAdapterResponseInfo.getAdSourceId();
        String adSourceInstanceName = loadedAdapterResponseInfo.getAdSourceInstanceName();
        String adSourceInstanceId = loadedAdapterResponseInfo.getAdSourceInstanceId();
        String adnetwork = loadedAdapterResponseInfo.getAdapterClassName();

        adnetwork = ConvertToNetwork(adnetwork);

        ImpData impData = new ImpData();
        // placement holds the ad source name. AdEvent replaces it for interstitial and rewarded
        // events with the game's key.
        impData.placement = adSourceName;
        impData.network = adnetwork;
        // zone joins source instance id, source id and instance name with pipes, such as "i|s|n".
        impData.zoneid = adSourceInstanceId+"|"+adSourceId+"|"+adSourceInstanceName;
        impData.revenue = revenue;
        impData.precisionType = adValue.getPrecisionType();
        return  impData;

    }

    //-------------------------- 谷歌分析----------------------------

    private static ArrayMap<String, String> currencyArrayMap;

    public interface GDPRAuthCallback {
        void onAuthResult(boolean agree);
    }

    public static GDPRAuthCallback mGDPRAuthCallback = null;


    /**
     * Logs two Firebase events per impression: Ad_Impression_Revenue with custom keys, and
     * ad_impression with standard ad parameters. It then updates the tCPA and tROAS trackers. Any
     * exception is swallowed, and nothing runs without Firebase.
     */
    public static void FirebaseAdRevEvent(double revenue,String sourceName,String precisionType,String placement,String adPlatform,String adFormat) {

        if (mFirebaseAnalytics != null) {
            Bundle params;
            try {
                params = new Bundle();

                /// ad_impression_revenue
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);

                if(precisionType != null)
                    params.putString("precisionType", precisionType);

                params.putString("adNetwork", sourceName);
                if(adFormat != null)
                    params.putString("adFormat", adFormat);

                ((FirebaseAnalytics) mFirebaseAnalytics).logEvent("Ad_Impression_Revenue", params);

                //firebase revenue
                params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                params.putDouble("value", revenue);
                params.putString(FirebaseAnalytics.Param.AD_SOURCE, sourceName);
                params.putString(FirebaseAnalytics.Param.AD_PLATFORM, adPlatform);
                if(placement != null)
                    params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, placement);
                if(adFormat != null)
                    params.putString(FirebaseAnalytics.Param.AD_FORMAT, adFormat);

                ((FirebaseAnalytics) mFirebaseAnalytics).logEvent("ad_impression", params);

                FirebaseTCPA(revenue);
                FirebaseTROSA(revenue);


            }
            catch (Exception e){}

        }
    }

    public static void FirebaseTCPA(double revenue)
    {
        // Adds revenue to the stored running total and logs each threshold this addition crosses.
        // For example, a cached 0.08 plus 0.05 gives 0.13, which fires the 0.1 event but not the
        // 0.2 one. The total is stored as a float string.
        if(entrydata.tCPAList != null)
        {
            double cachedAdRevenue = Float.valueOf(DataUtils.getData("TaichitCPAOnedayAdRevenueCache","0"));
            float sumAdRevenue = (float) (revenue + cachedAdRevenue);

            DataUtils.saveData("TaichitCPAOnedayAdRevenueCache",String.valueOf(sumAdRevenue));

            for(int t = 0;t<entrydata.tCPAList.size();t++)
            {
                EntryData.TCPAData item = entrydata.tCPAList.get(t);

                if(cachedAdRevenue < item.rev && sumAdRevenue >= item.rev)
                {
                    Bundle bundle = new Bundle();
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, item.rev);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    ((FirebaseAnalytics) mFirebaseAnalytics).logEvent(item.evt,bundle);

                }
            }
        }
    }

    public static void FirebaseTROSA(double revenue)
    {
        // Adds revenue to a stored running total. Once it reaches the threshold, it logs the
        // configured event with the total and resets the store to 0. For example, with threshold
        // 0.01, a total of 0.007 plus 0.004 logs 0.011.
        if(entrydata.tROSAEvent != null)
        {
            float sumAdRevenue = Float.valueOf(DataUtils.getData("TaichiTroasCache","0"));
            sumAdRevenue = (float) (sumAdRevenue + revenue);

            if(sumAdRevenue >= entrydata.tROSAThreshold)
            {
                Bundle bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, sumAdRevenue);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

                ((FirebaseAnalytics) mFirebaseAnalytics).logEvent(entrydata.tROSAEvent,bundle);
                DataUtils.saveData("TaichiTroasCache",String.valueOf(0));
            }
            else
            {
                DataUtils.saveData("TaichiTroasCache",String.valueOf(sumAdRevenue));
            }
        }
    }

    public static String replaceCurrencySymbol(String price,String currencycode,String currencysymbol){
        // Acts only on prices starting with "$". When the symbol equals the code, the code is
        // prefixed, so "$1.99" with CAD becomes "CAD$1.99". Otherwise "$" is replaced unless the
        // price already starts with the symbol, so MX$ gives "MX$1.99" and "$" leaves "$1.99"
        // unchanged.
        if(price.startsWith("$") && currencysymbol != null)
        {
            if(currencysymbol.equals(currencycode))
            {
                price = currencysymbol + price;
            }
            else
            {
                if(!price.startsWith(currencysymbol))
                {
                    price = price.replace("$",currencysymbol);
                }
            }
        }
        return price;
    }

    private static queryProductInfoCallback mqueryProductInfoCallback = null;
    public static void  queryProductInfo(List<String> arr,queryProductInfoCallback callback){

        // The callback is stored before the CanPay check, and nothing calls it when paying is not
        // allowed. It is called at most once and then cleared.
        mqueryProductInfoCallback = callback;
        if (!CanPay()) {
            return;
        }
        
        // Maps each available currency code to its symbol, for example USD to $, for
        // replaceCurrencySymbol.
        currencyArrayMap = new ArrayMap<String, String>();
        for (Currency currency : Currency.getAvailableCurrencies()) {
            currencyArrayMap.put(currency.getCurrencyCode(), currency.getSymbol());//货币符号集合
        }

        billingClient = getBillingClient(new BillingReadyCallback() {
            @Override
            public void onReady() {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

                for(String item : arr)
                {
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(item)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                    StringBuilder retStr = new StringBuilder();
                                    for (ProductDetails skuDetails : list) {
                                        // Only in-app items with a one-time offer are listed. Each
                                        // one adds "id|currency|price&", such as
                                        // "coins_100|USD|$0.99&". The string carries the original
                                        // formatted price; the replaced price is only logged.
                                        if(!BillingClient.ProductType.INAPP.equals(skuDetails.getProductType())) continue;
                                        if(skuDetails.getOneTimePurchaseOfferDetails() == null) continue;
                                        String mPrice = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                        String currencycode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                        String mPricetmp = replaceCurrencySymbol(mPrice,currencycode, (currencyArrayMap.get(currencycode) == null ? currencycode : currencyArrayMap.get(currencycode)));
                                        Log.d(TAG,"replacePrice+InAPP: "+mPricetmp);

                                        retStr.append(skuDetails.getProductId()).append("|").append(currencycode).append("|").append(mPrice).append("&");
                                    }
                            if(mqueryProductInfoCallback != null)
                            {
                                String productInfo = retStr.toString();
                                mqueryProductInfoCallback.onQuery(productInfo);
                                mqueryProductInfoCallback = null;
                            }

                        }
                    }

                };
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
            }
        });
    }

    /**
     * 获取Android ID
     */
    public static String getAndroidId() {
        // Reads the Android id through Adjust's utility with the application context.
        return Util.getAndroidId(OkApplication.get());
    }

    /**
     * 获取Google adid（和adjust一样的逻辑）
     */
    private static String GAID = "";
    /**
     * GAID above holds the first non-empty advertising id found by this lookup, getGAID or
     * AppsFlyer conversion data. Once set it is never replaced. A lookup runs only while it is
     * empty, and the callback receives GAID afterwards.
     */
    public static void getGoogleAdid(ActionCallback<String> callback) {
        if(TextUtils.isEmpty(GAID))
        {
            Util.getGoogleAdId(OkApplication.get(), new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {

                    if(TextUtils.isEmpty(GAID)) GAID = googleAdId;
                    if(callback != null) callback.onResult(GAID);
                }
            });
        }
        else
        {
            if(callback != null) callback.onResult(GAID);
        }


    }
    /**
     * 获取GAID
     */
    public static void getGAID( ActionCallback<String> callback) {
        if(TextUtils.isEmpty(GAID))
        {
            // Looks the id up on an AsyncTask background thread. The callback runs there too and
            // receives the fetched id, which is null when the lookup failed.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(LanvotecApplication.app);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String advertId = null;
                    try{
                        if(idInfo != null) {
                            advertId = idInfo.getId();
                            if(TextUtils.isEmpty(GAID)) GAID = advertId;
                        }
                        if(callback != null) callback.onResult(advertId);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    return advertId;
                }

                @Override
                protected void onPostExecute(String advertId) {

                }
            }.execute();
        }
        else
        {
            if(callback != null) callback.onResult(GAID);
        }
    }

    private static String testid = null;
    public static void setTestMode(){

        // Copies GAID now, or again after a background lookup when it was empty.
        testid = GAID;
        if(TextUtils.isEmpty(testid))
        {
            getGAID(new ActionCallback<String>() {
                @Override
                public void onResult(String id) {
                    testid = GAID;
                }
            });
        }
    }

    public static String get_meta_data(Application app,String key) {

        ApplicationInfo appInfo = null;
        try {
            appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "AndroidMainfest的缺少" + key);
            return "";
        }
        String val = appInfo.metaData.getString(key);
        val = filter_metaData(val);
        return val;

    }

    public static String filter_metaData(String val) {

        String ret = "";
        if(val != null) {

            ret = val;

            if(ret.startsWith("\\"))ret = ret.substring(1);

            ret = ret.trim();

            if(ret.startsWith("'"))ret = ret.substring(1);

        }

        return ret;
    }

    /**
     * 获取版本名
     */
    public static String getAPPVersionName() {
        // Returns the version name, or an empty string when the package lookup fails. The version
        // code is only printed.
        String VersionName = "";
        Application context = OkApplication.get();
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            VersionName = packInfo.versionName;
            int VersionCode = packInfo.versionCode;
            System.out.println(VersionCode + " " + VersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return VersionName;
    }

    public static void Vibrator(long[] pattern)
    {
        Context context = OkApplication.get();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, -1);

    }

    public static void ShowDebugger()
    {
        // Opens the debug screen over the current activity.
        Activity cur_act = OkApplication.getCurrentActivity();
        cur_act.startActivity(new Intent(cur_act,DebugActivity.class));
    }

    public static void GetFBSHA1Key()
    {
        Context context = OkApplication.get();
        try {

            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String facebookHashKey = Base64.encodeToString(md.digest(),
                        Base64.DEFAULT);
                Log.d("KeyHash:", facebookHashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    private static String getApkInfo(Context context) {
        // Path of the installed APK.
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * 检查应用是否处于debug版本。
     * @param
     *            context
     * @return
     */
    public static boolean isApkInDebug(Context context) {
        // True when the application is flagged debuggable. It returns false if the flags cannot be
        // read.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;

        }
    }


    //----------------------------------- Adjust Attribution -----------------------------------
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Tracks started activities to tell when the app moves to and from the background, and
         * times each resume-to-pause stretch for EventActive. activityCount is the number of
         * started activities; reaching 0 marks the app as in the background.
         */
        public int activityCount = 0;
        Boolean isRunInBackground = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Reports whole seconds since the last resume, such as resume at 1,000 s and pause at
            // 1,042 s giving "active=42". start_time is reset so the next resume starts a fresh
            // stretch.
            long now = System.currentTimeMillis() / 1000;
            long dur = now - start_time;
            start_time = 0;
            Log.d(TAG,"onActivityPaused: "+dur);
            if(dur > 0)
            {
                EventActive("active="+dur);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Forwards the resume to Adjust when configured and restarts the active-time clock. A
            // real activity also triggers an open-ad preload, which the manual null call from
            // onLanvotecInit skips.
            if (!TextUtils.isEmpty(config.adjust_token)) {
                Adjust.onResume();
            }

            start_time = System.currentTimeMillis() / 1000;

            if(activity != null)
            {
                if(!TextUtils.isEmpty(openadid))
                    LoadOpenAd();
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }


        private long start_time = 0;
        @Override
        public void onActivityStarted(Activity activity) {
            // The first start after going to the background counts as coming back. It may show an
            // open ad, depending on config.isAutoOpenAd, and re-registers the sensor helper.
            activityCount++;

            if(isRunInBackground){
                isRunInBackground = false;

                if(activity!=null) {
                    if(config.isAutoOpenAd)
                        ShowOpenAd(activity);
                }

                SensorUtils.onComeBack();
                SensorUtils.register();

            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is clamped at 0 so unmatched stops cannot push it negative. Reaching 0
            // unregisters the sensor helper until the next start.
            activityCount--;

            if (activityCount <= 0) {

                activityCount = 0;
                isRunInBackground = true;

                SensorUtils.unregister();
                SensorUtils.onHomeOut();

            }
        }
    }

    public static String getAdidFromLocal() {
        // Reads the attribution object Adjust saved on disk and returns its adid. It returns an
        // empty string when nothing is stored or reading fails.
        String ret = "";
        Application app = OkApplication.get();
        try {
            AdjustAttribution attribution = Util.readObject(app, "AdjustAttribution", "Attribution", AdjustAttribution.class);
            if(attribution != null) ret = attribution.adid;
        } catch (Exception e) {
        }
        return ret;
    }

}
