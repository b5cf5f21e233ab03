/*
 * Robolectric tests that tap MainActivity's tab buttons and check what fills its grid, while a
 * LocalFileHost serves JSON lists at the three fixed paths below. A fresh host is made before each
 * test and closed after it. The grid's count and first link tell downloaded links from bundled
 * asset paths, host.count tells how often the app fetched a path, and the isOffline extra of the
 * intent started by tapping a cell shows which kind the screen treats it as. idleUntil runs the
 * app until a condition holds, and counting down a latch set on host.hold decides when a held
 * download is let through.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import static com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.LocalFileHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.activitys.MoreApplicationActivity;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.models.RalbeVoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * These are the paths the app fetches for the boys tab, the girls tab and the more-apps flag;
     * the count assertions only pass if the app asks for exactly these strings.
     */
    private static final String BOYS = "/s/gu73trsiw6fvty6/boys.txt?dl=0";
    private static final String GIRLS = "/s/j2txmsffk2cemug/girl.txt?dl=0";
    private static final String FLAG = "/s/ffxflnm8bo4gcns/yes-no.txt?dl=0";
    private LocalFileHost host;

    @Before
    public void setUp() throws Exception {
        host = new LocalFileHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.grvRalbeVo);
    }

    /**
     * The first item's large link gives its source: downloaded links start with the host root,
     * bundled ones with an asset folder such as "wallpapers/" or "boys/".
     */
    private static String firstLink(MainActivity activity) {
        return ((RalbeVoModel) grid(activity).getAdapter().getItem(0)).getLinkLarge();
    }

    /**
     * A downloaded tab is fetched once and kept, so returning to it fills the grid without a
     * second request, and its cells open as online.
     */
    @Test
    public void onlineTabShowsDownloadedListAndReusesIt() throws Exception {
        String root = host.root();
        host.put(BOYS, "{\"arr\":[{\"large\":\"" + root + "/b1.png\",\"thum\":\"" + root + "/t1.png\"},"
                + "{\"large\":\"" + root + "/b2.png\",\"thum\":\"" + root + "/t2.png\"}]}");
        MainActivity activity = host.startMainWithGrid();

        activity.findViewById(R.id.lnlBoys).performClick();
        // The grid shows bundled paths before the download lands, so the test waits for a link
        // that starts with "http".
        idleUntil(() -> firstLink(activity).startsWith("http"));
        assertEquals(2, grid(activity).getAdapter().getCount());
        assertEquals(root + "/b1.png", firstLink(activity));

        activity.findViewById(R.id.lnlOffline).performClick();
        idleUntil(() -> firstLink(activity).startsWith("wallpapers/"));
        activity.findViewById(R.id.lnlBoys).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid(activity).getAdapter().getCount());
        // A count of 1 after the second visit to the boys tab shows that the second visit reused
        // the first list rather than fetching again.
        assertEquals(1, host.count(BOYS));
        grid(activity).performItemClick(grid(activity).getChildAt(0), 0, 0);
        // The default of true means this only passes if the app put isOffline=false on the intent
        // explicitly.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isOffline", true));

        // With no active network the lovers tab falls back to its bundled list, and the tapped
        // cell must then carry isOffline=true.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.lnlLovers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid(activity).performItemClick(grid(activity).getChildAt(0), 0, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isOffline", false));
    }

    /**
     * While one tab's download is still held, tapping another tab must let only the shown tab's
     * result reach the grid.
     */
    @Test
    public void quickTapsApplyOnlyTheShownTabsDownload() throws Exception {
        String root = host.root();
        host.put(BOYS, "{\"arr\":[{\"large\":\"" + root + "/b1.png\",\"thum\":\"t1.png\"}]}");
        host.put(GIRLS, "{\"arr\":[{\"large\":\"" + root + "/g1.png\",\"thum\":\"t2.png\"}]}");
        MainActivity activity = host.startMainWithGrid();
        host.hold = new CountDownLatch(1);

        activity.findViewById(R.id.lnlBoys).performClick();
        // Waiting for the fetch to be counted makes sure the boys request is already in flight
        // when the girls tab is tapped.
        idleUntil(() -> host.count(BOYS) == 1);
        activity.findViewById(R.id.lnlGirls).performClick();
        host.hold.countDown();
        // Both requests have finished by now, yet the grid must hold the single girls entry and
        // not the late boys list.
        idleUntil(() -> host.count(GIRLS) == 1 && firstLink(activity).startsWith(root + "/g"));
        assertEquals(1, grid(activity).getAdapter().getCount());

        host.hold = new CountDownLatch(1);
        activity.findViewById(R.id.lnlBoys).performClick();
        idleUntil(() -> host.count(BOYS) == 2);
        // The same race against the offline tab: the late boys result must not replace the bundled
        // "wallpapers/" list or its offline flag.
        activity.findViewById(R.id.lnlOffline).performClick();
        host.hold.countDown();
        idleUntil(() -> firstLink(activity).startsWith("wallpapers/"));
        grid(activity).performItemClick(grid(activity).getChildAt(0), 0, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isOffline", false));
    }

    @Test
    public void brokenDownloadFallsBackToBundledImages() throws Exception {
        // The JSON is cut short after the opening bracket, so it cannot parse, and the tab shows
        // its 3 bundled "boys/" images.
        host.put(BOYS, "{\"arr\":[");
        MainActivity activity = host.startMainWithGrid();

        activity.findViewById(R.id.lnlBoys).performClick();
        idleUntil(() -> firstLink(activity).startsWith("boys/"));
        assertEquals(3, grid(activity).getAdapter().getCount());
        assertEquals(1, host.count(BOYS));

        // The second entry has no "thum" field and a large link outside the host. The test expects
        // the bundled "girls/girls_1.png" list, so one such entry makes the whole download unused.
        host.put(GIRLS, "{\"arr\":[{\"large\":\"" + host.root() + "/g1.png\",\"thum\":\"t1.png\"},{\"large\":\"g2.png\"}]}");
        activity.findViewById(R.id.lnlGirls).performClick();
        idleUntil(() -> host.count(GIRLS) == 1 && !firstLink(activity).startsWith("boys/"));
        assertEquals("girls/girls_1.png", firstLink(activity));
    }

    @Test
    public void offlineTabShowsBundledImages() throws Exception {
        MainActivity activity = host.startMainWithGrid();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.lnlLovers).performClick();
        assertEquals(3, grid(activity).getAdapter().getCount());
        assertEquals("couple/couple_1.png", firstLink(activity));
        // No request path mentions "couple", which shows the offline lovers tab never asked the
        // host.
        assertTrue(host.requests.stream().noneMatch(path -> path.contains("couple")));
    }

    @Test
    public void moreAppsButtonFollowsTheFlag() throws Exception {
        // A flag of "No" hides the more-apps button.
        host.put(FLAG, "{\"show\":\"No\"}");
        MainActivity hidden = host.startMainWithGrid();
        idleUntil(() -> hidden.findViewById(R.id.imgMoreApps).getVisibility() == View.GONE);

        host.put(FLAG, "{\"show\":\"Yes\"}");
        host.hold = new CountDownLatch(1);
        MainActivity shown = host.startMain();
        // The button is hidden by hand while the "Yes" response is held, so a later VISIBLE can
        // only come from the flag arriving.
        shown.findViewById(R.id.imgMoreApps).setVisibility(View.GONE);
        host.hold.countDown();
        idleUntil(() -> shown.findViewById(R.id.imgMoreApps).getVisibility() == View.VISIBLE);
    }

    @Test
    public void moreAppsOpensTheStoreSearch() throws Exception {
        MainActivity activity = host.startMain();
        activity.findViewById(R.id.imgMoreApps).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreApplicationActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs MoreApplicationActivity's creation, which must start a VIEW intent for
        // link_more_apps and finish itself.
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class, started).setup().get();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.link_more_apps), store.getDataString());
        assertTrue(more.isFinishing());
    }
}
