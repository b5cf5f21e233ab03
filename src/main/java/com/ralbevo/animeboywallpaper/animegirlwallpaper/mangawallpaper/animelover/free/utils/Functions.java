/*
 * Helpers the screens call for network checks, bundled image lists, tab colours, the ad-click
 * count in SharedPreferences, and saving, sharing or setting an image as the wallpaper. An image
 * comes in as an asset path or a URL and is decoded to a Bitmap. It then goes to one of three
 * places: a JPEG in the public pictures folder, a PNG in the cache shared through a FileProvider,
 * or WallpaperManager. IOExceptions are caught and printed, and the user-facing actions then show
 * a toast of R.string.error. The stored context is used only by changeColorLinearLayout; the other
 * methods take their own.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.R;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.models.RalbeVoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class Functions {

    private Context context;

    public Functions(Context context) {
        this.context = context;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false rather than an error.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The images bundled in assets/<type>, each with its asset path as large and thumbnail link. */
    public ArrayList<RalbeVoModel> getAllNameImageByType(Context context, String type, SharedPreferences sharedPreferences) {
        ArrayList<RalbeVoModel> arrRalbeVo = new ArrayList<>();
        try {
            // Each listed name becomes type/name for both links, e.g. wallpapers/wallpapers_1.png,
            // in the order the listing returns; an IOException leaves the list empty.
            for (String name : context.getAssets().list(type)) {
                arrRalbeVo.add(new RalbeVoModel(type + "/" + name, type + "/" + name, true));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrRalbeVo;
    }

    /**
     * Paints the selected layout tab_selected and every other one tab_normal; layouts are matched
     * by reference, so a selected layout missing from the list leaves all of them tab_normal.
     */
    public void changeColorLinearLayout(ArrayList<LinearLayout> arrLayout, LinearLayout selected) {
        for (LinearLayout layout : arrLayout) {
            layout.setBackgroundColor(ContextCompat.getColor(context, layout == selected ? R.color.tab_selected : R.color.tab_normal));
        }
    }

    public void resetNumberClick(SharedPreferences sharedPreferences) {
        // Shares the number_click_ads key with saveNumberClickedAds; a reset puts the count back
        // to 0.
        sharedPreferences.edit().putInt("number_click_ads", 0).apply();
    }

    public void saveString(SharedPreferences sharedPreferences, String dateToDay) {
        sharedPreferences.edit().putString("date_save", dateToDay).apply();
    }

    public void saveNumberClickedAds(SharedPreferences sharedPreferences) {
        // Read, then write: a stored 5 becomes 6, and a missing key counts as 0, so the first
        // click stores 1. apply updates the in-memory value at once, so a read right after already
        // sees the new count.
        sharedPreferences.edit().putInt("number_click_ads", sharedPreferences.getInt("number_click_ads", 0) + 1).apply();
    }

    /**
     * Returns null when the asset cannot be opened or decoded; try-with-resources closes the
     * stream either way.
     */
    public Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream inputStream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the image as a file in the device's public pictures folder. */
    public void saveImageToExternalStorage(Context context, Bitmap bitmap) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The current time in milliseconds goes into the name, so saves in different milliseconds
        // add new files instead of replacing the last one.
        File file = new File(folder, "wallpaper_" + System.currentTimeMillis() + ".jpg");
        try {
            // Creates the folder if it is absent; if it still cannot be written, the
            // FileOutputStream throws and the catch below shows the error toast.
            folder.mkdirs();
            writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
            // Registers the new file with the media scanner, so gallery apps can list it without
            // waiting for a rescan.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(context, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    public void setWallpaper(Context context, String assetPath) {
        // A failed asset read gives a null bitmap, which the private overload turns into the error
        // toast.
        setWallpaper(context, getBitmapFromAsset(context, assetPath));
    }

    /** Downloads the image off the main thread, then sets it as the wallpaper. */
    public void setWallpapersWithLink(final Context context, final String url) {
        // doInBackground does the network read off the main thread; onPostExecute runs back on the
        // main thread, where the wallpaper call and toast happen. A failed download returns null
        // and ends in the error toast.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream inputStream = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                setWallpaper(context, bitmap);
            }
        }.execute();
    }

    /**
     * Success is reported only after setBitmap returns; a null bitmap and an IOException both fall
     * through to the single error toast below.
     */
    private void setWallpaper(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                WallpaperManager.getInstance(context).setBitmap(bitmap);
                Toast.makeText(context, "Wallpaper set", Toast.LENGTH_SHORT).show();
                // Leaving here skips the error toast that follows.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
    }

    /** Opens a share chooser for the image, as a stream that the receiving app may read. */
    public void shareMore(Context context, Bitmap bitmap) {
        // The file name is fixed, so each share overwrites the previous image instead of filling
        // the cache.
        File file = new File(new File(context.getCacheDir(), "images"), "wallpaper.png");
        try {
            file.getParentFile().mkdirs();
            writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
            // The authority is the package name plus .provider. It must match a FileProvider the
            // app declares, with paths covering cache/images, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app picked in the chooser read the content URI carried by this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share wallpaper"));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    private void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality; PNG is lossless and ignores the value.
            bitmap.compress(format, 100, outputStream);
        }
    }
}
