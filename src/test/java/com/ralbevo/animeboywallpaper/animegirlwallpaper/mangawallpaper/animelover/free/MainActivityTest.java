/*
 * Robolectric tests of the main screen's start. They cover the bundled grid and tab colours, and
 * the daily ad-click limit kept under date_save and number_click_ads in pre_ralbevo. They also
 * cover the interstitial's reload cap, the in-house view after a banner fails, and sharing the
 * app. Each test runs MainActivity against a fresh LocalFileHost, closed afterward, and moves time
 * by running the main looper.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.models.RalbeVoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;
    private SharedPreferences prefs;
    private LocalFileHost host;

    /**
     * Robolectric gives each test a fresh application, so prefs start empty unless a test writes
     * them before startMain.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("pre_ralbevo", Context.MODE_PRIVATE);
        host = new LocalFileHost();
    }

    @After
    public void tearDown() {
        // Stops the server and releases any held answers, so no request thread is left waiting.
        host.close();
    }

    /**
     * Formats a day as ddMMyyyy, the form compared with date_save; an offset of -24 h gives
     * yesterday's string.
     */
    private static String day(long offsetMillis) {
        return new SimpleDateFormat("ddMMyyyy").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private int color(View view) {
        // Tab backgrounds are expected to be ColorDrawable; any other drawable fails this cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startShowsBundledWallpapersWithOfflineTabSelected() throws Exception {
        MainActivity activity = host.startMainWithGrid();
        GridView grid = activity.findViewById(R.id.grvRalbeVo);

        // The wallpapers asset folder is expected to hold four images, listed with
        // wallpapers_1.png first.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("wallpapers/wallpapers_1.png", ((RalbeVoModel) grid.getAdapter().getItem(0)).getLinkLarge());
        assertEquals("Wallpaper Offline", ((TextView) activity.findViewById(R.id.tvNameTab)).getText().toString());
        assertEquals(context.getColor(R.color.tab_selected), color(activity.findViewById(R.id.lnlOffline)));
        assertEquals(context.getColor(R.color.tab_normal), color(activity.findViewById(R.id.lnlBoys)));
        // The banner loaded: it shows, and the intro is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rltAnimeGif).getVisibility());
    }

    @Test
    public void sixAdClicksStoredTodayLoadNoAd() {
        // Six clicks stored under today's date must keep every ad from loading at start.
        prefs.edit().putString("date_save", day(0)).putInt("number_click_ads", 6).apply();
        MainActivity activity = host.startMain();
        // Runs pending work without moving the clock, so the 3 s intro timer has not fired yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.inAdsView).getVisibility());
        assertFalse(((InterstitialAd) ReflectionHelpers.getField(activity, "mInterstitialAd")).isLoaded());
        // With no banner callback, the intro hides after 3 s.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rltAnimeGif).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.rltAnimeGif).getVisibility());
    }

    @Test
    public void newDayResetsTheCountAndAdsLoadAgain() {
        // Yesterday's date with six clicks: start must reset the count to 0, store today and load
        // ads again.
        prefs.edit().putString("date_save", day(-24 * 3600 * 1000L)).putInt("number_click_ads", 6).apply();
        MainActivity activity = host.startMain();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, prefs.getInt("number_click_ads", -1));
        assertEquals(day(0), prefs.getString("date_save", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "mInterstitialAd")).isLoaded());
    }

    @Test
    public void adClicksCountAndInterstitialReloadsAtMostFourTimes() {
        MainActivity activity = host.startMain();
        shadowOf(Looper.getMainLooper()).idle();
        // One banner click must be counted in prefs as 1.
        activity.findViewById(R.id.adView).performClick();
        assertEquals(1, prefs.getInt("number_click_ads", 0));

        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        int shown = 0;
        // Shows the interstitial while one is loaded; the limit of 10 keeps the loop finite if
        // reloading never stops.
        while (interstitial.isLoaded() && shown < 10) {
            interstitial.show();
            shown++;
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five shows: the ad loaded at start plus at most four reloads.
        assertEquals(5, shown);
    }

    @Test
    public void failedBannerShowsInHouseView() {
        // With no active network the banner fails, which must bring up the in-house view and hide
        // the intro without the 3 s wait.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = host.startMain();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.inAdsView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rltAnimeGif).getVisibility());
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        MainActivity activity = host.startMain();
        activity.findViewById(R.id.imgShareApp).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Checks only that the text holds the store path with this package's id, not its exact
        // wording.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + context.getPackageName()));
    }
}
