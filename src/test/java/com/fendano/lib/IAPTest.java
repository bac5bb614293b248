/*
 * Runs IAP against the billing client's in-memory store and checks the callbacks IAP sends to the
 * engine under "Engine". setUp initialises IAP, which connects at once. By default the store's pay
 * step declines, so purchases come back cancelled. The PayingBuyer shadow makes pay accept, so
 * items can be bought, listed and consumed.
 */
package com.fendano.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static java.util.Arrays.asList;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPTest {
    /** Test-only: a buyer who pays, so that the store's purchases go through. */
    @Implements(BillingClient.class)
    public static class PayingBuyer {
        @Implementation
        protected boolean pay(Activity activity, SkuDetails details) {
            return true;
        }
    }

    @Before
    public void setUp() {
        IAP.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void initConnectsToTheStore() {
        assertEquals(asList("IAP.initCpp", "IAP.onInitialized(true)"), Logs.of("Engine"));
    }

    @Test
    public void queryProductsFindsInAppItemsThenSubscriptions() {
        ShadowLog.clear();

        // vip_monthly, the only id flagged true, is found as a subscription. The unknown id yields
        // no line, and the in-app result comes first with its subscription fields left empty.
        IAP.queryProducts(new String[]{"vip_monthly", "coins_100", "unknown"}, new boolean[]{true, false, false});

        assertEquals(asList(
                "IAP.onProductFound(inapp, coins_100, 100 coins, USD, 990000, $0.99, , , , , , )",
                "IAP.onProductFound(subs, vip_monthly, VIP, USD, 4990000, $4.99, P1M, P3D, 990000, $0.99, P1M, 1)",
                "IAP.onQueryProductsFinished(true)"), Logs.of("Engine"));
    }

    @Test
    public void theUnpaidStoreSellsAndOwnsNothing() {
        ShadowLog.clear();

        IAP.purchase("inapp", "coins_100");
        // An unknown product fails rather than cancels, because the store answers ITEM_UNAVAILABLE
        // for it.
        IAP.purchase("inapp", "unknown");
        IAP.getPurchasedItems();
        IAP.getActivePurchases();
        // Neither an unowned token nor a purchased-item lookup with nothing owned sends any line
        // to the engine.
        IAP.consumeItem("token");

        assertEquals(asList("IAP.onPurchaseCanceled", "IAP.onPurchaseFailed", "IAP.onActivePurchasesListed"), Logs.of("Engine"));
    }

    @Test
    @Config(shadows = PayingBuyer.class)
    public void paidItemsAreOwnedListedAndConsumed() {
        IAP.purchase("subs", "vip_monthly");
        IAP.purchase("inapp", "coins_100");
        // Entries 0 and 1 are the init lines from setUp, so entries 2 and 3 are the two purchase
        // callbacks in call order.
        String subscription = Logs.of("Engine").get(2);
        String item = Logs.of("Engine").get(3);
        assertTrue(subscription.startsWith("IAP.onItemPurchased(vip_monthly, GPA."));
        ShadowLog.clear();

        IAP.getPurchasedItems();
        IAP.getActivePurchases();
        // Takes the text after the last space, minus the closing parenthesis, as the token to
        // consume; for example, "IAP.onItemPurchased(coins_100, GPA.a, t)" gives "t".
        IAP.consumeItem(item.substring(item.lastIndexOf(' ') + 1, item.length() - 1));
        // This final lookup is expected to log nothing, because the consumed item is no longer
        // owned.
        IAP.getPurchasedItems();

        assertEquals(asList(found(item), found(subscription), found(item), "IAP.onActivePurchasesListed",
                "IAP.onHistorySubscriptionFound", "IAP.onItemConsumed"), Logs.of("Engine"));
    }

    private static String found(String purchased) {
        return purchased.replace("onItemPurchased", "onPurchasedItemFound");
    }
}
