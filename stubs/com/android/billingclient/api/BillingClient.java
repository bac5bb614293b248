// Stand-in for the Play Billing library 1.x (a billing service, not served): a store with a small
// catalogue that answers from it and logs what it receives under the tag "Billing". It takes no payment,
// so every purchase of a known product comes back USER_CANCELED and nothing is ever owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "Billing";
    /**
     * Every product lookup in this stub reads from this fixed list, whereas the real client asks
     * Google Play for the app's products.
     */
    private static final String[] CATALOGUE = {
            "{\"productId\":\"coins_100\",\"type\":\"inapp\",\"title\":\"100 coins\",\"price\":\"$0.99\","
                    + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}",
            "{\"productId\":\"vip_monthly\",\"type\":\"subs\",\"title\":\"VIP\",\"price\":\"$4.99\","
                    + "\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\",\"subscriptionPeriod\":\"P1M\","
                    + "\"freeTrialPeriod\":\"P3D\",\"introductoryPrice\":\"$0.99\",\"introductoryPriceAmountMicros\":\"990000\","
                    + "\"introductoryPricePeriod\":\"P1M\",\"introductoryPriceCycles\":\"1\"}"
    };

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private final List<Purchase> history = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas the real builder keeps it to bind to the Play billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and calls back before returning, unlike the real client, which binds to
     * Play and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        ready = true;
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /**
     * Calls back before returning, as do the history and consume queries below; the real client
     * answers these asynchronously.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        Log.i(TAG, "querySkuDetails " + params.getSkuType() + " " + params.getSkusList());
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails details = find(sku, params.getSkuType());
            if (details != null) {
                found.add(details);
            }
        }
        detailsListener.onSkuDetailsResponse(BillingResponse.OK, found);
    }

    /**
     * The result reaches the listener before this returns and is decided by pay, whereas the real
     * client shows Play's purchase screen and reports later.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.getSkuType() + " " + params.getSku());
        SkuDetails details = find(params.getSku(), params.getSkuType());
        int responseCode;
        List<Purchase> bought = null;
        if (details == null) {
            responseCode = BillingResponse.ITEM_UNAVAILABLE;
        } else if (!pay(activity, details)) {
            responseCode = BillingResponse.USER_CANCELED;
        } else {
            Purchase purchase = new Purchase(details.getSku(), details.getType(),
                    "GPA." + UUID.randomUUID(), UUID.randomUUID().toString());
            owned.add(purchase);
            history.add(purchase);
            bought = Collections.singletonList(purchase);
            responseCode = BillingResponse.OK;
        }
        listener.onPurchasesUpdated(responseCode, bought);
        return responseCode;
    }

    /** The buyer's payment step. This store takes no payment: the buyer always backs out. */
    protected boolean pay(Activity activity, SkuDetails details) {
        return false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType);
        return new Purchase.PurchasesResult(ofType(owned, skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        Log.i(TAG, "queryPurchaseHistory " + skuType);
        historyListener.onPurchaseHistoryResponse(BillingResponse.OK, ofType(history, skuType));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        Log.i(TAG, "consume " + purchaseToken);
        int responseCode = BillingResponse.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken) && SkuType.INAPP.equals(purchase.getSkuType())) {
                owned.remove(purchase);
                responseCode = BillingResponse.OK;
                break;
            }
        }
        consumeListener.onConsumeResponse(responseCode, purchaseToken);
    }

    private static SkuDetails find(String sku, String skuType) {
        for (String entry : CATALOGUE) {
            try {
                JSONObject json = new JSONObject(entry);
                if (json.getString("productId").equals(sku) && json.getString("type").equals(skuType)) {
                    return new SkuDetails(json);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private static List<Purchase> ofType(List<Purchase> purchases, String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getSkuType().equals(skuType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
