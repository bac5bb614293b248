/*
 * Loads the native "game" library and attaches the Ads, IAP and Facebook analytics helpers to this
 * activity, calling each one's init in onCreate. Ads and IAP follow the lifecycle: pause, stop and
 * destroy reach them before the superclass runs, and start and resume reach them after it.
 */
package com.welvolia.guitar;

import android.app.Activity;
import android.os.Bundle;

import com.fendano.lib.Ads;
import com.fendano.lib.FacebookAnalytics;
import com.fendano.lib.IAP;

/** The launcher activity: loads the game's engine and joins the Java layer to the activity's life. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        Ads.init(this);
        IAP.init(this);
        FacebookAnalytics.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IAP.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads.onResume();
        IAP.onResume();
    }

    @Override
    protected void onPause() {
        Ads.onPause();
        IAP.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        IAP.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back is offered to IAP first, and the activity closes only when IAP reports that it did
        // not handle it.
        if (!IAP.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        IAP.destroy();
        super.onDestroy();
    }
}
