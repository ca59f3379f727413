/* Stand-in for the ad service, which is not served here: only the members that the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** Nothing to set up. */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
