// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ad and
// reaches no network. Only the members that MainActivity calls are here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
