/*
 * Drives the SDK's login paths against the backend through both LanvotecApplication and the
 * LanvotecUnity wrapper: guest, account logins with a type code, the Google sign-in screen, kept
 * sign-ins, logout and the in-app review prompt. Before each test, startAndInit brings up the
 * backend and DebugActivity, waits for init, then clears the Facebook token and Google sign-in, so
 * no account carries over into ShowLogin or CheckLogin. Results from the shared callback pile up
 * in arrival order and are read by index, so the order of calls inside a test matters.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.ui.GGLoginActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.VendorBackend;

/**
 * Runs in name order: after the refused login later in the run, GuestLogin logs in at the
 * backend again.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    private VendorBackend backend;
    private Activity game;
    private String guestUid;
    /**
     * Every LoginResult the shared callback receives, in arrival order. JUnit makes a new instance
     * for each test, so indexes start at 0 in every test.
     */
    private final List<LoginResult> results = new ArrayList<>();
    private final LanvotecApplication.LoginCallback callback = new LanvotecApplication.LoginCallback() {
        @Override
        public void onResult(boolean isok, LoginResult result) {
            results.add(result);
        }
    };

    @Before
    public void startAndInit() {
        backend = Host.backend();
        game = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The guest uid is the adid from init; guest and account logins below are expected to
        // return this same uid.
        guestUid = Host.awaitInit().adid;
        // Both sign-outs run after init, so a Facebook token or Google account left by an earlier
        // test cannot decide ShowLogin or CheckLogin here.
        AccessToken.setCurrentAccessToken(null);
        LanvotecApplication.GGLoginOut();
    }

    /** A Unity login listener that keeps the code it gets, success or failure. */
    private static LanvotecUnity.OnLoginCallback keepsCode(final int[] code) {
        return new LanvotecUnity.OnLoginCallback() {
            @Override
            public void onSuccess(int result, String uid) {
                code[0] = result;
            }

            @Override
            public void onFail(int result, String error) {
                code[0] = result;
            }
        };
    }

    /**
     * Counts backend requests on the login path /api/userv3.php, so a test can tell whether a
     * login went over the network.
     */
    private long logins() {
        return backend.requests.stream().filter(r -> r.startsWith("/api/userv3.php")).count();
    }

    @Test
    public void accountAndGuestLoginsAtTheBackend() {
        long before = logins();
        // The guest login answers from what init stored: results gets the init adid at once, and
        // the backend login count stays unchanged.
        LanvotecApplication.GuestLogin(callback);
        assertEquals(guestUid, results.get(0).uid);
        assertEquals(before, logins());

        final int[] unity = new int[1];
        LanvotecUnity.GuestLogin(keepsCode(unity));
        // The Unity guest login reports success as code 1; the wait polls the kept code until it
        // becomes 1.
        Host.waitUntil("unity guest", () -> unity[0] == 1, 5000);

        // a Facebook id is bound to the guest's uid, and gets it again
        LanvotecApplication.UserLogin("fb-1", "fb-token", 1, callback);
        Host.waitUntil("facebook login", () -> results.size() == 2, 10000);
        assertEquals(1, results.get(1).code);
        assertEquals(guestUid, results.get(1).uid);
        // The login request carries the guest uid, the account id, its token, and the third
        // UserLogin argument as ltype=1.
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("&uid=" + guestUid) && r.contains("&aid=fb-1")
                && r.contains("&token=fb-token") && r.contains("&ltype=1")));

        // a callback that throws is called once, and the login sent once
        long sent = logins();
        final int[] calls = new int[1];
        LanvotecApplication.UserLogin("fb-1", "fb-token", 1, new LanvotecApplication.LoginCallback() {
            @Override
            public void onResult(boolean isok, LoginResult result) {
                calls[0]++;
                throw new IllegalStateException("the game's callback fails");
            }
        });
        Host.waitUntil("throwing callback", () -> calls[0] == 1, 10000);
        // Lets the host run another 1.5 s after the first call, so a second call or a resent login
        // would show up before the counts are checked.
        Host.runFor(1500);
        assertEquals(1, calls[0]);
        assertEquals(sent + 1, logins());

        // With the backend stopped the request fails, and the caller gets code -99 with the error
        // text network error; the backend is then started again.
        backend.stop();
        LanvotecApplication.UserLogin("fb-1", "fb-token", 1, callback);
        Host.waitUntil("network error", () -> results.size() == 3, 20000);
        assertEquals(-99, results.get(2).code);
        assertEquals("network error", results.get(2).error);
        Host.backend();
    }

    @Test
    public void googleSignInScreenLogsInWithTypeTwo() {
        // A Google account with id g-42 and an id token, used for both successful sign-ins in this
        // test.
        GoogleSignInAccount account = new GoogleSignInAccount("g-42", "g-token", "ann@example.com", "Ann");
        // cancelled: the screen closes and the caller hears that the login failed
        LanvotecApplication.GGLogin(callback);
        // A null answer is a cancel. The failure reaches the callback before signInScreenAnswers
        // returns, with code SIGN_IN_CANCELLED. The pending _loginCallback is cleared, and
        // CheckLogin reports no login.
        Host.signInScreenAnswers(game, null);
        assertEquals(1, results.size());
        assertEquals(GoogleSignIn.SIGN_IN_CANCELLED, results.get(0).code);
        assertNull(LanvotecApplication._loginCallback);
        assertFalse(LanvotecApplication.CheckLogin());
        // Cleared so that the next login is again results.get(0).
        results.clear();

        LanvotecApplication.GGLogin(callback);
        Host.signInScreenAnswers(game, account);
        Host.waitUntil("google login", () -> results.size() == 1, 10000);
        assertEquals(1, results.get(0).code);
        // The Google path sends the account id with ltype=2; afterwards CheckLogin on both APIs
        // reports a login.
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("&aid=g-42") && r.contains("&ltype=2")));
        assertTrue(LanvotecApplication.CheckLogin());
        assertTrue(LanvotecUnity.CheckLogin());
        String googleUid = results.get(0).uid;

        // signed in: ShowLogin logs in straight away, with the same uid
        LanvotecApplication.ShowLogin(true, callback);
        Host.waitUntil("kept google login", () -> results.size() == 2, 10000);
        assertEquals(googleUid, results.get(1).uid);
        // No activity was started, so the kept Google account was used without opening the sign-in
        // screen.
        assertNull(shadowOf(game).getNextStartedActivity());

        // GGLoginOut clears the last signed-in account and leaves its logout message in
        // impDataStr.
        LanvotecApplication.GGLoginOut();
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        assertEquals("已成功登出谷歌帐号", LanvotecApplication.impDataStr);

        // a Facebook token: type 1
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-9"));
        // With no Google account but a current Facebook token, ShowLogin logs in with that token's
        // user id fb-9 as ltype 1.
        LanvotecApplication.ShowLogin(false, callback);
        Host.waitUntil("facebook login", () -> results.size() == 3, 10000);
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("&aid=fb-9") && r.contains("&ltype=1")));
        LanvotecUnity.Logout();
        // Logout gets 100 ms of host time before its effects are checked: the Facebook token is
        // gone and CheckLogin is false.
        Host.runFor(100);
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(LanvotecApplication.CheckLogin());

        // no account: ShowLogin opens the sign-in screen, and the Unity wrapper gets its result
        final String[] unity = new String[1];
        LanvotecUnity.Login(true, new LanvotecUnity.OnLoginCallback() {
            @Override
            public void onSuccess(int code, String uid) {
                unity[0] = uid;
            }

            @Override
            public void onFail(int code, String error) {
                unity[0] = error;
            }
        });
        Host.runFor(100);
        // Once the host has run, the true passed to Login shows up in _loginCanClose.
        assertTrue(LanvotecApplication._loginCanClose);
        Host.signInScreenAnswers(game, account);
        Host.waitUntil("unity login", () -> unity[0] != null, 10000);
        // The Unity success callback gets the same uid as the first Google login, because the same
        // account signed in.
        assertEquals(googleUid, unity[0]);

        // a kept login that the backend refuses (no id token): the caller hears it; then logged out, and the screen opens
        LanvotecUnity.GGLogout();
        final int[] refused = new int[1];
        LanvotecUnity.GGLogin(keepsCode(refused));
        Host.runFor(100);
        // This account has no id token, so the backend refuses it and the Unity caller gets -2,
        // yet the account stays signed in, as the next assertion shows.
        Host.signInScreenAnswers(game, new GoogleSignInAccount("g-7", null, null, "Bo"));
        Host.waitUntil("refused", () -> refused[0] == -2, 10000);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));
        // ShowLogin first tries the kept account, is refused, signs out and opens GGLoginActivity.
        // results is still at three when the screen opens.
        LanvotecApplication.ShowLogin(false, callback);
        Host.waitUntil("screen opened", () -> GoogleSignIn.getLastSignedInAccount(game) == null, 10000);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(GGLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, results.size());
    }

    @Test
    public void appReviewLaunchesOnTheCurrentActivity() {
        // The direct call launches the review flow on the current activity at once. The Unity call
        // needs 100 ms of host time before its launch is counted, giving two launches on game.
        LanvotecApplication.GGAppReview();
        assertEquals(game, ReviewManagerFactory.launchedOn.get(ReviewManagerFactory.launchedOn.size() - 1));
        LanvotecUnity.GGAppReview();
        Host.runFor(100);
        assertEquals(2, ReviewManagerFactory.launchedOn.stream().filter(a -> a == game).count());
    }
}
