/* Stand-in for the Google Mobile Ads SDK, which no reachable registry serves. There is no ad server here. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Nothing to set up: completes at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before returning, whereas the SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
