/* Stand-in for the StartApp SDK, which no reachable registry serves. There is no ad server here: it shows nothing. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /**
     * Empty; StartApp's init starts its SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
