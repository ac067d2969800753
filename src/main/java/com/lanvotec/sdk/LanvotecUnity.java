/*
 * Exposes LanvotecApplication's init, ads, banner, events, cash-out, payment, login, push and
 * consent calls as flat static methods that take only strings, numbers and small listener
 * interfaces of its own. Most methods post their work with ThreadUtils.runInUIThread and return at
 * once, looking up the current Activity from OkApplication inside the posted task; the readiness,
 * id, permission and event calls run straight through on the caller's thread. JSON arguments are
 * parsed with fastjson into LanvotecConfig, CashOutData, Order or a Map, and each callback is
 * unwrapped into plain values before reaching the caller's listener, which may be null.
 */
package com.lanvotec.sdk;

import android.app.Activity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.alibaba.fastjson.JSON;
import com.lanvotec.sdk.utils.HTTPSUtils;
import com.lanvotec.sdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanvotecUnity {

    /**
     * Receives the attribution fields adid, organic flag, network and adgroup taken from
     * LanvotecData.
     */
    public interface LanvotecUnityListener {
        public void onResult(String adid,boolean isorganic,String network,String adgroup);
    }

    /**
     * The callback arrives through whatever thread LanvotecApplication invokes it on, not
     * necessarily the UI thread.
     */
    public static void GetInitState(final LanvotecUnityListener listener) {

        // Because the work is posted, GetInitState returns before the state is read, so the
        // listener cannot be expected to fire before this method returns.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                LanvotecApplication.GetInitState(new OnLanvotecInitedListener() {
                    @Override
                    public void onLanvotecInited(LanvotecData data) {
                        // With a null listener the state is still requested, but the result is
                        // dropped.
                        if (listener != null) listener.onResult(data.adid,data.is_organic,data.network,data.adgroup);
                    }
                });

            }
        });

    }


    public static void init(String jsonconfig, final LanvotecUnityListener listener) {

        // The whole JSON is parsed into a temporary config, but only the fields copied below reach
        // the shared LanvotecApplication.config; keys such as appkey, the ad unit lists or the
        // mtg_ fields are read and left unused.
        LanvotecConfig tmp_ayoomiconfig = JSON.parseObject(jsonconfig, LanvotecConfig.class);

        // Each copy overwrites the shared value, so a key missing from the JSON sets that field to
        // null rather than keeping a value set earlier, for example through SetAdjust.
        LanvotecApplication.config.adjust_token = tmp_ayoomiconfig.adjust_token;
        LanvotecApplication.config.event_adv_token = tmp_ayoomiconfig.event_adv_token;
        LanvotecApplication.config.event_active_token = tmp_ayoomiconfig.event_active_token;
        LanvotecApplication.config.tapjoy_sdkkey = tmp_ayoomiconfig.tapjoy_sdkkey;
        LanvotecApplication.config.tapjoy_offerwall = tmp_ayoomiconfig.tapjoy_offerwall;
        LanvotecApplication.config.secretId = tmp_ayoomiconfig.secretId;

        LanvotecApplication.config.info1 = tmp_ayoomiconfig.info1;
        LanvotecApplication.config.info2 = tmp_ayoomiconfig.info2;
        LanvotecApplication.config.info3 = tmp_ayoomiconfig.info3;
        LanvotecApplication.config.info4 = tmp_ayoomiconfig.info4;
        // isAutoOpenAd is copied before onLanvotecInit so the init sees the caller's setting; a
        // missing key resets it to the default true.
        LanvotecApplication.config.isAutoOpenAd = tmp_ayoomiconfig.isAutoOpenAd;

        // Unlike most methods here, init is not posted to the UI thread; onLanvotecInit is called
        // directly on the caller's thread.
        LanvotecApplication.onLanvotecInit(new OnLanvotecInitedListener() {
            @Override
            public void onLanvotecInited(LanvotecData data) {

                // The caller's listener is invoked before the logging, so the log lines appear
                // even when the listener is null.
                if (listener != null)
                    listener.onResult(data.adid,data.is_organic,data.network,data.adgroup);

                Log.d("Adjust_LanvotecUnity", "adid:" + data.adid);
                Log.d("Adjust_LanvotecUnity", "自然量:" + data.is_organic);
                Log.d("Adjust_LanvotecUnity", "渠道:" + data.network);
                Log.d("Adjust_LanvotecUnity", "子渠道:" + data.adgroup);

            }
        });

        // Logged right after onLanvotecInit returns, which may be before the init callback above
        // has run.
        Log.v("Unity", "init(1)!------------");
    }

    public static void InitAds() {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // The Activity is looked up on the UI thread when the task runs; when none is
                // current, InitIS is skipped and nothing retries it.
                Activity gactivity = OkApplication.getCurrentActivity();

                if (gactivity != null) LanvotecApplication.InitIS(gactivity);


            }
        });


    }


    public interface OnInterstitialListener {
        public void onClosed();
    }

    /**
     * Used by the ShowRewardVideoAd overload that drops the revenue value; OnRewardRevListener
     * belongs to the overload that forwards it.
     */
    public interface OnRewardListener {
        public void onReward();
    }

    public interface OnRewardRevListener {
        public void onReward(double revenue);
    }

    /**
     * 激励视频是否就绪（1）
     *
     * @param eventkey
     * @return
     */
    public static boolean RewardAdIsReady(String eventkey) {
        // Runs synchronously on the caller's thread, unlike the Show methods, which are posted.
        return LanvotecApplication.RewardAdIsReady(eventkey);

    }


    /**
     * 插页视频是否就绪（1）
     *
     * @param eventkey
     * @return
     */
    public static boolean InterstitialIsReady(String eventkey) {
        return LanvotecApplication.InterstitialIsReady(eventkey);

    }


    /**
     * 插页视频-安全模式（1）
     */
    public static boolean InterstitialIsReady(String eventkey, boolean isSafe) {
        // isSafe is forwarded unchanged; its effect is decided inside
        // LanvotecApplication.InterstitialIsReady.
        return LanvotecApplication.InterstitialIsReady(eventkey, isSafe);

    }

    /**
     * 显示激励视频广告
     *
     * @param eventkey
     * @param listener
     */
    public static void ShowRewardVideoAd(final String eventkey, final OnRewardListener listener) {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The current Activity is read when the posted task runs, not when
                // ShowRewardVideoAd was called, and it is passed on even if it is null.
                Activity gactivity = OkApplication.getCurrentActivity();
                LanvotecApplication.ShowRewardVideoAd(eventkey, gactivity, new LanvotecApplication.OnRewardListener() {
                    @Override
                    public void onReward(double rev) {

                        // The revenue reported by LanvotecApplication is discarded here; the
                        // caller only learns that a reward was granted.
                        if (listener != null) {
                            listener.onReward();
                        }
                    }
                });
            }
        });


    }

    /**
     * 显示激励视频广告，回调带收益
     *
     * @param eventkey
     * @param listener
     */
    public static void ShowRewardVideoAd(final String eventkey, final OnRewardRevListener listener) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Activity gactivity = OkApplication.getCurrentActivity();
                LanvotecApplication.ShowRewardVideoAd(eventkey, gactivity, new LanvotecApplication.OnRewardListener() {
                    @Override
                    public void onReward(double revenue) {

                        // Same flow as the overload above, except that the revenue double reaches
                        // the caller unchanged.
                        if (listener != null) {
                            listener.onReward(revenue);
                        }
                    }
                });
            }
        });

    }


    /**
     * 显示插页视频广告
     *
     * @param eventkey
     * @param listener
     */
    public static void ShowInterstitialAd(final String eventkey, final OnInterstitialListener listener) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The Activity is resolved at run time, as in ShowRewardVideoAd, and passed
                // through even when null.
                Activity gactivity = OkApplication.getCurrentActivity();
                LanvotecApplication.ShowInterstitialAd(eventkey, gactivity, new LanvotecApplication.OnInterstitialListener() {
                    @Override
                    public void onClosed() {

                        if (listener != null) {
                            listener.onClosed();
                        }
                    }
                });
            }});


    }

    /**
     * 显示插页广告(安全模式)
     *
     * @param eventkey
     * @param isSafe
     * @param listener
     */
    public static void ShowInterstitialAd(final String eventkey, final boolean isSafe, final OnInterstitialListener listener) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                Activity gactivity = OkApplication.getCurrentActivity();
                // The isSafe flag goes to the LanvotecApplication overload that takes it; the
                // close callback is handled as in the plain interstitial call.
                LanvotecApplication.ShowInterstitialAd(eventkey, gactivity, isSafe, new LanvotecApplication.OnInterstitialListener() {
                    @Override
                    public void onClosed() {

                        if (listener != null) {
                            listener.onClosed();
                        }
                    }
                });
            }
        });
    }


    public static void ShowOpenAd() {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // This method takes no listener, so the caller gets nothing back; null is passed
                // as LanvotecApplication.ShowOpenAd's single argument.
                LanvotecApplication.ShowOpenAd(null);


            }
        });


    }

    /**
     * 加载开屏广告缓存
     */
    public static void LoadOpenAd() {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // Only queues the load on the UI thread; whether a cached ad exists afterwards is
                // not reported back.
                LanvotecApplication.LoadOpenAd();

            }
        });

    }


    /*参数：
    width
    height
    isbottom-顶部还是底部
    margin-边距
    left-左边距*/
    public static void CreateBanner(final int width, final int height, final boolean isbottom, final int margin, final int left) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // All five values are forwarded unchanged; LanvotecApplication.CreateBanner
                // decides their units and how isbottom, margin and left position the banner.
                LanvotecApplication.CreateBanner(width, height, isbottom, margin, left);

            }
        });

    }


    public static void ClearBanner() {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.ClearBanner();
            }
        });


    }


    public static void Event(String platform, String eventname, String eventjson) {


        // Event is not posted, so LanvotecApplication.Event runs on whatever thread the caller
        // uses.
        LanvotecApplication.Event(platform, eventname, eventjson);
    }


    /**
     * 广告收益上报
     *
     * @param billid
     * @param total
     * @param code
     */
    public static void RevenueEvent(String billid, double total, String code) {
        // The first argument is always an empty string here, and the token comes from the shared
        // config's event_adv_token, which init copies from its JSON; after an init whose JSON
        // lacked that key, the token passed is null.
        LanvotecApplication.RevenueEvent("", billid, total, code, LanvotecApplication.config.event_adv_token);
    }

    public interface LanvotecCashoutListener {
        public void onResult(boolean isok);
    }

    /**
     * 提现（1）
     *
     * @param jsonproduct
     * @param mincash
     * @param intervaldays-间隔天数
     * @param max
     * @param revenue
     * @param listener
     */
    public static void CashOut(final String jsonproduct, final int mincash, final int intervaldays, final int max, final double revenue, final LanvotecCashoutListener listener) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // Parsing happens inside the posted task, so a malformed jsonproduct fails on the
                // UI thread rather than in CashOut itself.
                CashOutData _cashoutdata = JSON.parseObject(jsonproduct, CashOutData.class);


                // mincash, intervaldays, max and revenue pass through unchanged, and the current
                // Activity is read when the task runs.
                LanvotecApplication.CashOut(OkApplication.getCurrentActivity(), _cashoutdata, mincash, intervaldays, max, revenue, new LanvotecApplication.OnLanvotecCashoutListener() {
                    @Override
                    public void onLanvotecCashout(boolean isok) {

                        if (listener != null) listener.onResult(isok);
                    }
                });

            }
        });


    }

    public interface OnGetGoldCashOutListener {
        public void onResult(String jsondata);
    }

    //获取数据
    public static void GetGoldCashOut(final OnGetGoldCashOutListener listener) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                HTTPSUtils.HttpGet(LanvotecApplication.GetDataUrl(), new HTTPSUtils.OnResponseListener() {
                    @Override
                    public void OnResponse(boolean isOk, String result) {

                        // A failed request reaches the listener as an empty string, the same value
                        // an empty successful body would give, so callers can only check for
                        // non-empty text.
                        if (isOk) {
                            if (listener != null) listener.onResult(result);
                        } else {
                            if (listener != null) listener.onResult("");
                        }


                    }


                });


            }
        });

    }


    //用户提交的提现信息
    public static void PostCashOut(final String account, final String name, final String email, final int cashouttype, final double gold) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // cashouttype is used as an index into CashoutType.values(), so 0 selects the
                // first constant in declaration order; a negative value, or one not below the
                // constant count, throws ArrayIndexOutOfBoundsException in the posted task, and
                // PostCashOut is never called.
                LanvotecApplication.CashoutType _cashouttype = LanvotecApplication.CashoutType.values()[cashouttype];

                LanvotecApplication.PostCashOut(account, name, email, _cashouttype, gold);
            }
        });

    }

    public interface OnPayListener {

        public void onPayed(String orderid, String productid);

        public void onError(int errorcode, String message);
    }

    /**
     * 支付
     *
     * @param jsonstr
     */
    public static void Pay(final String jsonstr, final OnPayListener callback) {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The order JSON is parsed into an Order on the UI thread, and that Order is what
                // LanvotecApplication.Pay receives.
                final Order _LanvotecOrder = JSON.parseObject(jsonstr, Order.class);
                LanvotecApplication.Pay(_LanvotecOrder, new LanvotecApplication.PayCallback() {
                    public void onPayed(String orderid, String productid) {

                        // Both outcomes are forwarded as-is; with a null callback the payment
                        // still runs, but its result is dropped.
                        if (callback != null) callback.onPayed(orderid, productid);


                    }

                    @Override
                    public void onError(int errorcode, String message) {
                        if (callback != null) callback.onError(errorcode, message);
                    }
                });
            }
        });


    }

    /**
     * 查询所有交易
     *
     * @param callback
     */
    public static void QueryAllPurchases(final OnPayListener callback) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {


                // Reuses Pay's callback shape, so results arrive through onPayed and onError just
                // as for a payment.
                LanvotecApplication.QueryAllPurchases(new LanvotecApplication.PayCallback() {
                    public void onPayed(String orderid, String productid) {
                        if (callback != null) callback.onPayed(orderid, productid);

                    }

                    @Override
                    public void onError(int errorcode, String message) {
                        if (callback != null) callback.onError(errorcode, message);
                    }
                });
            }
        });

    }

    /**
     * 好评
     */
    public static void GGAppReview() {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.GGAppReview();


            }
        });


    }

    /**
     * 是否可以支付
     *
     * @return
     */
    public static boolean CanPay() {
        // Synchronous, like CheckLogin below, so it is answered on the caller's thread.
        return LanvotecApplication.CanPay();

    }


    /**
     * 是否登录
     *
     * @return
     */
    public static boolean CheckLogin() {
        return LanvotecApplication.CheckLogin();

    }


    /**
     * Login results are split by code: onSuccess carries the uid, and onFail carries the error
     * text.
     */
    public interface OnLoginCallback {

        public void onSuccess(int code, String uid);

        public void onFail(int code, String error);


    }

    /**
     * 拉去登录
     *
     * @param canbeclose
     * @param listener
     */
    public static void Login(final boolean canbeclose, final OnLoginCallback listener) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // canbeclose is forwarded unchanged to ShowLogin.
                LanvotecApplication.ShowLogin(canbeclose, new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean isok, LoginResult result) {

                        if (listener != null) {
                            // Success is decided by result.code alone, and the isok flag is
                            // ignored: code 1 calls onSuccess(1, uid), while any other code, such
                            // as 0, calls onFail with that code and result.error.
                            if (result.code == 1) {
                                listener.onSuccess(result.code, result.uid);
                            } else {
                                listener.onFail(result.code, result.error);
                            }

                        }
                    }
                });
            }
        });

    }


    /**
     * GG登录
     */
    public static void GGLogin(final OnLoginCallback listener) {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                LanvotecApplication.GGLogin(new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean isok, LoginResult result) {

                        if (listener != null) {
                            // Same code-1 rule as Login; with a null listener the result is never
                            // read.
                            if (result.code == 1) {
                                listener.onSuccess(result.code, result.uid);
                            } else {
                                listener.onFail(result.code, result.error);
                            }

                        }
                    }
                });
            }
        });

    }

    public static void GGLogout() {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // The call here is GGLoginOut, distinct from the LoginOut used by Logout below.
                LanvotecApplication.GGLoginOut();

            }
        });

    }


    /**
     * 游客登录
     */
    public static void GuestLogin(final OnLoginCallback listener) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.GuestLogin(new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean isok, LoginResult result) {

                        if (listener != null) {
                            if (result.code == 1) {
                                // Guest login follows the same split on result.code as the other
                                // login calls.
                                listener.onSuccess(result.code, result.uid);
                            } else {
                                listener.onFail(result.code, result.error);
                            }

                        }
                    }
                });
            }
        });

    }

    /**
     * 退出登录
     */
    public static void Logout() {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                LanvotecApplication.LoginOut();

            }
        });
    }


    /**
     * Adjust
     *
     * @param key
     * @param value
     */
    public static void addSessionCallbackParameter(final String key, final String value) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // Adjust's session parameter is added from the UI thread, and this method returns
                // before it is set.
                Adjust.addSessionCallbackParameter(key, value);
            }
        });
    }


    public interface OnGetOfferwallListener {

        public void onCredited(int amount);


    }

    public interface OnOfferwallListener {
        public void onClosed();


    }


    public static void GetOfferwall(int current_medianame, final OnGetOfferwallListener listener) {

    }

    public static void ShowOfferwall(int current_medianame, final OnOfferwallListener listener) {

    }


    public interface OnGetStringListener {

        public void onResult(String adid);

    }

    /**
     * 获取google的adid
     */
    public static void GetGoogleAdid(final  OnGetStringListener callback) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {

                // The advertising id arrives through an ActionCallback and is handed on unchanged,
                // possibly after this method has returned.
                LanvotecApplication.getGoogleAdid(new ActionCallback<String>() {
                    @Override
                    public void onResult(String result) {

                        if(callback!=null) callback.onResult(result);
                    }
                });
            }
        });
    }


    /**
     * 获取AndroidId
     *
     * @return
     */
    public static String GetAndroidId() {

        // Returned synchronously on the caller's thread, unlike GetGoogleAdid, which needs a
        // callback.
        return LanvotecApplication.getAndroidId();
    }


    /**
     * unity获取adjustid
     */
    public static String GetAdjustIdFromLocal() {

        // Returns whatever getAdidFromLocal gives, synchronously on the caller's thread.
        return LanvotecApplication.getAdidFromLocal();
    }

    /**
     * 创建channel
     */
    public static void CreateChannel() {

        // Passes null and the fixed channel id "chid", and is not posted to the UI thread.
        FCMService.CreateChannel(null, "chid");
    }


    public static String GetFCMToken() {

        // A null token is returned as an empty string, so callers never receive null from this
        // method.
        if (LanvotecApplication.FCMToken != null)
            return LanvotecApplication.FCMToken;
        else
            return "";
    }


    /**
     * 是否有推送权限
     *
     * @return
     */
    public static boolean hasNotificationPermission() {
        return FCMService.hasNotificationPermission();
    }


    /**
     * 请求推送权限
     */
    public static void RequestNotificationPermission() {

        // Called with null and without posting to the UI thread; the outcome is not reported back,
        // so callers recheck with hasNotificationPermission.
        FCMService.requestNotificationPermission(null);
    }


    public interface OnqueryProductInfoListener {

        public void onQuery(String jsonstr);

    }


    /**
     * queryProductInfo
     *
     * @param jsonstr---里面为一个为String连接商品ID
     */
    public static void queryProductInfo(final String jsonstr, final OnqueryProductInfoListener callback) {

        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> jsonmap;
                List<String> tmplist = new ArrayList<String>();

                // The JSON must be an object; its keys are ignored and only its values are used.
                jsonmap = JSON.parseObject(jsonstr, Map.class);

                for (Object obj : jsonmap.values()) {

                    // Each value becomes its toString text, so a number value such as 5 becomes
                    // "5"; empty strings are dropped, so {"a":"sku1","b":""} yields the list
                    // [sku1].
                    String str = obj.toString();

                    if (!str.isEmpty()) tmplist.add(str);
                }

                // The filtered id list may be empty if every value was empty; it is passed on
                // regardless.
                LanvotecApplication.queryProductInfo(tmplist, new LanvotecApplication.queryProductInfoCallback() {
                    @Override
                    public void onQuery(String jsonstr) {

                        if (callback != null) callback.onQuery(jsonstr);
                    }
                });
            }
        });

    }


    /**
     * GDRP
     */
    public static void ShowGDRP() {


        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {


                Activity gactivity = OkApplication.getCurrentActivity();

                // Without a current Activity, ShowGDRP is skipped silently; otherwise it is called
                // with the flag true.
                if (gactivity != null) {


                    LanvotecApplication.ShowGDRP(gactivity, true);

                }
            }
        });
    }
}
