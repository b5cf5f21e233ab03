/*
 * Shows one wallpaper full screen and offers three actions: download, set as wallpaper and share.
 * The image source comes from the "LinkAnimeImage" and "isOffline" intent extras. An offline link
 * is an asset path that Glide loads directly. An online link has its Dropbox share host rewritten,
 * is loaded by Glide with a listener, and is also decoded in the background into bmSource by
 * RetrieveFeedTask. Download and share first ask for the storage permission through Dexter. They
 * then use the asset bitmap when offline, or else bmSource, or else a snapshot of the ImageView's
 * drawing cache, and pass the result to Functions.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.R;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.utils.Functions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RalbeVoActivity extends Activity implements View.OnClickListener {

    /**
     * An asset-relative path when isOffline is true, otherwise an image URL. The online form is
     * rewritten in place before anything reads it.
     */
    private String linkAnime = "";
    private ImageView imgRalbeVo;
    private ImageView imgLoading;
    /**
     * isLoadingDone is set only in Glide's onResourceReady, and onResume uses it to keep the
     * loading animation hidden.
     */
    private boolean isLoadingDone, isOffline;
    private Functions functions;
    /**
     * The background task writes this field and the click handlers read it on the main thread. It
     * stays null until the decode finishes, and for good if the decode fails.
     */
    private Bitmap bmSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts as the default until findViewId reads the extra, which also defaults to true.
        isOffline = true;
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_anime_wallpaper_activity);
        findViewId();
    }

    /**
     * Besides finding views, this reads the intent extras, wires the three buttons and starts both
     * image loads. onCreate relies on it running after setContentView.
     */
    private void findViewId() {
        imgLoading = findViewById(R.id.imgLoading);
        Intent intent = getIntent();
        linkAnime = intent.getStringExtra("LinkAnimeImage");
        isOffline = intent.getBooleanExtra("isOffline", true);
        Glide.with(this).load(R.drawable.gif_download).into(imgLoading);
        functions = new Functions(this);
        findViewById(R.id.imgDownload).setOnClickListener(this);
        findViewById(R.id.imgSetWallpaper).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        imgRalbeVo = findViewById(R.id.imgRalbeVo);
        if (!linkAnime.equalsIgnoreCase("")) {
            if (isOffline) {
                Glide.with(this).load("file:///android_asset/" + linkAnime).into(imgRalbeVo);
                imgLoading.setVisibility(View.GONE);
            } else {
                linkAnime = linkAnime.replace("https://www.dropbox.com/s/",
                        "https://dl.dropboxusercontent.com/s/");
                Glide.with(this).load(linkAnime).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imgLoading.setVisibility(View.GONE);
                        Toast.makeText(RalbeVoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        // Returning false lets Glide go on with its default failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imgLoading.setVisibility(View.GONE);
                        imgRalbeVo.setImageDrawable(resource);
                        isLoadingDone = true;
                        // Returning false lets Glide also set the resource on the target as usual.
                        return false;
                    }
                }).into(imgRalbeVo);
            }
        }
        // The task starts in both modes. With an asset path, new URL fails, the task returns null
        // and bmSource stays null.
        new RetrieveFeedTask().execute();
    }

    @Override
    protected void onResume() {
        // Hides the GIF again when the activity comes back after the image has loaded.
        if (isLoadingDone)
            imgLoading.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //download anime image
            case R.id.imgDownload:
                Dexter.withActivity(this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                // Runs on the main thread after a delay of 1000 ms, using the
                                // state of bmSource at that moment.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isOffline) {
                                            functions.saveImageToExternalStorage(RalbeVoActivity.this,
                                                    functions.getBitmapFromAsset(RalbeVoActivity.this, linkAnime));
                                        } else {
                                            if (bmSource != null) {
                                                functions.saveImageToExternalStorage(RalbeVoActivity.this, bmSource);
                                            } else {
                                                // This is the fallback while the background decode
                                                // is unfinished or has failed. The drawing cache
                                                // captures the view at its on-screen size, which can
                                                // be smaller than the source image.
                                                imgRalbeVo.setDrawingCacheEnabled(true);
                                                imgRalbeVo.buildDrawingCache();
                                                functions.saveImageToExternalStorage(RalbeVoActivity.this, imgRalbeVo.getDrawingCache());
                                            }
                                        }
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Toast.makeText(RalbeVoActivity.this, R.string.permission_photo_access, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continues straight to the system permission dialog without
                                // showing any custom rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;

            //Set wallpaper
            case R.id.imgSetWallpaper:
                // Asks for no permission and passes linkAnime to Functions instead of any bitmap.
                if (isOffline)
                    functions.setWallpaper(this, linkAnime);
                else
                    functions.setWallpapersWithLink(this, linkAnime);
                break;

            case R.id.imgShare:
                // Follows the same permission, delay and bitmap-choice steps as download, but
                // hands the bitmap to shareMore.
                Dexter.withActivity(this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isOffline) {
                                            functions.shareMore(RalbeVoActivity.this,
                                                    functions.getBitmapFromAsset(RalbeVoActivity.this, linkAnime));
                                        } else {
                                            if (bmSource != null) {
                                                functions.shareMore(RalbeVoActivity.this, bmSource);
                                            } else {
                                                imgRalbeVo.setDrawingCacheEnabled(true);
                                                imgRalbeVo.buildDrawingCache();
                                                functions.shareMore(RalbeVoActivity.this, imgRalbeVo.getDrawingCache());
                                            }
                                        }
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Toast.makeText(RalbeVoActivity.this, R.string.permission_photo_access, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;
            default:
                break;
        }
    }

    /**
     * Returns its Bitmap, but no onPostExecute is defined, so the result reaches the UI only
     * through the bmSource field.
     */
    class RetrieveFeedTask extends AsyncTask<Void, Void, Bitmap> {

        private Exception exception;

        protected Bitmap doInBackground(Void... urls) {
            try {
                URL url = new URL(linkAnime);
                // The try-with-resources closes the stream. OutOfMemoryError is caught on its own
                // because it is an Error and the outer Exception catch would not catch it.
                try (InputStream inputStream = url.openConnection().getInputStream()) {
                    bmSource = BitmapFactory.decodeStream(inputStream);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return null;
                }
                return bmSource;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Fetches and decodes on the calling thread and returns null on IOException. It must therefore
     * run off the main thread.
     */
    private Bitmap getBitmapFromURL(String src) {
        try {
            return BitmapFactory.decodeStream(new URL(src).openConnection().getInputStream());
        } catch (IOException e) {
            System.out.println(e);
            return null;
        }
    }
}
