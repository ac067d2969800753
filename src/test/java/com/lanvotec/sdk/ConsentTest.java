package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentStatus;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.ui.GDPRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * The three forced flows share one app, so each step starts from the consent state the step
     * before it left.
     */
    @Test
    public void forcedConsentRunsTheDebugEeaFlowAndSetsConsent() {
        // The backend has to be up first, because init does not report until the backend answers.
        Host.backend();
        Activity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Host.awaitInit();
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        // the init's own run: outside the EEA consent is not required
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, info.getConsentStatus());

        // true forces the flow in the EEA debug geography, so the form is shown even though init
        // found consent not required.
        LanvotecApplication.ShowGDRP(activity, true);
        // The form's callbacks are posted to the main looper, and 200 ms of real time lets them
        // run.
        Host.runFor(200);
        assertEquals(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA, UserMessagingPlatform.getDebugGeography());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, info.getConsentStatus());
        assertEquals(ConsentStatus.PERSONALIZED, com.google.ads.consent.ConsentInformation.getInstance(activity).getConsentStatus());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));

        // Withdrawing by hand moves both the legacy consent status and AppLovin to no consent.
        LanvotecApplication.setConsent(false, activity);
        assertEquals(ConsentStatus.NON_PERSONALIZED, com.google.ads.consent.ConsentInformation.getInstance(activity).getConsentStatus());
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));

        // the Unity call forces the flow again: reset first, then consent
        LanvotecUnity.ShowGDRP();
        Host.runFor(200);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, info.getConsentStatus());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));

        // the form can't be shown: nobody answered, so consent is not recorded as given
        UserMessagingPlatform.formError = new FormError(2, "No form.");
        LanvotecApplication.ShowGDRP(activity, true);
        Host.runFor(200);
        // REQUIRED, not OBTAINED: the forced reset drops the earlier consent, and nothing replaces
        // it.
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, info.getConsentStatus());
        assertEquals(ConsentStatus.NON_PERSONALIZED, com.google.ads.consent.ConsentInformation.getInstance(activity).getConsentStatus());
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void gdprScreenLoadsThePolicyAndReportsTheAnswer() {
        final List<Boolean> answers = new ArrayList<>();
        // The callback is static, so it is set before either screen is built. It collects the
        // answers in click order.
        LanvotecApplication.mGDPRAuthCallback = new LanvotecApplication.GDPRAuthCallback() {
            @Override
            public void onAuthResult(boolean agree) {
                answers.add(agree);
            }
        };
        GDPRActivity agree = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        WebView web = agree.findViewById(R.id.gdpr_webview);
        // The policy page is whatever gdpr_url holds when the screen is created.
        assertEquals(LanvotecApplication.gdpr_url, shadowOf(web).getLastLoadedUrl());
        agree.findViewById(R.id.gdpr_policy_agree_view).performClick();
        assertTrue(agree.isFinishing());

        GDPRActivity reject = Robolectric.buildActivity(GDPRActivity.class).setup().get();
        reject.findViewById(R.id.gdpr_policy_reject_view).performClick();
        assertTrue(reject.isFinishing());
        assertEquals(2, answers.size());
        assertTrue(answers.get(0));
        assertFalse(answers.get(1));
    }
}
