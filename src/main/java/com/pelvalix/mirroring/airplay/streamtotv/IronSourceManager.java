/*
 * Wraps the IronSource mediation SDK to initialize ads, show interstitials before running a
 * follow-up action, and attach a banner to a layout. init starts the first interstitial load, and
 * the two interstitial methods later check isInterstitialReady to decide whether to show an ad or
 * carry on. Both interstitial methods install the SDK's single global interstitial listener, so
 * each call replaces the one set by the previous call. Every static method returns the same shared
 * instance.
 */
package com.pelvalix.mirroring.airplay.streamtotv;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceManager {

    /**
     * Has no fields of its own; it is only returned by the static methods and used as the receiver
     * for isNetworkAvailable.
     */
    private static final IronSourceManager instance = new IronSourceManager();

    private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Sets the device advertising ID as the SDK user ID before initializing with APP_KEY, then
     * begins an interstitial load so an ad may already be ready when a later show method checks.
     */
    public static IronSourceManager init(Activity context) {
        String advertisingId = IronSource.getAdvertiserId(context);
        IronSource.setUserId(advertisingId);
        IronSource.init(context, APP_KEY);
        IronSource.getAdvertiserId(context);
        IronSource.loadInterstitial();
        return instance;
    }

    /**
     * A null or empty placement falls back to the SDK's default placement, e.g. "" calls
     * showInterstitial() with no argument.
     */
    private static void showInterstitial(String placementName) {
        if (placementName != null && !placementName.equals("")) {
            IronSource.showInterstitial(placementName);
        } else {
            IronSource.showInterstitial();
        }
    }


    /**
     * There are three cases: an ad ready now is shown at once; otherwise, when online and not
     * capped, a load starts and the ad is shown from onInterstitialAdReady; otherwise action runs
     * after a delay. Closing the ad, a load failure or a show failure each run action, clear the
     * listener and start the next load.
     */
    public static IronSourceManager loadSplashInterstitial(String placementName, Activity activity, Runnable action) {

        // The listener is set before the readiness check and the load below, so the callbacks from
        // that load reach this listener.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.d("IronSource", "onInterstitialAdReady: ");
                Log.d("IronSource", "loadSplashInterstitial: isCapped " + IronSource.isInterstitialPlacementCapped(placementName));
                // The splash waits for the ad because the ad is shown here as soon as loading
                // finishes.
                showInterstitial(placementName);
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.d("IronSource", "onInterstitialAdLoadFailed: " + ironSourceError.getErrorMessage());
                action.run();
                // The listener is cleared before reloading, so the ready callback of this
                // background load cannot show an ad over the screen that action moved to.
                IronSource.setInterstitialListener(null);
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdOpened() {
                Log.d("IronSource", "onInterstitialAdOpened: ");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.d("IronSource", "onInterstitialAdClosed: ");
                action.run();
                IronSource.setInterstitialListener(null);
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d("IronSource", "onInterstitialAdShowSucceeded: ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                Log.d("IronSource", "onInterstitialAdShowFailed: " + ironSourceError.getErrorMessage());
                action.run();
                IronSource.setInterstitialListener(null);
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
                Log.d("IronSource", "onInterstitialAdClicked: ");
            }
        });
        Log.d("IronSource", "loadSplashInterstitial: isNetworkAvailable " + instance.isNetworkAvailable(activity));
        Log.d("IronSource", "loadSplashInterstitial: isCapped " + IronSource.isInterstitialPlacementCapped(placementName));
        if (IronSource.isInterstitialReady()) {
            showInterstitial(placementName);
        } else {
            // A load is tried only when both conditions hold. For example, a device that is online
            // but whose placement is capped goes to the delayed branch.
            if (instance.isNetworkAvailable(activity) && !IronSource.isInterstitialPlacementCapped(placementName)) {
                IronSource.loadInterstitial();
            } else {
                Log.d("IronSource", "loadSplashInterstitial: isNetworkAvailable in");
                Log.d("IronSource", "loadSplashInterstitial: isCapped " + IronSource.isInterstitialPlacementCapped(placementName));
                // No ad can be loaded: continue after a short delay
                // With no ad ready and no load possible, the splash continues after 3000 ms (3
                // seconds) instead of waiting for a callback. Handler() binds to the calling
                // thread's looper, so call this from a thread that has one, such as the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        action.run();
                        IronSource.setInterstitialListener(null);
                        IronSource.loadInterstitial();
                    }
                }, 3000);
            }
        }
        return instance;
    }

    /**
     * If an ad is ready, it is shown and action waits for the close or show-failure callback. If
     * no ad is ready, action runs at once and a load starts so a later call may find an ad. This
     * listener stays installed and its ready callback is empty, so a finished load never shows an
     * ad by itself.
     */
    public static IronSourceManager loadInterstitial(String placementName, Runnable action) {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // A new load starts straight after each failure.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                // action runs only after the ad is dismissed, then the next ad starts loading.
                action.run();
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                action.run();
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });

        if (IronSource.isInterstitialReady()) {
            showInterstitial(placementName);
        } else {
            // No ad is ready, so the caller proceeds without waiting.
            action.run();
            IronSource.loadInterstitial();
        }

        return instance;
    }



    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network short-circuits to false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Creates a standard-size banner as wide as the container and as tall as its content. It is
     * inserted at index 0, which in a FrameLayout draws it beneath the container's other children.
     */
    public static IronSourceManager loadBanner(Activity activity, FrameLayout bannerContainer) {
        IronSourceBannerLayout bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        bannerContainer.addView(bannerLayout, 0, layoutParams);
        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {}

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // A failed load empties the whole container, including any children other than the
                // banner.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onBannerAdScreenPresented() {
            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        // The banner is already attached and has its listener before loading starts, so the
        // load-failure callback can remove it.
        IronSource.loadBanner(bannerLayout);
        return instance;
    }


}
