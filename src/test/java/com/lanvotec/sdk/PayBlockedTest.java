/*
 * Checks that an entry config with canpay 0 switches payments off. CanPay is false on both APIs,
 * and a Pay call and a product query made anyway leave nothing behind.
 */
package com.lanvotec.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.StandInPlayStore;
import com.lanvotec.sdk.ui.DebugActivity;
import com.lanvotec.sdk.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayBlockedTest {

    @Test
    public void payAndProductInfoAreBlockedWhenTheEntrySaysCanpayIsNotOne() {
        Host.backendWithEntry("{\"sdktype\":\"0\",\"canpay\":0}");
        Robolectric.buildActivity(DebugActivity.class).setup();
        Host.awaitInit();
        assertFalse(LanvotecApplication.CanPay());
        assertFalse(LanvotecUnity.CanPay());
        StandInPlayStore.addProduct("gems_100", "$0.99", "USD");
        final String[] info = new String[1];
        Order order = new Order();
        order.productId = "gems_100";
        order.devOrderCode = "blocked";
        // Pay runs here with a null callback. After 500 ms no local order is saved, the store
        // never got the devOrderCode as a profile id, and the query callback was not called.
        LanvotecApplication.Pay(order, null);
        LanvotecApplication.queryProductInfo(java.util.Arrays.asList("gems_100"), new LanvotecApplication.queryProductInfoCallback() {
            @Override
            public void onQuery(String productInfo) {
                info[0] = productInfo;
            }
        });
        Host.runFor(500);
        assertNull(DataUtils.getData("order"));
        assertNull(StandInPlayStore.lastProfileId);
        assertNull(info[0]);
    }
}
