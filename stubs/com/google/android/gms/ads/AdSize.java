// Stand-in for the Google Mobile Ads SDK (an ad service): banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
