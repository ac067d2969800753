/*
 * A test console in which buttons call SDK features: banner toggling, reward, interstitial and
 * app-open ads, the mediation test suite, guest and account logins and logout, a store purchase
 * and a purchase query, the consent screen and the review prompt. Results appear as toasts, log
 * lines, or text written to the shared LanvotecApplication.impDataStr. A scheduled callback
 * started in onCreate copies that text into txtMsg whenever it changes. It does so only while the
 * activity is started, as tracked by isLive in onStart and onStop, and it cancels its timer once
 * the activity is destroyed.
 */
package com.lanvotec.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.LanvotecUnity;
import com.lanvotec.sdk.LoginResult;
import com.lanvotec.sdk.Order;
import com.lanvotec.sdk.R;
import com.lanvotec.sdk.utils.ThreadUtils;
import com.lanvotec.sdk.utils.ToastUtils;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class DebugActivity extends AppCompatActivity {

    private static String TAG = "DebugActivity";

    /**
     * Records whether this screen last created a banner, so the same button alternates between
     * creating and clearing.
     */
    private boolean isShow = false;

    /**
     * Incremented on every reward or interstitial press, and shared by both buttons. Each request
     * therefore uses a new placement string such as DebugActivity1, then DebugActivity2.
     */
    private int count = 0;

    /**
     * The text last copied into txtMsg. It starts empty, and the poller writes only when
     * impDataStr differs from it.
     */
    private String lastMsg = "";

    /**
     * True between onStart and onStop. While it is false the poller skips its update but keeps
     * running.
     */
    private boolean isLive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

        String ver = "3.0.5";
        TextView verText = findViewById(R.id.txtVer);
        verText.setText(ver);


        Button bannerBtn = findViewById(R.id.banner);
        bannerBtn.setEnabled(true);
        bannerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    // The flag and label change before the SDK call, so the button alternates even
                    // if no banner actually appears.
                    isShow = true;
                    LanvotecApplication.CreateBanner(320, 50, false, 50, 0);

                    bannerBtn.setText("关闭横副广告");
                } else {
                    isShow = false;
                    LanvotecApplication.ClearBanner();

                    bannerBtn.setText("播放横副广告");
                }

            }
        });

        Button btn = findViewById(R.id.login);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // An ad is shown only if it is ready. A press that finds no ad still uses up a
                // count value, so the next press asks with a new string.
                if (LanvotecApplication.RewardAdIsReady("DebugActivity" + count)) {
                    LanvotecApplication.ShowRewardVideoAd("DebugActivity" + count, DebugActivity.this, new LanvotecApplication.OnRewardListener() {
                        @Override
                        public void onReward(double amount) {
                            Toast.makeText(getApplicationContext(), "发放奖励", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        btn = findViewById(R.id.login2);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // Same readiness check as the reward button, using the same counter.
                if (LanvotecUnity.InterstitialIsReady("DebugActivity" + count)) {
                    LanvotecUnity.ShowInterstitialAd("DebugActivity" + count, new LanvotecUnity.OnInterstitialListener() {
                        @Override
                        public void onClosed() {
                            Toast.makeText(getApplicationContext(), "插屏广告关闭", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        btn = findViewById(R.id.openad);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LanvotecApplication.ShowOpenAd(DebugActivity.this);

            }
        });
        btn = findViewById(R.id.offerwallironsource);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MediationTestSuite.launch(DebugActivity.this);

            }
        });
        btn = findViewById(R.id.offerwalltapjoy);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Performs a guest login and logs the uid from the returned result.
                LanvotecApplication.GuestLogin(new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean is_ok, LoginResult res) {
                        Log.d("游戏登陆测试", res.uid);
                    }
                });

            }
        });
        btn = findViewById(R.id.ggreview);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LanvotecApplication.GGAppReview();

            }
        });
        btn = findViewById(R.id.googlepay);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A test order with a fixed product and user. devOrderCode comes from
                // getRandomIdByUUId, so each press makes a separate order code.
                Order od = new Order();
                od.productId = "com.and.zombieblast.beginnersbundle";
                od.user = "abc";

                od.devParams = "a=1&b=2";
                od.serverName = "s1";
                od.devOrderCode = LanvotecApplication.getRandomIdByUUId();
                LanvotecApplication.Pay(od, new LanvotecApplication.PayCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d(TAG, code + desc);
                    }

                    @Override
                    public void onPayed(String devOrderCode,String pid) {
                        Log.d(TAG, devOrderCode+pid);
                        ToastUtils.showToast("谷歌内购,订单发货： " + devOrderCode+" id:"+pid);
                    }
                });

            }
        });
        btn = findViewById(R.id.googleorder);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for existing purchases and shows each one the query reports through
                // onPayed, with its order code and product id.
                LanvotecApplication.QueryAllPurchases(new LanvotecApplication.PayCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d(TAG, code + desc);
                    }

                    @Override
                    public void onPayed(String devOrderCode,String pid) {
                        Log.d(TAG, devOrderCode+pid);
                        ToastUtils.showToast("谷歌订单查询,补单发货： " + devOrderCode+" id:"+pid);
                    }
                });

            }
        });
        btn = findViewById(R.id.gdprtest);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LanvotecApplication.ShowGDRP(DebugActivity.this, true);

            }
        });

        btn = findViewById(R.id.debuglogin);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LanvotecApplication.GGLogin(new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean is_ok, LoginResult result) {
                        // Result code 1 counts as success, as it does in GGLoginActivity. Any
                        // other code logs the error text.
                        if (result.code == 1) {
                            Log.d(TAG, " login success " + result.code + "  " + result.uid);
                        } else {
                            Log.d(TAG, " login fail " + result.code + "  " + result.error);
                        }
                    }
                });

            }
        });

        btn = findViewById(R.id.debuglogout);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LanvotecApplication.GGLoginOut(); 

            }
        });

        btn = findViewById(R.id.btnPlayLocalVideo);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn = findViewById(R.id.btnPlayNetVideo);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn = findViewById(R.id.meddebuger);
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When max is null, the notice goes into impDataStr instead, and the poller shows
                // it in txtMsg while the screen is visible.
                if (LanvotecApplication.max != null) {
                    LanvotecApplication.max.ShowMediationDebugger();
                } else {
                    LanvotecApplication.impDataStr = "MAX 尚未初始化 无法使用MAX聚合调试器";
                }

            }
        });



        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The poller first checks isDestroyed and cancels its own timer, so polling stops when
        // this screen is destroyed. It then returns early while the activity is stopped.
        ThreadUtils.Scheduler(new ThreadUtils.SchedulerCallback() {
            @Override
            public void run(Timer timer, int execCount) {
                if (isDestroyed()) {
                    timer.cancel();
                    return;
                }
                if (!isLive)
                    return;

                // Empty text is skipped, and the compareTo check keeps txtMsg from being rewritten
                // with the same message on every tick.
                if (!TextUtils.isEmpty(LanvotecApplication.impDataStr)) {
                    if (LanvotecApplication.impDataStr.compareTo(lastMsg) != 0) {
                        lastMsg = LanvotecApplication.impDataStr;

                        TextView txtMsg = findViewById(R.id.txtMsg);
                        txtMsg.setText(lastMsg);
                    }
                }
            }
        }, 500, 500);


    }




    @Override
    protected void onStart() {
        super.onStart();

        isLive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        isLive = false;
    }

    /**
     * Finds the nested class of packageName.R whose part after '$' equals ResName, so "drawable"
     * matches R$drawable. It maps each public field name to its value. A name with no match gives
     * an empty map, and any reflection failure is logged and also gives an empty map.
     */
    private static Map<String, Object> getResourceIDsByName(String ResName, String packageName) {
        Field[] drawableFields = null;
        Map<String, Object> mResString = new HashMap<String, Object>();
        try {
            Class[] classes = Class.forName(packageName + ".R").getClasses();
            Class desireClass = null;
            for (int i = 0; i < classes.length; ++i) {

                // Binary names of nested classes look like pkg.R$string. Splitting on a literal
                // '$' gives the simple name at index 1, and names without '$' are skipped.
                String[] nameParts = classes[i].getName().split("\\$");
                if (nameParts.length < 2) {
                    continue;
                }
                if (nameParts[1].equals(ResName)) {
                    desireClass = classes[i];
                    break;
                }
            }

            if (desireClass != null)
                drawableFields = desireClass.getFields();

            if (drawableFields != null) {
                for (int i = 0; i < drawableFields.length; i++) {
                    String resourceName = drawableFields[i].getName();
                    // get(null) reads a static field, so no R instance is needed.
                    mResString.put(resourceName, drawableFields[i].get(null));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            mResString = new HashMap<String, Object>();
        }


        return mResString;
    }

}
