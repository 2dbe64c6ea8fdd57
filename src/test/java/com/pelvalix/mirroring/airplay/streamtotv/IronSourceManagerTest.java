/*
 * Robolectric tests that drive IronSourceManager on a paused main looper, moving virtual time
 * forward with wait so that the IronSource callbacks fire at known moments. Those are 500 ms to
 * answer a load and 2000 ms from showing an ad to closing it. Each test counts how often the
 * action it passes has run, and offline makes every later network check fail.
 */
package com.pelvalix.mirroring.airplay.streamtotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceManagerTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * A new test instance per method, so each test starts counting from zero.
     */
    private final AtomicInteger actions = new AtomicInteger();

    /**
     * Clears the shadow's active network, so online checks report false from here on.
     */
    private void offline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main-looper tasks that fall due within the given virtual time, which is how the
     * delayed ad callbacks arrive.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void interstitialRunsActionAtOnceWhenNoneIsReadyElseAfterTheAdCloses() {
        IronSourceManager.init(activity);
        // No load has answered yet, since one takes 500 ms, so the action runs synchronously.
        IronSourceManager.loadInterstitial("", actions::incrementAndGet);
        assertEquals(1, actions.get());
        wait(1000);
        // By now the ad loaded at init is ready, so this call shows it and holds the action until
        // the close 2000 ms later: still 1 at 1000 ms, 2 at 2500 ms.
        IronSourceManager.loadInterstitial(null, actions::incrementAndGet);
        wait(1000);
        assertEquals(1, actions.get());
        wait(1500);
        assertEquals(2, actions.get());
    }

    @Test
    public void splashLoadsShowsThenRunsActionOnceAfterClose() {
        IronSourceManager.init(activity);
        IronSourceManager.loadSplashInterstitial(null, activity, actions::incrementAndGet);
        wait(2000);
        assertEquals(0, actions.get());
        // By 7000 ms the ad has loaded, shown and closed, and the test expects another ad to be
        // ready after the close.
        wait(5000);
        assertEquals(1, actions.get());
        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void initLoadsAnAdThatSplashShowsAtOnceAndRunsActionAfterClose() {
        IronSourceManager.init(activity);
        wait(1000);
        assertTrue(IronSource.isInterstitialReady());
        // The ad is already ready, so it shows at once and the action waits for the close: 0 at
        // 1000 ms, 1 at 2500 ms.
        IronSourceManager.loadSplashInterstitial("Splash", activity, actions::incrementAndGet);
        wait(1000);
        assertEquals(0, actions.get());
        wait(1500);
        assertEquals(1, actions.get());
    }

    @Test
    public void splashOfflineRunsActionAfter3000Millis() {
        IronSourceManager.init(activity);
        offline();
        wait(1000);
        // Offline before the init load answered, so no ad is ready and the action must run at
        // exactly 3000 ms, checked at 2999 and 3000.
        IronSourceManager.loadSplashInterstitial(null, activity, actions::incrementAndGet);
        wait(2999);
        assertEquals(0, actions.get());
        wait(1);
        assertEquals(1, actions.get());
    }

    @Test
    public void splashRunsActionWhenLoadFails() {
        IronSourceManager.init(activity);
        IronSourceManager.loadSplashInterstitial(null, activity, actions::incrementAndGet);
        // The load answers only after going offline, and its failure runs the action well before
        // 3000 ms.
        offline();
        wait(1000);
        assertEquals(1, actions.get());
    }

    @Test
    public void bannerIsAddedAndLoadedOnlineAndEmptiesContainerWhenLoadFails() {
        FrameLayout container = new FrameLayout(activity);
        IronSourceManager.loadBanner(activity, container);
        wait(1000);
        assertEquals(1, ((IronSourceBannerLayout) container.getChildAt(0)).getChildCount());

        offline();
        // A failed load must remove every child, including this extra view.
        container.addView(new View(activity));
        IronSourceManager.loadBanner(activity, container);
        wait(1000);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void networkIsAvailableOnlyWithActiveConnectedNetwork() {
        IronSourceManager manager = IronSourceManager.init(activity);
        assertTrue(manager.isNetworkAvailable(activity));
        offline();
        assertFalse(manager.isNetworkAvailable(activity));
    }
}
