/*
 * Checks that FacebookAnalytics passes events to AppEventsLogger with their names, values and
 * parameters, and drops them while no logger is set.
 */
package com.fendano.lib;

import static org.junit.Assert.assertEquals;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookAnalyticsTest {
    @Test
    public void eventsReachTheLoggerWithTheirParameters() {
        FacebookAnalytics.init(Robolectric.buildActivity(Activity.class).setup().get());

        FacebookAnalytics.logTrialStarted("vip", "USD", 4.99f);
        FacebookAnalytics.logAdShown("ironsource");
        FacebookAnalytics.logEvent("level_end", "song", "intro", "score", 0.5f);
        FacebookAnalytics.logTutorialComplete();

        // The price is widened from float, so 4.99f prints as its double value rather than as
        // 4.99; parameters print sorted by key.
        assertEquals(asList("StartTrial " + (double) 4.99f + " {fb_currency=USD, fb_order_id=vip}",
                "AdImpression {ad_type=ironsource}", "level_end {score=0.5, song=intro}", "fb_mobile_tutorial_completion"),
                Logs.of("AppEvents"));
    }

    @Test
    public void eventsBeforeInitAreDropped() {
        // Setting the static logger to null puts FacebookAnalytics back in its uninitialised
        // state.
        FacebookAnalytics.logger = null;

        FacebookAnalytics.logEvent("level_start");
        FacebookAnalytics.logIapItemClicked("coins_100", "USD", 0.99f);

        assertEquals(emptyList(), Logs.of("AppEvents"));
    }
}
