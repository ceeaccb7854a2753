// Stand-in for the ad SDK, which cannot be had here. It shows no ads. This is an error in loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
