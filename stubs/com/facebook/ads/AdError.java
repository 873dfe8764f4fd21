// Stand-in for the Audience Network SDK (an ad service): an ad that failed.
package com.facebook.ads;

public class AdError {
}
