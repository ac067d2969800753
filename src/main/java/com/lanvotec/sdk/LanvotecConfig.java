/*
 * Holds the SDK's settings: the default SDK index, auto-start flags, ad network keys and unit ids,
 * tracking tokens and spare info fields, plus per-placement AdMob ad state. LanvotecUnity.init
 * uses fastjson to fill a temporary instance from JSON, then copies selected fields into
 * LanvotecApplication.config. Each nested ad class pairs a placement id with its loaded ad object,
 * a loading flag and a retry count, and OriIsReady reports only whether that ad object is held.
 */
package com.lanvotec.sdk;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Date;

public class LanvotecConfig {

    /**
     * 默认是哪个SDK
     */
    public int defaultSdk = 0;
    /**
     * 是否自动初始化sdk
     */
    public boolean autoInitSdk = true;
    /**
     * 是否自动开屏广告
     */
    public boolean isAutoOpenAd = true;

    public String terms_uri;
    public String privacy_uri;

    protected String cb_appkey;
    protected String cb_appid;
    public String mtg_appkey;
    public String mtg_appid;
    public String mtg_inters_placement;
    public String mtg_inters_unitid;
    public String mtg_intersvideo_placement;
    public String mtg_intersvideo_unitid;

    /**
     * SetAdjust sets these three together; event_adv_token is the token LanvotecUnity.RevenueEvent
     * sends with each revenue event.
     */
    public String adjust_token;
    public String event_adv_token;
    public String event_active_token;
    public String appkey;//MAX
    public String tapjoy_sdkkey;
    public String tapjoy_offerwall;

    public String admob_openadid;
    public String applovin_ban;
    public String applovin_int;
    public String applovin_rew;
    public String applovin_sdk_key;
    public String appsflyer_key;

    //admob
    public ArrayList<AymOpenAd> openad;
    public ArrayList<AymRewardVideo> reward;
    public ArrayList<AymIntersVideo> inters;

    public String banner;

    public String secretId;


    //预留参数---扩展第三方
    public String info1;
    public String info2;
    public String info3;
    public String info4;

    /**
     * Mutable load state for one app-open placement, with public fields and no setters here.
     */
    public static class AymOpenAd {
        public AymOpenAd(String iPlacementid) {
            placementid = iPlacementid;
        }

        public String placementid;
        public boolean isLoading = false;
        public AppOpenAd openAd;
        public int retryAttempt = 0;
        /**
         * Milliseconds since the epoch, compared with Date.getTime(); the default 0 makes
         * wasOpenAdTimeout report true for ordinary limits.
         */
        public long loadTime = 0;

        public boolean OriIsReady() {
            return openAd != null;
        }

        /**
         * Compares elapsed milliseconds with hours converted at 3,600,000 ms per hour; with
         * hourslimit 4, an ad loaded 14,400,000 ms or more ago counts as timed out, and because of
         * >= exactly at the limit also counts.
         */
        public boolean wasOpenAdTimeout(long hourslimit) {

            long now = (new Date()).getTime();

            return (now - this.loadTime) >= hourslimit * 3600000;
        }

        public ImpData impData_openad;
    }

    public static class AymRewardVideo {
        public AymRewardVideo(String iPlacementid) {
            placementid = iPlacementid;
        }

        public String placementid;
        public boolean isLoading = false;
        public RewardedAd mRewardedAd;
        public int retryAttempt = 0;

        public boolean OriIsReady() {
            return mRewardedAd != null;
        }

        public ImpData impData_reward;
    }

    public static class AymIntersVideo {
        public AymIntersVideo(String iPlacementid) {
            placementid = iPlacementid;
        }

        public String placementid;
        public boolean isLoading = false;
        public InterstitialAd mInterstitialAd;
        public int retryAttempt = 0;

        public boolean OriIsReady() {
            return mInterstitialAd != null;
        }

        public ImpData impData_inters;
    }

    public void SetAdjust(String token, String adveventtoken, String activeeventtoken) {
        this.adjust_token = token;
        this.event_adv_token = adveventtoken;
        this.event_active_token = activeeventtoken;
    }


    /**
     * Stores the key in appkey, the field marked MAX.
     */
    public void SetMAX(String key) {

        this.appkey = key;
    }

    public void AddTagjoyOfferWall(String key, String offerwall) {
        this.tapjoy_sdkkey = key;
        this.tapjoy_offerwall = offerwall;
    }

    public void AddInterstitialVideo(String eventkey) {

    }

    public void AddRewordVideo(String eventkey) {

    }

}
