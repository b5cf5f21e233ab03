package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The in-house banner that the main screen shows in place of a banner that failed to load. */
public class AdsViewInMain extends TextView {

    public AdsViewInMain(Context context) {
        super(context);
    }

    public AdsViewInMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsViewInMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
