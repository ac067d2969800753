/* Stand-in for Google Play Billing (not the real library): this machine has no Play Store. The
 * store is unpaid: no product, purchase or token unless a test's own call puts one there. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers on the main looper from the in-memory StandInPlayStore rather than a Play service: the
 * connection always succeeds and stays ready, and onBillingServiceDisconnected is never called,
 * unlike Play Billing, where the service can drop.
 */
public class BillingClient {
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> found = new ArrayList<>();
                synchronized (StandInPlayStore.class) {
                    for (QueryProductDetailsParams.Product product : params.productList) {
                        ProductDetails details = StandInPlayStore.products.get(product.productId);
                        if (details != null && details.getProductType().equals(product.productType)) found.add(details);
                    }
                }
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /**
     * Opens the purchase screen: the purchase goes through only where a test let it; else the
     * person cancels. Either way the purchases listener hears of it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (activity == null || params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No activity or product.");
        }
        StandInPlayStore.lastAccountId = params.obfuscatedAccountId;
        StandInPlayStore.lastProfileId = params.obfuscatedProfileId;
        // The outcome is settled at once by StandInPlayStore.buy and no purchase screen is shown,
        // unlike Play Billing.
        final Purchase purchase = StandInPlayStore.buy(params.productDetailsParamsList.get(0).productDetails.getProductId());
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                else listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The product type in params is ignored, so every purchase StandInPlayStore holds comes back,
     * where Play Billing returns only the type asked for.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), StandInPlayStore.getPurchases());
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (StandInPlayStore.consume(params.purchaseToken)) {
                    responseListener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
                } else {
                    responseListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."), params.purchaseToken);
                }
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
