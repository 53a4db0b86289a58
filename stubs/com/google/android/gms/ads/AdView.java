// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no ad and
// reaches no network. Only the members that MainActivity calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: a plain view that the layout sizes and colours; a request loads nothing. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadAd(AdRequest request) {}
}
