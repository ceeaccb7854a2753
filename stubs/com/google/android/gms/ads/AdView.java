// Stand-in for the ad SDK, which cannot be had here. It shows no ads. This is the banner's view:
// a load is noted in the log and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the SDK fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner requested (stand-in: no ad is shown)");
    }
}
