// Stand-in for the game's C++ engine (not here): receives the native callbacks of Ads and logs them.
package com.fendano.engine;

import android.util.Log;

import com.fendano.lib.Ads;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow for Ads in which every shadowed callback, rather than running engine code,
 * passes its name and any argument to receive, which logs one info line under TAG.
 */
@Implements(Ads.class)
public class ShadowAds {
    /** The tag under which the engine logs every callback it receives. */
    public static final String TAG = "Engine";

    /**
     * A call with false gives "Ads.onRewardedVideoAvailabilityChanged(false)"; with no arguments
     * only the bare name is logged.
     */
    static void receive(String name, Object... args) {
        StringBuilder message = new StringBuilder(name);
        if (args.length > 0) {
            message.append('(');
            for (int i = 0; i < args.length; i++) {
                message.append(i == 0 ? "" : ", ").append(args[i]);
            }
            message.append(')');
        }
        Log.i(TAG, message.toString());
    }

    @Implementation protected static void initCpp() { receive("Ads.initCpp"); }
    @Implementation protected static void onInitialized() { receive("Ads.onInitialized"); }
    @Implementation protected static void onInterstitialAdReady() { receive("Ads.onInterstitialAdReady"); }
    @Implementation protected static void onInterstitialAdLoadFailed() { receive("Ads.onInterstitialAdLoadFailed"); }
    @Implementation protected static void onInterstitialAdOpened() { receive("Ads.onInterstitialAdOpened"); }
    @Implementation protected static void onInterstitialAdClosed() { receive("Ads.onInterstitialAdClosed"); }
    @Implementation protected static void onInterstitialAdShowSucceeded() { receive("Ads.onInterstitialAdShowSucceeded"); }
    @Implementation protected static void onInterstitialAdShowFailed() { receive("Ads.onInterstitialAdShowFailed"); }
    @Implementation protected static void onInterstitialAdClicked() { receive("Ads.onInterstitialAdClicked"); }
    @Implementation protected static void onRewardedVideoAdOpened() { receive("Ads.onRewardedVideoAdOpened"); }
    @Implementation protected static void onRewardedVideoAdClosed() { receive("Ads.onRewardedVideoAdClosed"); }
    @Implementation protected static void onRewardedVideoAvailabilityChanged(boolean available) { receive("Ads.onRewardedVideoAvailabilityChanged", available); }
    @Implementation protected static void onRewardedVideoAdStarted() { receive("Ads.onRewardedVideoAdStarted"); }
    @Implementation protected static void onRewardedVideoAdEnded() { receive("Ads.onRewardedVideoAdEnded"); }
    @Implementation protected static void onRewardedVideoAdRewarded() { receive("Ads.onRewardedVideoAdRewarded"); }
    @Implementation protected static void onRewardedVideoAdShowFailed() { receive("Ads.onRewardedVideoAdShowFailed"); }
    @Implementation protected static void onRewardedVideoAdClicked() { receive("Ads.onRewardedVideoAdClicked"); }
}
