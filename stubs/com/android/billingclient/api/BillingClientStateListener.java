// Stand-in for the Play Billing library 1.x (a billing service, not served): one of its callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
