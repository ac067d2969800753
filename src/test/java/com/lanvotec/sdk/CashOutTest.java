/*
 * Checks the cash-out flow under Robolectric against the backend started by Host. CashOut compares
 * the player's coins, login days and watched videos with a tier and opens either a failure dialog
 * or the form. The form opens a confirm dialog, and only a confirmed submit records the cashout
 * event and calls the listener with true. Activities are built by hand from the intents the
 * shadows capture, and results are fed back with receiveResult. The tests also cover the tier list
 * fetch and its reuse, PostCashOut, and the Unity string and int forms.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotec.sdk.ui.COActivity;
import com.lanvotec.sdk.ui.COConfirmActivity;
import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import backend.VendorBackend;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

    /**
     * Kept so the last test can count its requests and stop it.
     */
    private VendorBackend backend;
    private Activity game;
    private final List<Boolean> results = new ArrayList<>();
    /**
     * Records every answer, so tests can check both the value and that it came only once.
     */
    private final LanvotecApplication.OnLanvotecCashoutListener listener = new LanvotecApplication.OnLanvotecCashoutListener() {
        @Override
        public void onLanvotecCashout(boolean iscashout) {
            results.add(iscashout);
        }
    };

    @Before
    public void start() {
        backend = Host.backend();
        // The listener field is static and would otherwise keep one set by an earlier test.
        LanvotecApplication.mCashoutListener = null;
        game = Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    private static CashOutData tier(int gold, int days, int watch) {
        CashOutData data = new CashOutData();
        data.gold = gold;
        data.days = days;
        data.watch = watch;
        return data;
    }

    private COConfirmActivity failureDialogFor(int gold, int days, int watch) {
        // Each failure case is checked against the same tier of 100 coins, 2 days and 3 videos,
        // and the dialog is built from the intent the game activity's shadow caught.
        LanvotecApplication.CashOut(game, tier(100, 2, 3), gold, days, watch, 10.0, listener);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(COConfirmActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(COConfirmActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tooFewCoinsDaysOrVideosOpenAFailureDialogWithTheNumbers() {
        // 50 coins is below 100 while 5 days and 5 videos pass, so the coin message shows with
        // only btnOk2 visible.
        COConfirmActivity coins = failureDialogFor(50, 5, 5);
        assertEquals("cash-out failure", text(coins, R.id.txtTitle));
        assertEquals("You need 100 coins to cash out", text(coins, R.id.txtContent));
        assertEquals(View.GONE, coins.findViewById(R.id.btnOk).getVisibility());
        assertEquals(View.GONE, coins.findViewById(R.id.btnCancel).getVisibility());
        assertEquals(View.VISIBLE, coins.findViewById(R.id.btnOk2).getVisibility());
        // With enough coins, 1 day against 2 gives the days message, and then 1 video against 3
        // gives the video message with the count written as 1/3.
        assertEquals("You need to login 2 days to cashout", text(failureDialogFor(100, 1, 5), R.id.txtContent));
        assertEquals("You need to watch 1/3 double rewards video to cashout", text(failureDialogFor(100, 2, 1), R.id.txtContent));
        // No failure dialog reaches the listener.
        assertTrue(results.isEmpty());
    }

    @Test
    public void confirmedCashOutSendsTheEventAndCallsTheListenerOnce() {
        // 150 is at least 100, 4 at least 2 and 6 at least 3, so the form opens showing the amount
        // 10.0.
        LanvotecApplication.CashOut(game, tier(100, 2, 3), 150, 4, 6, 10.0, listener);
        Intent toForm = shadowOf(game).getNextStartedActivity();
        ActivityController<COActivity> form = Robolectric.buildActivity(COActivity.class, toForm).setup();
        COActivity co = form.get();
        assertEquals("10.0", text(co, R.id.txtAmount));

        ShadowActivity shadowCo = shadowOf(co);
        co.findViewById(R.id.btnCashOut).performClick();
        // With every field empty the button starts nothing.
        assertNull(shadowCo.getNextStartedActivity());
        ((EditText) co.findViewById(R.id.editAccount)).setText("pp@example.com");
        ((EditText) co.findViewById(R.id.editName)).setText("Ann&amount=99");
        co.findViewById(R.id.btnCashOut).performClick();
        // Account and name alone still start nothing, because the email is needed too.
        assertNull(shadowCo.getNextStartedActivity());
        ((EditText) co.findViewById(R.id.editEmail)).setText("ann@example.com");
        co.findViewById(R.id.btnCashOut).performClick();
        Intent toConfirm = shadowCo.getNextStartedActivity();
        // The confirm text lists the amount after a dollar sign and the three fields as typed,
        // with the name's & and = unchanged.
        assertEquals("Withdrawal Amount: $10.0\nPaypal Account: pp@example.com\nName: Ann&amount=99\nEmail: ann@example.com",
                toConfirm.getStringExtra("content"));

        COConfirmActivity confirm = Robolectric.buildActivity(COConfirmActivity.class, toConfirm).setup().get();
        // The confirm dialog hides btnOk2, the failure dialog's only button.
        assertEquals(View.GONE, confirm.findViewById(R.id.btnOk2).getVisibility());
        confirm.findViewById(R.id.btnOk).performClick();
        assertTrue(confirm.isFinishing());
        // Confirming finishes with result code 1, which the test hands to the form on the next
        // line.
        assertEquals(1, shadowOf(confirm).getResultCode());
        // receiveResult gives that result to the form, which then sends the cashout event and
        // calls the listener.
        shadowCo.receiveResult(toConfirm, 1, new Intent());

        // the typed text is encoded: a "&" in a field stays in that field
        assertTrue(Host.hasEvent("ac=cashout&account=pp%40example.com&name=Ann%26amount%3D99&email=ann%40example.com&amount=10.0&gold=150&days=4&watch=6"));
        // Exactly one call, with true.
        assertEquals(1, results.size());
        assertTrue(results.get(0));

        // Next the form opens a success dialog titled "cash-out success".
        Intent toSuccess = shadowCo.getNextStartedActivity();
        assertEquals("cash-out success", toSuccess.getStringExtra("title"));
        COConfirmActivity success = Robolectric.buildActivity(COConfirmActivity.class, toSuccess).setup().get();
        success.findViewById(R.id.btnOk2).performClick();
        assertTrue(success.isFinishing());
        // The success dialog's result 1 finishes the form as well.
        shadowCo.receiveResult(toSuccess, 1, new Intent());
        assertTrue(co.isFinishing());
        form.destroy();
        // Destroying the form after a confirmed cash-out does not call the listener a second time.
        assertEquals(1, results.size());
    }

    @Test
    public void leavingTheFormWithoutConfirmingCallsTheListenerWithFalse() {
        // The Unity form takes the tier as JSON: 20 coins against 10, 1 day against 1 and 0 videos
        // against 0 all pass, so the form opens.
        LanvotecUnity.CashOut("{\"gold\":10,\"days\":1,\"watch\":0}", 20, 1, 0, 3.5, new LanvotecUnity.LanvotecCashoutListener() {
            @Override
            public void onResult(boolean isok) {
                results.add(isok);
            }
        });
        // The looper runs 100 ms before the form intent is read, giving the Unity call time to
        // start it.
        Host.runFor(100);
        Intent toForm = shadowOf(game).getNextStartedActivity();
        assertEquals(3.5, toForm.getDoubleExtra("amount", 0), 0);
        ActivityController<COActivity> form = Robolectric.buildActivity(COActivity.class, toForm).setup();
        // Closing with imgClose and tearing the form down without a confirm gives one call with
        // false.
        form.get().findViewById(R.id.imgClose).performClick();
        form.pause().stop().destroy();
        assertEquals(1, results.size());
        assertTrue(!results.get(0));
    }

    @Test
    public void tiersComeFromTheBackendAndPostCashOutSendsItsType() throws Exception {
        final List<List<CashOutData>> lists = new ArrayList<>();
        LanvotecApplication.OnGetGoldCashOutListener tiers = new LanvotecApplication.OnGetGoldCashOutListener() {
            @Override
            public void onGetGoldCashOut(List<CashOutData> list) {
                lists.add(list);
            }
        };
        LanvotecApplication.GetGoldCashOut(tiers);
        Host.waitUntil("tiers", () -> lists.size() == 1, 10000);
        // The backend serves three tiers; the first needs 10000 coins and the second needs 5
        // videos.
        assertEquals(3, lists.get(0).size());
        assertEquals(10000, lists.get(0).get(0).gold);
        assertEquals(5, lists.get(0).get(1).watch);
        long requests = backend.requests.stream().filter(r -> r.startsWith("/getdata.html")).count();
        LanvotecApplication.GetGoldCashOut(tiers);
        assertEquals(2, lists.size());
        assertTrue(lists.get(0) == lists.get(1));
        assertEquals(requests, backend.requests.stream().filter(r -> r.startsWith("/getdata.html")).count());

        final String[] raw = new String[1];
        LanvotecUnity.GetGoldCashOut(new LanvotecUnity.OnGetGoldCashOutListener() {
            @Override
            public void onResult(String jsondata) {
                raw[0] = jsondata;
            }
        });
        Host.waitUntil("raw tiers", () -> raw[0] != null, 10000);
        // The Unity form gets the tier list as raw JSON text.
        assertTrue(raw[0], raw[0].startsWith("[{\"gold\":10000,"));

        LanvotecApplication.PostCashOut("acc", "Bo", "bo@example.com", LanvotecApplication.CashoutType.PAYPAL, 5.0);
        // Only the email has an @ to encode, as %40, and the type goes out as cotype=PAYPAL.
        assertTrue(Host.hasEvent("ac=cashout&account=acc&name=Bo&email=bo%40example.com&amount=5.0&cotype=PAYPAL"));
        // The Unity int form maps 2 to AMAZON; its event is checked after 100 ms of looper time.
        LanvotecUnity.PostCashOut("acc", "Bo", "bo@example.com", 2, 3.0);
        Host.runFor(100);
        assertTrue(Host.hasEvent("ac=cashout&account=acc&name=Bo&email=bo%40example.com&amount=3.0&cotype=AMAZON"));

        // the backend gone: the Unity call answers ""
        backend.stop();
        raw[0] = null;
        LanvotecUnity.GetGoldCashOut(new LanvotecUnity.OnGetGoldCashOutListener() {
            @Override
            public void onResult(String jsondata) {
                raw[0] = jsondata;
            }
        });
        Host.waitUntil("failed tiers", () -> raw[0] != null, 20000);
        // Although the tiers were fetched before, the Unity call answers "" once the backend is
        // stopped; the 20 s wait leaves room for its failed tries.
        assertEquals("", raw[0]);
    }
}
