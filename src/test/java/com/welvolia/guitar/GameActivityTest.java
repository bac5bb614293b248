/*
 * Launches GameActivity through Robolectric and checks that its onCreate makes Ads and then IAP
 * report to the engine, with IAP's store connection reporting success.
 */
package com.welvolia.guitar;

import static org.junit.Assert.assertEquals;

import static java.util.Arrays.asList;

import com.fendano.lib.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void launchingTheGameStartsAdsAndBillingInTheEngine() {
        Robolectric.buildActivity(GameActivity.class).setup();

        assertEquals(asList("Ads.initCpp", "IAP.initCpp", "IAP.onInitialized(true)"), Logs.of("Engine"));
    }
}
