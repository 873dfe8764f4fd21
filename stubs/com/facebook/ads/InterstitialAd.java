// Stand-in for the Audience Network SDK (an ad service): an interstitial that never loads, so it is never shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        // Fixed false; the SDK answers true once loaded.
        return false;
    }

    public void show() {
    }
}
