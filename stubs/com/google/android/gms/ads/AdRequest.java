// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad network
// behind it: a load succeeds when the device reports an active connection.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** The SDK's error code for a load that failed on the network. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    /**
     * Posts the result of a load to the main thread, where it goes to the listener set by then:
     * onAdLoaded with an active connection, else onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR).
     * Returns whether the load succeeds.
     */
    static boolean load(Context context, final AdListenerSource source) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean loaded = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.getAdListener();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
        return loaded;
    }

    /** What holds the listener that a posted load result goes to. */
    interface AdListenerSource {
        AdListener getAdListener();
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
