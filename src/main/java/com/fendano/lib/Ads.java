/*
 * Connects the IronSource ad SDK to a native layer that receives every ad event. init(Activity)
 * keeps a weak activity reference and calls the native initCpp. The package-private init() then
 * runs setup: it checks the network, reads the advertiser id off the main thread, and uses it as
 * the user id for Firebase Analytics and IronSource. It then registers listeners that pass each ad
 * callback to a native method, and starts the SDK. The shared static mState records how far setup
 * has got. Show and ready calls restart setup when it has not begun, and report failure when the
 * SDK is not yet initialized.
 */
package com.fendano.lib;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.lang.ref.WeakReference;

public class Ads {
    /**
     * INITIALIZING covers the gap while the advertiser id lookup runs, so that checkInitialization
     * does not start a second setup during it.
     */
    private enum State {
        NOT_INITIALIZED,
        INITIALIZING,
        INITIALIZED
    }
    /**
     * Shared by all static methods. Each setup attempt first resets it to NOT_INITIALIZED, so a
     * failed network check leaves it there and the next checkInitialization tries again.
     */
    private static State mState = State.NOT_INITIALIZED;
    /**
     * A WeakReference keeps the static field from holding the activity alive, so get() returns
     * null once that activity has been collected.
     */
    private static WeakReference<Activity> mActivityRef;

    /**
     * Must run before init() or any show or ready call, because those dereference mActivityRef.
     * This method does not start IronSource itself.
     */
    public static void init(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        initCpp();
    }

    /**
     * Starts a fresh setup attempt. It resets mState even if an earlier attempt is still running.
     */
    static void init() {
        initIronSource();
    }

    private static void initIronSource() {
        mState = State.NOT_INITIALIZED;
        if(!Network.isConnected(mActivityRef.get())) {
            return;
        }
        // Use the advertiser id as the user id for both Firebase and IronSource
        mState = State.INITIALIZING;
        // doInBackground runs on a worker thread for the advertiser id lookup. onPostExecute runs
        // back on the main thread, so Firebase and IronSource setup happen there.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(mActivityRef.get());
            }

            @Override
            protected void onPostExecute(String advertiserId) {
                String uid;
                // A null or empty advertiser id falls back to one fixed literal, so every device
                // without an id reports the same user id.
                if (!TextUtils.isEmpty(advertiserId)) {
                    uid = advertiserId;
                } else {
                    uid = "userId";
                }
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mActivityRef.get());
                analytics.setUserId(uid);
                analytics.setUserProperty("UID", uid);
                initIronSource(uid);

            }
        }.execute();
    }

    /**
     * Listeners are registered before IronSource.init so no early event is missed. The native side
     * receives no error or placement details.
     */
    private static void initIronSource(String uid) {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Ads.onInterstitialAdReady();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Ads.onInterstitialAdLoadFailed();
            }

            @Override
            public void onInterstitialAdOpened() {
                Ads.onInterstitialAdOpened();
            }

            @Override
            public void onInterstitialAdClosed() {
                Ads.onInterstitialAdClosed();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Ads.onInterstitialAdShowSucceeded();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                Ads.onInterstitialAdShowFailed();
            }

            @Override
            public void onInterstitialAdClicked() {
                Ads.onInterstitialAdClicked();
            }
        });

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Ads.onRewardedVideoAdOpened();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Ads.onRewardedVideoAdClosed();
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Ads.onRewardedVideoAvailabilityChanged(available);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Ads.onRewardedVideoAdStarted();
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Ads.onRewardedVideoAdEnded();
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Ads.onRewardedVideoAdRewarded();
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Ads.onRewardedVideoAdShowFailed();
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Ads.onRewardedVideoAdClicked();
            }
        });

        // The user id is set before init so that it applies from the start of the session.
        IronSource.setUserId(uid);

        IronSource.init(mActivityRef.get(), "7483b4b5");
        // Set as soon as IronSource.init returns, before any ad has loaded, so the ready checks
        // still ask the SDK about ad availability.
        mState = State.INITIALIZED;
        IntegrationHelper.validateIntegration(mActivityRef.get());

        onInitialized();
    }

    /**
     * Returns true only when INITIALIZED. In state NOT_INITIALIZED it starts setup and returns
     * false. In state INITIALIZING it returns false without restarting. Example: a call before
     * setup has run gives false and starts setup; a call after setup finishes gives true.
     */
    private static boolean checkInitialization() {
        if(mState != State.INITIALIZED) {
            if(mState != State.INITIALIZING) {
                initIronSource();
            }
            return false;
        }
        return true;
    }

    public static void showInterstitial() {
        if(checkInitialization()) {
            IronSource.showInterstitial();
        } else {
            // Reports the failure through the native callback at once, so the native side gets an
            // answer even when nothing is shown.
            onInterstitialAdShowFailed();
        }
    }

    public static void showInterstitial(String placementName) {
        if(checkInitialization()) {
            IronSource.showInterstitial(placementName);
        } else {
            onInterstitialAdShowFailed();
        }
    }

    public static boolean isInterstitialReady() {
        // The && short-circuits, so the SDK is asked only once setup is complete. As a side
        // effect, the call may start setup.
        return checkInitialization() && IronSource.isInterstitialReady();
    }

    /**
     * Goes straight to the SDK. The outcome arrives later through onInterstitialAdReady or
     * onInterstitialAdLoadFailed.
     */
    public static void loadInterstitial() {
        IronSource.loadInterstitial();
    }

    /**
     * Follows the same pattern as showInterstitial, but failure goes to the rewarded-video
     * callback.
     */
    public static void showRewardedVideo() {
        if(checkInitialization()) {
            IronSource.showRewardedVideo();
        } else {
            onRewardedVideoAdShowFailed();
        }
    }

    public static void showRewardedVideo(String placementName) {
        if(checkInitialization()) {
            IronSource.showRewardedVideo(placementName);
        } else {
            onRewardedVideoAdShowFailed();
        }
    }

    public static boolean isRewardedVideoReady() {
        return checkInitialization() && IronSource.isRewardedVideoAvailable();
    }

    /**
     * Forwards to the SDK once setup has at least begun, that is, in INITIALIZING or INITIALIZED.
     */
    public static void onResume() {
        if(mState != State.NOT_INITIALIZED) {
            IronSource.onResume(mActivityRef.get());
        }
    }

    public static void onPause() {
        if(mState != State.NOT_INITIALIZED) {
            IronSource.onPause(mActivityRef.get());
        }
    }


    /**
     * Implemented in the native library. Each one receives an event forwarded from the listeners
     * or the show methods above.
     */
    private static native void initCpp();
    private static native void onInitialized();
    private static native void onInterstitialAdReady();
    private static native void onInterstitialAdLoadFailed();
    private static native void onInterstitialAdOpened();
    private static native void onInterstitialAdClosed();
    private static native void onInterstitialAdShowSucceeded();
    private static native void onInterstitialAdShowFailed();
    private static native void onInterstitialAdClicked();
    private static native void onRewardedVideoAdOpened();
    private static native void onRewardedVideoAdClosed();
    private static native void onRewardedVideoAvailabilityChanged(boolean available);
    private static native void onRewardedVideoAdStarted();
    private static native void onRewardedVideoAdEnded();
    private static native void onRewardedVideoAdRewarded();
    private static native void onRewardedVideoAdShowFailed();
    private static native void onRewardedVideoAdClicked();
}
