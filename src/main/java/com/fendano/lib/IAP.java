/*
 * Bridges the Google Play Billing client to native callbacks. init(Activity) calls initCpp, stores
 * a weak activity reference, and builds a BillingClient wired to the purchase listener before
 * starting the connection. Setup results reach the native side as onInitialized(success), and
 * disconnects as onDisconnected. queryProducts, purchase, consumeItem and getPurchasedItems share
 * a guard: with no client they build one, and when it is not ready they reconnect. In both cases
 * the request is dropped and the caller must issue it again. Product queries chain an in-app
 * lookup into a subscription lookup and end with onQueryProductsFinished.
 */
package com.fendano.lib;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public class IAP {
    private static final String TAG = "IAP";

    private static boolean logEnabled;

    // Writes to the info log under TAG only while logEnabled is true. The flag defaults to false.
    private static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }

    private static WeakReference<Activity> mActivityRef;
    private static BillingClient mBillingClient;

    // Setup counts as successful only when the response code is OK. Any other code reports false.
    private static BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(int responseCode) {
            onInitialized(responseCode == BillingClient.BillingResponse.OK);
        }

        @Override
        public void onBillingServiceDisconnected() {
            onDisconnected();
        }
    };

    // An OK code with a list forwards each purchase in order. USER_CANCELED reports a cancel.
    // Every other code, and OK with a null list, reports a failure.
    private static PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
            if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    onItemPurchased(purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseToken());
                }
            } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                onPurchaseCanceled();
            } else {
                onPurchaseFailed();
            }
        }
    };


    // Uses the activity saved by init(Activity), so that must run first. Each call replaces the
    // previous client.
    public static void init() {
        mBillingClient = BillingClient.newBuilder(mActivityRef.get()).setListener(purchasesUpdatedListener).build();
        mBillingClient.startConnection(billingClientStateListener);
    }

    public static void init(Activity activity) {
        // initCpp runs before the client exists, so the native side is set up before any billing
        // callback can arrive.
        initCpp();
        mActivityRef = new WeakReference<>(activity);
        init();
    }

    public static void destroy() {
    }

    private static void onProductsFound(List<SkuDetails> skuList) {
        for (SkuDetails sku : skuList) {
            onProductFound(sku);
        }
    }

    // Flattens SkuDetails into twelve native arguments. Only the regular price goes as micros in a
    // long. The introductory price micros go as a string.
    private static void onProductFound(SkuDetails sku) {
        onProductFound(
                sku.getType(),
                sku.getSku(),
                sku.getTitle(),
                sku.getPriceCurrencyCode(),
                sku.getPriceAmountMicros(),
                sku.getPrice(),
                sku.getSubscriptionPeriod(),
                sku.getFreeTrialPeriod(),
                sku.getIntroductoryPriceAmountMicros(),
                sku.getIntroductoryPrice(),
                sku.getIntroductoryPricePeriod(),
                sku.getIntroductoryPriceCycles()
        );
    }

    // isSubscription must be at least as long as skuList, because index i reads both. Example:
    // skus {a,b,c} with flags {false,true,false} give in-app [a,c] and subs [b].
    public static void queryProducts(String[] skuList, boolean[] isSubscription) {
        if (mBillingClient == null) {
            init();
            return;
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(billingClientStateListener);
            return;
        }

        final ArrayList<String> inAppSkus = new ArrayList<>();
        final ArrayList<String> subs = new ArrayList<>();

        for (int i = 0; i < skuList.length; i++) {
            if (isSubscription[i]) {
                subs.add(skuList[i]);
            } else {
                inAppSkus.add(skuList[i]);
            }
        }

        // The in-app query always runs first, even when its list is empty. The subscription query
        // starts only after it succeeds, so an in-app failure skips subscriptions and reports
        // false.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(inAppSkus).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                            onProductsFound(skuDetailsList);
                            if (subs.size() > 0) {
                                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                params.setSkusList(subs).setType(BillingClient.SkuType.SUBS);
                                mBillingClient.querySkuDetailsAsync(params.build(),
                                        new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                                                    onProductsFound(skuDetailsList);
                                                    onQueryProductsFinished(true);
                                                } else {
                                                    Log.e("Nama", "Cannot find any subscriptions");
                                                    onQueryProductsFinished(false);
                                                }
                                            }
                                        });
                            } else {
                                // With no subscriptions requested, success is reported right after
                                // the in-app results.
                                onQueryProductsFinished(true);
                            }

                        } else {
                            Log.e("Nama", "Cannot find any in-app items");
                            onQueryProductsFinished(false);
                        }
                    }
                });
    }

    // type is a BillingClient.SkuType value. The result comes back through
    // purchasesUpdatedListener, not from this call.
    public static void purchase(String type, String sku) {
        if (mBillingClient == null) {
            init();
            return;
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(billingClientStateListener);
            return;
        }

        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
        billingFlowParamsBuilder.setSku(sku).setType(type);
        mBillingClient.launchBillingFlow(mActivityRef.get(), billingFlowParamsBuilder.build());
    }

    private static void getPurchasedItems(String type) {
        if (mBillingClient == null) {
            init();
            return;
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(billingClientStateListener);
            return;
        }

        // queryPurchases is synchronous. A null or empty list produces no callbacks at all.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(type);
        List<Purchase> purchasedItems = purchasesResult.getPurchasesList();
        if (purchasedItems != null && purchasedItems.size() > 0) {
            for (Purchase purchase : purchasedItems) {
                onPurchasedItemFound(purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseToken());
            }
        }
    }

    public static void getPurchasedItems() {
        getPurchasedItems(BillingClient.SkuType.INAPP);
    }

    public static void consumeItem(String purchaseToken) {
        if (mBillingClient == null) {
            init();
            return;
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(billingClientStateListener);
            return;
        }

        // Only an OK response reaches the native side, through onItemConsumed without the token.
        // Failures produce no callback.
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    onItemConsumed();
                }
            }
        });
    }

    // Queries subscriptions, then in-app items, both synchronously, and then signals that the
    // listing is done. The asynchronous history lookup reports afterwards only whether any
    // subscription record exists.
    public static void getActivePurchases() {
        getPurchasedItems(BillingClient.SkuType.SUBS);
        getPurchasedItems(BillingClient.SkuType.INAPP);
        onActivePurchasesListed();

        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchaseHistoryRecordList) {
                if (responseCode == BillingClient.BillingResponse.OK && purchaseHistoryRecordList != null && purchaseHistoryRecordList.size() > 0) {
                    onHistorySubscriptionFound();
                }
            }
        });
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    // Returns false unconditionally, and the lifecycle hooks that follow have empty bodies.
    public static boolean onBackPressed() {
        return false;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    private static native void onActivePurchasesListed();

    private static native void onInitialized(boolean success);

    private static native void onDisconnected();

    private static native void initCpp();

    // price is the regular price in micros. stringPrice is the formatted text from
    // SkuDetails.getPrice.
    private static native void onProductFound(String type, String sku, String title, String currencyCode,
                                              long price, String stringPrice, String subscriptionPeriod, String freeTrialPeriod,
                                              String introductoryPriceAmountMicros, String introductoryPrice, String introductoryPricePeriod, String introductoryPriceCycles);

    private static native void onItemPurchased(String sku, String orderId, String purchaseToken);

    private static native void onItemConsumed();

    private static native void onPurchasedItemFound(String sku, String orderId, String purchaseToken);

    private static native void onQueryProductsFinished(boolean success);

    private static native void onPurchaseCanceled();

    private static native void onPurchaseFailed();

    private static native void onHistorySubscriptionFound();
}
