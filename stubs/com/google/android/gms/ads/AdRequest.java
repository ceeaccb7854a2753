// Stand-in for the ad SDK, which cannot be had here. It shows no ads. This is an ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
