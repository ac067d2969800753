package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.StandInPlayStore;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.UserMessagingPlatform;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.VendorBackend;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

    /**
     * All buttons are clicked in one app, because later clicks need init to be done and the ads
     * loaded.
     */
    @Test
    public void everyButtonDoesWhatItsHandlerCalls() {
        VendorBackend backend = Host.backend();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.awaitInit();
        LanvotecApplication.ShowDebugger();
        // ShowDebugger starts DebugActivity from the game's activity. The screen is built from
        // that same intent.
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class, shown).setup();
        DebugActivity debug = controller.get();
        assertEquals("3.0.5", ((TextView) debug.findViewById(R.id.txtVer)).getText().toString());
        // The ad buttons only finish when rewarded, interstitial and the first open ad are ready.
        // Loading runs on worker threads in real time, hence up to 10 s.
        Host.waitUntil("ads loaded", () -> LanvotecApplication.OriRewardIsReady() && LanvotecApplication.OriInterstitialIsReady()
                && !LanvotecApplication.config.openad.isEmpty() && LanvotecApplication.config.openad.get(0).OriIsReady(), 10000);

        Button banner = debug.findViewById(R.id.banner);
        // The banner button toggles, and each click flips its label.
        banner.performClick();
        assertEquals("关闭横副广告", banner.getText().toString());
        banner.performClick();
        assertEquals("播放横副广告", banner.getText().toString());

        // login ends in the reward toast and login2 in the interstitial toast, each once its ad
        // flow has finished.
        debug.findViewById(R.id.login).performClick();
        Host.waitUntil("reward toast", () -> "发放奖励".equals(ShadowToast.getTextOfLatestToast()), 5000);
        debug.findViewById(R.id.login2).performClick();
        Host.waitUntil("interstitial toast", () -> "插屏广告关闭".equals(ShadowToast.getTextOfLatestToast()), 5000);

        debug.findViewById(R.id.openad).performClick();
        // The open ad can only be seen through the AD ENTER event it hands to Adjust.
        Host.waitUntil("open ad shown", () -> Host.hasEvent("type=AD&name=AdMob Network&adt=OpenAd&value=ENTER"), 5000);
        debug.findViewById(R.id.offerwallironsource).performClick();
        assertEquals(1, MediationTestSuite.launchCount);
        // Guest logins are counted before the offerwalltapjoy click.
        long logins = backend.requests.stream().filter(r -> r.startsWith("/api/userv3.php")).count();
        debug.findViewById(R.id.offerwalltapjoy).performClick();
        // The count is unchanged, so that click made no login request.
        assertEquals(logins, backend.requests.stream().filter(r -> r.startsWith("/api/userv3.php")).count());
        debug.findViewById(R.id.ggreview).performClick();
        assertTrue(ReviewManagerFactory.launchedOn.contains(debug));

        debug.findViewById(R.id.googlepay).performClick();
        // googlepay stores the product id in the "order" data.
        assertTrue(DataUtils.getData("order").contains("com.and.zombieblast.beginnersbundle"));
        StandInPlayStore.addPurchase("com.and.zombieblast.beginnersbundle", false);
        // The order check finds the purchase added above and reports it in a toast with its number
        // and id.
        debug.findViewById(R.id.googleorder).performClick();
        Host.waitUntil("order toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .matches("谷歌订单查询,补单发货： [0-9]+ id:com.and.zombieblast.beginnersbundle"), 10000);
        debug.findViewById(R.id.gdprtest).performClick();
        Host.runFor(200);
        assertEquals(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA, UserMessagingPlatform.getDebugGeography());

        debug.findViewById(R.id.debuglogin).performClick();
        // The sign-in screen hands back this account. Logging out must then clear it and set
        // impDataStr.
        Host.signInScreenAnswers(debug, new GoogleSignInAccount("g-1", "g-token", null, "Ann"));
        debug.findViewById(R.id.debuglogout).performClick();
        assertNull(GoogleSignIn.getLastSignedInAccount(debug));
        assertEquals("已成功登出谷歌帐号", LanvotecApplication.impDataStr);

        // the MAX debugger without MAX: its message reaches the message line while the screen is started
        debug.findViewById(R.id.meddebuger).performClick();
        TextView msg = debug.findViewById(R.id.txtMsg);
        // impDataStr reaches the message line through a repeated refresh, not at once.
        Host.waitUntil("message line", () -> LanvotecApplication.impDataStr.equals(msg.getText().toString()), 5000);
        assertEquals("MAX 尚未初始化 无法使用MAX聚合调试器", msg.getText().toString());

        // Once the screen is stopped, the refresh must stop copying impDataStr. 1200 ms of real
        // time would show a late copy.
        controller.pause().stop();
        LanvotecApplication.impDataStr = "while stopped";
        Host.runFor(1200);
        assertEquals("MAX 尚未初始化 无法使用MAX聚合调试器", msg.getText().toString());
    }
}
