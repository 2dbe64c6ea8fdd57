// A stand-in for the ironSource mediation SDK: it reaches no ad network. Results come back on the
// main looper; a load answers after a short delay, ready when the device is online.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.function.Consumer;

public class IronSource {

    private static final long NETWORK_DELAY = 500;
    private static final long AD_SHOWN = 2000;

    private static Activity activity;
    private static InterstitialListener interstitialListener;
    private static boolean loading;
    private static boolean ready;

    /** There is no advertising service here: the device's id stands in for it. */
    public static String getAdvertiserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Sent with ad requests, which the stand-in makes none of. */
    public static void setUserId(String userId) {
    }

    /** A fresh start of the SDK: no listener, no ad held, no load under way. */
    public static void init(Activity activity, String appKey) {
        IronSource.activity = activity;
        interstitialListener = null;
        loading = false;
        ready = false;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        if (loading) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loading = false;
            ready = ready || online(activity);
            tell(0, listener -> {
                if (ready) {
                    listener.onInterstitialAdReady();
                } else {
                    listener.onInterstitialAdLoadFailed(new IronSourceError("No network connection"));
                }
            });
        }, NETWORK_DELAY);
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    /** Capping is the ad server's setting, which the stand-in doesn't have: never capped. */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        if (!ready) {
            tell(0, listener -> listener.onInterstitialAdShowFailed(new IronSourceError("No ad ready to show")));
            return;
        }
        ready = false;
        tell(0, listener -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
        });
        tell(AD_SHOWN, InterstitialListener::onInterstitialAdClosed);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /** A loaded banner is a plain grey box with the word "Ad", the banner's height. */
    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Context context = banner.getContext();
            if (!online(context)) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError("No network connection"));
                return;
            }
            TextView placeholder = new TextView(context);
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.LTGRAY);
            int height = Math.round(banner.size.height * context.getResources().getDisplayMetrics().density);
            banner.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            banner.listener.onBannerAdLoaded();
        }, NETWORK_DELAY);
    }

    /** Calls the listener set at that moment, if any. */
    private static void tell(long delay, Consumer<InterstitialListener> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (interstitialListener != null) {
                callback.accept(interstitialListener);
            }
        }, delay);
    }

    private static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
