/*
 * Robolectric tests for the wallpaper screen, RalbeVoActivity, usually reached by tapping the
 * first cell of MainActivity's grid, which holds a bundled asset. They check the extras that tap
 * sends and how often the interstitial counter countAds grows. They also cover setting the image
 * as the system wallpaper, saving it to Pictures only after permission is granted through
 * DexterActivity, sharing it as a readable content URI, and setting an online image served by
 * LocalFileHost. Images are compared by their top-left pixel against the decoded bundled asset.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import static com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.LocalFileHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.karumi.dexter.DexterActivity;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.activitys.RalbeVoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {
    /**
     * This is the first bundled image, the one the offline grid shows in its first cell.
     */
    private static final String ASSET = "wallpapers/wallpapers_1.png";
    private Application app;
    private LocalFileHost host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = new LocalFileHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Taps the first cell of the main screen's grid; returns the intent that it starts. */
    private Intent tapFirstWallpaper(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.grvRalbeVo);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * startMainWithGrid leaves the grid on bundled images, so the opened screen holds ASSET with
     * isOffline=true.
     */
    private RalbeVoActivity openBundledWallpaper() throws Exception {
        MainActivity main = host.startMainWithGrid();
        return Robolectric.buildActivity(RalbeVoActivity.class, tapFirstWallpaper(main)).setup().get();
    }

    private int wallpaperPixel() {
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // With no system wallpaper set yet this gives 0, so a test waiting on a match keeps
        // waiting until one is set.
        return wallpaper == null ? 0 : wallpaper.getPixel(0, 0);
    }

    /**
     * Decoding the asset fresh gives the reference pixel that wallpaper, saved and shared images
     * are checked against.
     */
    private int assetPixel() throws Exception {
        try (InputStream in = app.getAssets().open(ASSET)) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    @Test
    public void tapOpensTheWallpaperAndPacesTheInterstitial() throws Exception {
        MainActivity main = host.startMainWithGrid();

        Intent intent = tapFirstWallpaper(main);
        assertEquals(RalbeVoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ASSET, intent.getStringExtra("LinkAnimeImage"));
        // The first grid holds bundled images, so the intent must mark the image as offline.
        assertTrue(intent.getBooleanExtra("isOffline", false));
        // The first tap shows the interstitial; after it, the next one comes 6 taps later.
        assertEquals(1, (int) ReflectionHelpers.getField(main, "countAds"));
        // Taps 2 to 6 are five more taps, and countAds must still read 1 after them; the seventh
        // tap is the one that raises it to 2.
        for (int tap = 2; tap <= 6; tap++) {
            tapFirstWallpaper(main);
        }
        assertEquals(1, (int) ReflectionHelpers.getField(main, "countAds"));
        tapFirstWallpaper(main);
        assertEquals(2, (int) ReflectionHelpers.getField(main, "countAds"));
    }

    @Test
    public void setsTheBundledImageAsWallpaper() throws Exception {
        RalbeVoActivity activity = openBundledWallpaper();
        // A bundled image loads right away, so the loading indicator is already hidden after
        // setup.
        assertEquals(View.GONE, activity.findViewById(R.id.imgLoading).getVisibility());
        activity.findViewById(R.id.imgSetWallpaper).performClick();
        // Setting the wallpaper needs no waiting here: once the click returns, the system
        // wallpaper must already match the asset.
        assertEquals(assetPixel(), wallpaperPixel());
    }

    @Test
    public void downloadSavesToPicturesOnlyWithPermission() throws Exception {
        RalbeVoActivity activity = openBundledWallpaper();
        activity.findViewById(R.id.imgDownload).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The download click starts Dexter's permission intent; building DexterActivity from it
        // lets the test answer the permission request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // The write permission is refused, which must produce the permission_photo_access toast
        // and no saved file.
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.permission_photo_access), ShadowToast.getTextOfLatestToast());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertFalse(pictures.exists() && pictures.list().length > 0);
        // Once the permission is granted, a second click must save exactly one decodable image
        // into Pictures within a second of main-looper time.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imgDownload).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);
    }

    @Test
    public void shareOffersTheImageAsAReadableStream() throws Exception {
        // The permission is granted before the screen opens, so sharing is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RalbeVoActivity activity = openBundledWallpaper();
        activity.findViewById(R.id.imgShare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant flag lets the app picked in the chooser open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared URI back through the content resolver proves it serves the same
        // image.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertEquals(assetPixel(), BitmapFactory.decodeStream(in).getPixel(0, 0));
        }
    }

    @Test
    public void setsAnOnlineImageAsWallpaper() throws Exception {
        // PNG is lossless, so re-encoding the asset keeps its pixels and the served file can be
        // compared with assetPixel.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open(ASSET)) {
            BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        host.files.put("/large.png", png.toByteArray());
        // isOffline=false makes the screen treat the link as an online image and fetch it from the
        // host.
        Intent intent = new Intent(app, RalbeVoActivity.class)
                .putExtra("LinkAnimeImage", host.root() + "/large.png").putExtra("isOffline", false);
        RalbeVoActivity activity = Robolectric.buildActivity(RalbeVoActivity.class, intent).setup().get();

        activity.findViewById(R.id.imgSetWallpaper).performClick();
        int expected = assetPixel();
        // The online image arrives asynchronously, so the test waits until the wallpaper's pixel
        // matches instead of checking right after the click.
        idleUntil(() -> wallpaperPixel() == expected);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
