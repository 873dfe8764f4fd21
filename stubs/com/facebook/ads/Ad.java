// Stand-in for the Audience Network SDK (an ad service): any ad.
package com.facebook.ads;

public interface Ad {
}
