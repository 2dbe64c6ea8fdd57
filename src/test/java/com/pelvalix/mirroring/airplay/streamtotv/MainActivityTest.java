package com.pelvalix.mirroring.airplay.streamtotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would; the ad log (tag IronSource) goes to the console. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashAdThenBannerThenBackShowsAdAndFinishes() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Five virtual seconds cover the splash ad's load and its 2000 ms on screen, plus the
        // banner's 500 ms load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The content's first child is the FrameLayout that MainActivity set as its view.
        ViewGroup bannerContainer = (ViewGroup) content.getChildAt(0);
        assertEquals(1, ((IronSourceBannerLayout) bannerContainer.getChildAt(0)).getChildCount());

        activity.onBackPressed();
        // finish runs only in the interstitial's close action, so time must pass before
        // isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Runs MainActivity through its full start and checks that a banner fills the frame after
        // the splash step, and that back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
