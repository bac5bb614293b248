// Stand-in for the Play Billing library 1.x (a billing service, not served): one of its callbacks.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
