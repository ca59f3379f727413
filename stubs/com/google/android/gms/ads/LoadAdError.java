/* Stand-in for the ad service, which is not served here: only the members that the app calls. */
package com.google.android.gms.ads;

/** Why an ad could not be loaded. */
public class LoadAdError extends AdError {
}
