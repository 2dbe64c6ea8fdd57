// A stand-in for the ironSource mediation SDK's banner size: it reaches no ad network.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize(50);

    /** In dp. */
    final int height;

    private ISBannerSize(int height) {
        this.height = height;
    }
}
