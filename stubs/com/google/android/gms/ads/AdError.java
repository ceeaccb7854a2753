// Stand-in for the ad SDK, which cannot be had here. It shows no ads. This is an ad error.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    /**
     * Message only, unlike the SDK's code-message-domain constructor.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
