/*
 * Checks how Ads starts the ad network and reports ad events to the engine, by reading the lines
 * logged under "Engine", "IronSource" and "Firebase". setUp gives Ads its activity. Each test then
 * calls the engine-side Ads.init(), whose result lands only once the main looper is idled, and
 * drives show, load and ready calls.
 */
package com.fendano.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // AsyncTask background work runs inline on the test thread, but anything it posts back
        // still waits until the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ads.init(activity);
    }

    /** The engine's call that starts the ad network, with the background fetch run through. */
    private void start() {
        Ads.init();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startsTheAdNetworkWithTheAdvertiserIdAsUserId() {
        Ads.init();
        Ads.showRewardedVideo(); // before the advertiser id is back, the ad network is not started yet
        assertEquals(asList("Ads.initCpp", "Ads.onRewardedVideoAdShowFailed"), Logs.of("Engine"));
        assertFalse(Logs.of("IronSource").contains("showRewardedVideo DefaultRewardedVideo"));
        // Idling delivers the advertiser id, after which both Firebase and IronSource receive it
        // as the user id.
        shadowOf(getMainLooper()).idle();

        String id = IronSource.getAdvertiserId(activity);
        assertEquals(asList("setUserId " + id, "setUserProperty UID=" + id), Logs.of("Firebase"));
        // Checks only that these two calls are present among IronSource's lines, whatever their
        // order.
        assertTrue(Logs.of("IronSource").containsAll(asList("setUserId " + id, "init 7483b4b5")));
        assertTrue(Logs.of("Engine").contains("Ads.onInitialized"));
    }

    @Test
    public void withoutNetworkNothingStartsAndShowingFails() {
        // With no active network, Network.isConnected is false, so start() sends nothing to
        // IronSource and every show reports failure to the engine.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();

        assertFalse(Ads.isInterstitialReady());
        Ads.showInterstitial();
        Ads.showRewardedVideo("placement");

        assertEquals(emptyList(), Logs.of("IronSource"));
        assertEquals(asList("Ads.initCpp", "Ads.onInterstitialAdShowFailed", "Ads.onRewardedVideoAdShowFailed"), Logs.of("Engine"));
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        start();
        // Clears the start-up lines so that only this test's engine callbacks are compared.
        ShadowLog.clear();

        // This show comes before loadInterstitial, so it fails.
        Ads.showInterstitial("placement");
        Ads.loadInterstitial();
        assertTrue(Ads.isInterstitialReady());
        Ads.showInterstitial("placement");

        assertEquals(asList("Ads.onInterstitialAdShowFailed", "Ads.onInterstitialAdReady", "Ads.onInterstitialAdOpened",
                "Ads.onInterstitialAdShowSucceeded", "Ads.onInterstitialAdClosed"), Logs.of("Engine"));
    }

    @Test
    public void rewardedVideoIsAvailableAndRewards() {
        start();
        // Availability is announced during start, before the log is cleared.
        assertTrue(Logs.of("Engine").contains("Ads.onRewardedVideoAvailabilityChanged(true)"));
        ShadowLog.clear();

        assertTrue(Ads.isRewardedVideoReady());
        Ads.showRewardedVideo();

        assertEquals(asList("Ads.onRewardedVideoAdOpened", "Ads.onRewardedVideoAdStarted", "Ads.onRewardedVideoAdEnded",
                "Ads.onRewardedVideoAdRewarded", "Ads.onRewardedVideoAdClosed"), Logs.of("Engine"));
    }
}
