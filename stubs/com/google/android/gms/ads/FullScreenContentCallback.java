/* Stand-in for the ad service, which is not served here: only the members that the app calls. */
package com.google.android.gms.ads;

/** Told what becomes of a full screen ad. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
