/*
 * Robolectric tests of the rating dialog as MainActivity uses it. Until rate_app is stored in
 * pre_ralbevo, the back key shows the dialog; after that, back finishes the activity. The tests
 * drive the dialog through its rating bar and buttons, found on the latest dialog Robolectric
 * recorded, and read rate_app straight from the prefs.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private LocalFileHost host;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new LocalFileHost();
        // startMain does not wait for downloads; these tests need only the activity and its
        // dialog.
        activity = host.startMain();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private Dialog dialog() {
        // The most recently shown dialog; after a back press or a rate-app click this is the
        // rating dialog.
        return ShadowDialog.getLatestDialog();
    }

    private boolean rated() {
        return activity.getSharedPreferences("pre_ralbevo", Context.MODE_PRIVATE).getBoolean("rate_app", false);
    }

    @Test
    public void backBeforeRatingShowsTheDialogAndStays() {
        activity.onBackPressed();
        assertTrue(dialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void highRatingOpensTheStoreThenBackExits() {
        activity.findViewById(R.id.imgRateApp).performClick();
        ((RatingBar) dialog().findViewById(R.id.dialog_rating_bar)).setRating(4);

        // A rating of 4 is expected to reach MainActivity's threshold; setRating fires the
        // listener just as a tap would.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(dialog().isShowing());
        activity.onBackPressed();
        // Once rate_app is stored, back finishes instead of showing the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowRatingAsksForFeedbackAndRefusesAnEmptyOne() {
        activity.findViewById(R.id.imgRateApp).performClick();
        Dialog dialog = dialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_bar)).setRating(2);
        // 2 is below the threshold, so the form replaces the rating bar.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_rating_feedback_group).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_rating_group).getVisibility());

        EditText feedback = dialog.findViewById(R.id.dialog_rating_feedback);
        // Submitting an empty field must set an error, keep the dialog open and leave rate_app
        // false.
        dialog.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        assertNotNull(feedback.getError());
        assertTrue(dialog.isShowing());
        assertFalse(rated());

        feedback.setText("More wallpapers, please");
        dialog.findViewById(R.id.dialog_rating_button_feedback_submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rated());
        // A low rating never opens the store.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notNowOnlyClosesAndNeverLetsBackExit() {
        activity.findViewById(R.id.imgRateApp).performClick();
        // The positive button only dismisses; rate_app stays false, so the next back press shows
        // the dialog again.
        dialog().findViewById(R.id.dialog_rating_button_positive).performClick();
        assertFalse(dialog().isShowing());
        assertFalse(rated());

        activity.onBackPressed();
        assertTrue(dialog().isShowing());
        assertFalse(activity.isFinishing());
        // The negative button stores rate_app, so the following back press finishes the activity.
        dialog().findViewById(R.id.dialog_rating_button_negative).performClick();
        assertFalse(dialog().isShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
