// Stand-in for the IronSource SDK's integration check (an ad service, not rebuilt): logs the check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i(IronSource.TAG, "validateIntegration " + activity.getClass().getSimpleName());
    }
}
