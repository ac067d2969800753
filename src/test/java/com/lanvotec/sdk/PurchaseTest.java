/*
 * Exercises Google Play purchases against StandInPlayStore and the backend through Pay on both
 * APIs, QueryAllPurchases and queryProductInfo. Pay saves the order in a JSON list under the
 * DataUtils key order before the store flow runs. A paid purchase is reported to
 * /api/ggorder.php?act=add, consumed, dropped from the local list and passed to onPayed once.
 * Setup starts the backend and activity, waits for init and registers gems_100 in USD and gems_500
 * in EUR. Outcomes collect in payed as devOrderCode/productId and in errors as codes.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.utils.DataUtils;
import com.lanvotec.sdk.utils.HTTPSUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.VendorBackend;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private VendorBackend backend;
    private final List<String> payed = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final LanvotecApplication.PayCallback callback = new LanvotecApplication.PayCallback() {
        @Override
        public void onPayed(String devOrderCode, String productId) {
            payed.add(devOrderCode + "/" + productId);
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code);
        }
    };

    @Before
    public void startAndInit() {
        backend = Host.backend();
        Robolectric.buildActivity(DebugActivity.class).setup();
        Host.awaitInit();
        StandInPlayStore.addProduct("gems_100", "$0.99", "USD");
        StandInPlayStore.addProduct("gems_500", "€4,99", "EUR");
    }

    /**
     * Builds an order with a fixed user, server and devParams, so that only the product and the
     * devOrderCode vary between calls.
     */
    private static Order order(String productId, String devOrderCode) {
        Order order = new Order();
        order.productId = productId;
        order.user = "player-1";
        order.devParams = "a=1&b=2";
        order.serverName = "s1";
        order.devOrderCode = devOrderCode;
        return order;
    }

    /**
     * Reads the saved order list, returning an empty list when parsing gives null.
     */
    private static List<Order> localOrders() {
        List<Order> orders = JSON.parseArray(DataUtils.getData("order"), Order.class);
        return orders == null ? new ArrayList<Order>() : orders;
    }

    @Test
    public void aPaidPurchaseIsReportedConsumedAndPayedOnce() {
        assertTrue(LanvotecApplication.CanPay());
        assertTrue(LanvotecUnity.CanPay());
        // Without this the store flow is cancelled, as in the next test, where the Unity pay gets
        // error 1.
        StandInPlayStore.letPurchaseGoThrough("gems_100");
        LanvotecApplication.Pay(order("gems_100", "dev-1"), callback);
        // The order is in the local list as soon as Pay returns, before the store answers.
        assertEquals("dev-1", localOrders().get(0).devOrderCode);
        Host.waitUntil("payed", () -> payed.contains("dev-1/gems_100"), 15000);
        // The order's user reaches the store as the account id, and its devOrderCode as the
        // profile id.
        assertEquals("player-1", StandInPlayStore.lastAccountId);
        assertEquals("dev-1", StandInPlayStore.lastProfileId);
        // devParams travels URL-encoded: a=1&b=2 becomes a%3D1%26b%3D2.
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("/api/ggorder.php?act=add")
                && r.contains("&pid=gems_100") && r.contains("&devOrderCode=dev-1") && r.contains("&devParams=a%3D1%26b%3D2")));
        // Once payed, the purchase is consumed from the store and its order removed locally.
        assertTrue(StandInPlayStore.getPurchases().stream().noneMatch(p -> p.getProducts().contains("gems_100")));
        assertTrue(localOrders().stream().noneMatch(o -> o.devOrderCode.equals("dev-1")));

        // A later QueryAllPurchases finds nothing left to settle, so dev-1 is still payed exactly
        // once.
        LanvotecApplication.QueryAllPurchases(callback);
        Host.runFor(500);
        assertEquals(1, payed.stream().filter(p -> p.equals("dev-1/gems_100")).count());
    }

    @Test
    public void aCancelledFlowReachesOnErrorAndUnityPayGoesTheSameWay() {
        final int[] unityError = {0};
        // The Unity pay takes the order as a JSON string. No purchase is let through, so onError
        // gets code 1.
        LanvotecUnity.Pay("{\"productId\":\"gems_500\",\"user\":\"u\",\"devOrderCode\":\"dev-u\"}", new LanvotecUnity.OnPayListener() {
            @Override
            public void onPayed(String orderid, String productid) {
            }

            @Override
            public void onError(int errorcode, String message) {
                unityError[0] = errorcode;
            }
        });
        Host.waitUntil("cancel", () -> unityError[0] != 0, 10000);
        assertEquals(1, unityError[0]);
        // The devOrderCode still reached the store as the profile id, so the flow was launched
        // before it was cancelled.
        assertEquals("dev-u", StandInPlayStore.lastProfileId);
    }

    @Test
    public void queryAllPurchasesSettlesWhatTheStoreHolds() throws Exception {
        // no local order: a new one is made for it
        Purchase orphan = StandInPlayStore.addPurchase("gems_500", false);
        // acknowledged: consumed at once, without the backend
        StandInPlayStore.addPurchase("gems_100", true);
        // Both purchases settle, and the orphan gets a new devOrderCode that does not start with
        // dev-. Both leave the store, and only the unacknowledged one is reported, so there is a
        // single ggorder request carrying its token.
        LanvotecApplication.QueryAllPurchases(callback);
        Host.waitUntil("two payed", () -> payed.size() == 2, 15000);
        assertTrue(payed.stream().anyMatch(p -> p.endsWith("/gems_500") && !p.startsWith("dev-")));
        assertTrue(StandInPlayStore.getPurchases().isEmpty());
        assertEquals(1, backend.requests.stream().filter(r -> r.startsWith("/api/ggorder.php")).count());
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("&token=" + orphan.getPurchaseToken())));

        // a token the backend has seen: not consumed again, the local order is removed all the same
        Purchase seen = StandInPlayStore.addPurchase("gems_500", false);
        final boolean[] reported = {false};
        // Reporting this token first lets the backend know it, so the next QueryAllPurchases finds
        // it already reported.
        HTTPSUtils.HttpGet("https://sdk.vendor.example/api/ggorder.php?act=add&pid=gems_500&token=" + seen.getPurchaseToken(),
                new HTTPSUtils.OnResponseListener() {
                    @Override
                    public void OnResponse(boolean isok, String result) {
                        reported[0] = isok;
                    }
                });
        Host.waitUntil("reported", () -> reported[0], 10000);
        LanvotecApplication.QueryAllPurchases(callback);
        Host.waitUntil("third payed", () -> payed.size() == 3, 15000);
        // The seen purchase is still payed but stays in the store unconsumed, while any local
        // order holding its token is gone.
        assertEquals(seen.getPurchaseToken(), StandInPlayStore.getPurchases().get(0).getPurchaseToken());
        assertTrue(localOrders().stream().noneMatch(o -> seen.getPurchaseToken().equals(o.token)));
    }

    @Test
    public void localOrdersExpireAndADevOrderCodeIsKeptOnce() {
        long now = System.currentTimeMillis();
        Order stale = order("gems_100", "stale");
        // Ages in milliseconds: stale is 2 h old with no token, oldTokened 3 days with a token,
        // tokened 1 day with a token, and fresh is just made and for the other product.
        stale.addtime = now - 2 * 3600 * 1000L;
        Order oldTokened = order("gems_100", "old-tokened");
        oldTokened.token = "t-old";
        oldTokened.addtime = now - 3 * 24 * 3600 * 1000L;
        Order tokened = order("gems_100", "tokened");
        tokened.token = "t-new";
        tokened.addtime = now - 24 * 3600 * 1000L;
        Order fresh = order("gems_500", "fresh");
        fresh.addtime = now;
        DataUtils.saveData("order", JSON.toJSONString(Arrays.asList(stale, oldTokened, tokened, fresh)));

        // same product: the untokened order past an hour and the tokened one past two days go
        LanvotecApplication.Pay(order("gems_100", "next"), callback);
        List<String> codes = new ArrayList<>();
        for (Order o : localOrders()) codes.add(o.devOrderCode);
        // The survivors keep their order and the new order is appended: tokened (1 day, under two)
        // and fresh (gems_500) stay, and next goes last.
        assertEquals(Arrays.asList("tokened", "fresh", "next"), codes);

        // the same devOrderCode replaces an untokened order and leaves a tokened one alone
        LanvotecApplication.Pay(order("gems_100", "fresh"), callback);
        LanvotecApplication.Pay(order("gems_500", "tokened"), callback);
        // Traced: [tokened, fresh, next] becomes [tokened, next, fresh on gems_100], because the
        // untokened fresh is dropped and re-added last. The second call leaves tokened on gems_100
        // and adds nothing, so three remain.
        List<Order> orders = localOrders();
        assertEquals(3, orders.size());
        assertEquals("tokened", orders.get(0).devOrderCode);
        assertEquals("gems_100", orders.get(0).productId);
        assertEquals("fresh", orders.get(2).devOrderCode);
        assertEquals("gems_100", orders.get(2).productId);
        // All three Pay calls in this test end in onError, including the one whose order was not
        // kept.
        Host.waitUntil("cancels", () -> errors.size() == 3, 10000);
    }

    @Test
    public void productInfoListsKnownInAppProducts() {
        final String[] info = new String[2];
        LanvotecApplication.queryProductInfo(Arrays.asList("gems_100", "gems_500", "unknown"), new LanvotecApplication.queryProductInfoCallback() {
            @Override
            public void onQuery(String productInfo) {
                info[0] = productInfo;
            }
        });
        LanvotecUnity.queryProductInfo("{\"small\":\"gems_100\",\"none\":\"\"}", new LanvotecUnity.OnqueryProductInfoListener() {
            @Override
            public void onQuery(String jsonstr) {
                info[1] = jsonstr;
            }
        });
        Host.waitUntil("product info", () -> info[0] != null && info[1] != null, 10000);
        // Each known in-app product is written as id|currency|price followed by &, in the order
        // asked; unknown is left out.
        assertEquals("gems_100|USD|$0.99&gems_500|EUR|€4,99&", info[0]);
        // The Unity query reads the values of a JSON object; the empty value yields no entry.
        assertEquals("gems_100|USD|$0.99&", info[1]);
    }
}
