/* Stand-in for the StartApp SDK, which no reachable registry serves. There is no ad server here: it shows nothing. */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    /**
     * Empty; StartApp's real call disables the splash ad.
     */
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    /** Asked for an ad, it only logs that there is none to show. */
    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd: no ad server here, nothing shown");
    }
}
