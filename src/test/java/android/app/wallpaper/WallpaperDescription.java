// Test class path only. Robolectric 4.18.1's shadow of WallpaperManager names this class, which
// came with Android 16; the SDK 35 jar lacks it, and without it WallpaperManager fails to load
// under Robolectric. The shadow calls no more than this on it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
