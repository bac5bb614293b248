// Stand-in for the Play Billing library 1.x (a billing service, not served): an owned product.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;
    private final String skuType;
    private final String orderId;
    private final String purchaseToken;

    /**
     * Built from plain fields here, whereas the real Purchase is built from the purchase's JSON
     * and its signature.
     */
    Purchase(String sku, String skuType, String orderId, String purchaseToken) {
        this.sku = sku;
        this.skuType = skuType;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() { return sku; }
    public String getOrderId() { return orderId; }
    public String getPurchaseToken() { return purchaseToken; }
    String getSkuType() { return skuType; }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
