/* Stand-in for Google Play Billing (not the real library): this machine has no Play Store. The
 * store is unpaid: no product, purchase or token unless a test's own call puts one there. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The store's side: the products it sells, the purchases it holds, and the purchases that a
 * test lets go through. Tests call the public methods; BillingClient calls getPurchases too.
 */
public class StandInPlayStore {
    static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static final Set<String> approved = new HashSet<>();
    /** The last billing flow's account and profile ids. */
    public static String lastAccountId;
    public static String lastProfileId;

    public static synchronized void addProduct(String productId, String formattedPrice, String currencyCode) {
        products.put(productId, new ProductDetails(productId, BillingClient.ProductType.INAPP, formattedPrice, currencyCode));
    }

    /** The next billing flow for this product is paid. */
    public static synchronized void letPurchaseGoThrough(String productId) {
        approved.add(productId);
    }

    /** A purchase the store holds already, as after an interrupted flow. */
    public static synchronized Purchase addPurchase(String productId, boolean acknowledged) {
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED, acknowledged);
        purchases.add(purchase);
        return purchase;
    }

    public static synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }

    static synchronized Purchase buy(String productId) {
        if (!approved.remove(productId)) return null;
        return addPurchase(productId, false);
    }

    static synchronized boolean consume(String token) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getPurchaseToken().equals(token)) {
                purchases.remove(i);
                return true;
            }
        }
        return false;
    }
}
