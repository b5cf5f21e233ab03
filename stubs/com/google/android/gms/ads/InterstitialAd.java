// Stand-in for the Google Mobile Ads SDK's full-screen ad, which no registry here serves: it is
// loaded after a successful load (see AdRequest) until show(), which reports the ad as closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.AdListenerSource {

    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // The stand-in has no ad network, so no unit to ask for.
    }

    public void loadAd(AdRequest adRequest) {
        loaded = AdRequest.load(context, this);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
