/* Stand-in for the ad service, which is not served here: only the members that the app calls. */
package com.google.android.gms.ads;

/** A request for one ad; it carries nothing. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
