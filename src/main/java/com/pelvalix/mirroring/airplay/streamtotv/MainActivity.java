/*
 * Shows the app as a bare frame, runs a splash interstitial after init and fills the frame with a
 * banner only in the splash's follow-up action.
 */
package com.pelvalix.mirroring.airplay.streamtotv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout bannerContainer = new FrameLayout(this);
        setContentView(bannerContainer);
        IronSourceManager.init(this);
        IronSourceManager.loadSplashInterstitial(null, this, () -> IronSourceManager.loadBanner(this, bannerContainer));
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; finish runs as the interstitial step's action.
        IronSourceManager.loadInterstitial(null, this::finish);
    }
}
