/*
 * Wraps the Facebook AppEventsLogger in static calls. init creates the logger for an activity.
 * Every log method returns silently while logger is still null, so events sent before init are
 * dropped. Otherwise each method packs its arguments into a Bundle and logs under either a fixed
 * event name or one the caller supplies. The trial, subscription and IAP-item methods also pass
 * price as the event's numeric value.
 */
package com.fendano.lib;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class FacebookAnalytics {

    /**
     * Null until init runs, and replaced by each later init call. It is package-visible so other
     * classes here can reach it.
     */
    static AppEventsLogger logger;

    @SuppressWarnings("unused")
    public static void init(Activity activity) {
        logger = AppEventsLogger.newLogger(activity);
    }

    @SuppressWarnings("unused")
    public static void logEvent(String event) {
        if(logger == null) return;
        logger.logEvent(event);
    }

    /**
     * Sends a single string parameter, for example event "level", key "name", value "1".
     */
    @SuppressWarnings("unused")
    public static void logEvent(String event, String key, String value) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        logger.logEvent(event, bundle);
    }

    /**
     * Mixes a string parameter and a float parameter in one Bundle, using putString and putFloat.
     */
    @SuppressWarnings("unused")
    public static void logEvent(String event, String key, String value, String key2, float value2) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        bundle.putFloat(key2, value2);
        logger.logEvent(event, bundle);
    }

    @SuppressWarnings("unused")
    public static void logEvent(String event, String key, String value, String key2, String value2) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        bundle.putString(key2, value2);
        logger.logEvent(event, bundle);
    }

    /**
     * The adNetwork argument is stored under "ad_type", so clicks and impressions (logAdShown)
     * share one parameter key.
     */
    @SuppressWarnings("unused")
    public static void logAdClicked(String adNetwork) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", adNetwork);
        logger.logEvent("AdClick", bundle);
    }

    @SuppressWarnings("unused")
    public static void logAdShown(String adNetwork) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", adNetwork);
        logger.logEvent("AdImpression", bundle);
    }

    @SuppressWarnings("unused")
    public static void logTutorialComplete() {
        if(logger == null) return;
        logger.logEvent("fb_mobile_tutorial_completion");
    }

    /**
     * Price goes as the event value to sum, not as a Bundle entry. The product id is sent as the
     * order id, next to the currency.
     */
    @SuppressWarnings("unused")
    public static void logTrialStarted(String productId, String currency, float price) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", productId);
        bundle.putString("fb_currency", currency);
        logger.logEvent("StartTrial", price, bundle);
    }

    @SuppressWarnings("unused")
    public static void logSubscription(String productId, String currency, float price) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", productId);
        bundle.putString("fb_currency", currency);
        logger.logEvent("Subscribe", price, bundle);
    }

    @SuppressWarnings("unused")
    public static void logContentView(String contentType, String value) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_content_id", value);
        logger.logEvent("fb_mobile_content_view", bundle);
    }

    /**
     * Reuses the content-view event name with content type "IAP", and adds price as the value to
     * sum.
     */
    @SuppressWarnings("unused")
    public static void logIapItemClicked(String productId, String currency, float price) {
        if(logger == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", "IAP");
        bundle.putString("fb_content_id", productId);
        bundle.putString("fb_currency", currency);
        logger.logEvent("fb_mobile_content_view", price, bundle);
    }
}
