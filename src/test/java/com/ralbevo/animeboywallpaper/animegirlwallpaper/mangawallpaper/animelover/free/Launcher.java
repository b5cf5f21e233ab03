package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the app's start. Runs MainActivity as the host starts it, with the remote file host
 * served from 127.0.0.1, prints the selected tab and the grid's item count and saves the screen
 * to target/screen.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        try (LocalFileHost host = new LocalFileHost()) {
            host.put("/s/ffxflnm8bo4gcns/yes-no.txt?dl=0", "{\"show\":\"Yes\"}");
            MainActivity activity = host.startMainWithGrid();
            GridView grid = activity.findViewById(R.id.grvRalbeVo);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("Tab: " + ((TextView) activity.findViewById(R.id.tvNameTab)).getText());
            System.out.println("Wallpapers: " + grid.getAdapter().getCount());

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + file.getAbsolutePath());
        }
    }
}
