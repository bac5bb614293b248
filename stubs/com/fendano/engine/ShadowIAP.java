// Stand-in for the game's C++ engine (not here): receives the native callbacks of IAP and logs them.
package com.fendano.engine;

import static com.fendano.engine.ShadowAds.receive;

import com.fendano.lib.IAP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As in ShadowAds, each native callback of IAP is only logged, with its arguments in order,
 * instead of reaching the engine.
 */
@Implements(IAP.class)
public class ShadowIAP {
    @Implementation protected static void onActivePurchasesListed() { receive("IAP.onActivePurchasesListed"); }
    @Implementation protected static void onInitialized(boolean success) { receive("IAP.onInitialized", success); }
    @Implementation protected static void onDisconnected() { receive("IAP.onDisconnected"); }
    @Implementation protected static void initCpp() { receive("IAP.initCpp"); }

    @Implementation
    protected static void onProductFound(String type, String sku, String title, String currencyCode,
                                         long price, String stringPrice, String subscriptionPeriod, String freeTrialPeriod,
                                         String introductoryPriceAmountMicros, String introductoryPrice, String introductoryPricePeriod, String introductoryPriceCycles) {
        receive("IAP.onProductFound", type, sku, title, currencyCode, price, stringPrice, subscriptionPeriod, freeTrialPeriod,
                introductoryPriceAmountMicros, introductoryPrice, introductoryPricePeriod, introductoryPriceCycles);
    }

    @Implementation protected static void onItemPurchased(String sku, String orderId, String purchaseToken) { receive("IAP.onItemPurchased", sku, orderId, purchaseToken); }
    @Implementation protected static void onItemConsumed() { receive("IAP.onItemConsumed"); }
    @Implementation protected static void onPurchasedItemFound(String sku, String orderId, String purchaseToken) { receive("IAP.onPurchasedItemFound", sku, orderId, purchaseToken); }
    @Implementation protected static void onQueryProductsFinished(boolean success) { receive("IAP.onQueryProductsFinished", success); }
    @Implementation protected static void onPurchaseCanceled() { receive("IAP.onPurchaseCanceled"); }
    @Implementation protected static void onPurchaseFailed() { receive("IAP.onPurchaseFailed"); }
    @Implementation protected static void onHistorySubscriptionFound() { receive("IAP.onHistorySubscriptionFound"); }
}
