// Stand-in for the Google Mobile Ads SDK's banner, which no registry here serves: a plain view that
// shows its layout text, loads as AdRequest describes and reports a tap as an ad click.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements AdRequest.AdListenerSource {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.load(getContext(), this);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }
}
