// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ad and
// reaches no network. Only the members that MainActivity calls are here.
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded once an ad is asked for; show() closes at once, as if the user closed the ad. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) { loaded = true; }

    public boolean isLoaded() { return loaded; }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
