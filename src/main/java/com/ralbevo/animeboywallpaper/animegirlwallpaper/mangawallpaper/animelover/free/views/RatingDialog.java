/*
 * Builds its look in onCreate from the Builder's values: icon, title, colours, button texts and
 * the feedback form's texts. The dialog is the listener for its own rating bar and for all four
 * buttons. A rating change either opens playstoreUrl or swaps the rating group for the feedback
 * group. Every exit that should end the question goes through rated, which writes the flag before
 * dismissing. The colour values are resource ids, resolved through ContextCompat when the views
 * are set up.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.R;

/**
 * Asks for a rating. A rating at or above the threshold opens the store page; a lower one turns
 * the dialog into a feedback form. "Never" and a completed rating store rate_app = true in the
 * pre_ralbevo prefs, which lets the main screen's back key exit.
 */
public class RatingDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Kept by reference: threshold, playstoreUrl, formHint and the listener are read at each
     * event, so Builder setters called after build() still reach them.
     */
    private final Builder builder;
    /**
     * A low rating hides ratingGroup and shows feedbackGroup; nothing switches them back.
     */
    private View ratingGroup, feedbackGroup;
    private EditText etFeedback;

    /**
     * Private, so dialogs are made only through Builder.build().
     */
    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws an AndroidRuntimeException if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        ratingGroup = findViewById(R.id.dialog_rating_group);
        feedbackGroup = findViewById(R.id.dialog_rating_feedback_group);
        etFeedback = findViewById(R.id.dialog_rating_feedback);
        ((ImageView) findViewById(R.id.dialog_rating_icon)).setImageDrawable(builder.icon);
        TextView tvTitle = findViewById(R.id.dialog_rating_title);
        tvTitle.setText(builder.title);
        // An unset colour field is 0, which is not a valid resource id, so getColor throws
        // Resources.NotFoundException; every colour setter needs a real colour resource.
        tvTitle.setTextColor(color(builder.titleTextColor));
        RatingBar ratingBar = findViewById(R.id.dialog_rating_bar);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        ratingBar.setOnRatingBarChangeListener(this);
        // All four buttons get this dialog as listener; onClick tells them apart by view id.
        setButton(R.id.dialog_rating_button_positive, builder.positiveButtonText, builder.positiveButtonTextColor);
        setButton(R.id.dialog_rating_button_negative, builder.negativeButtonText, builder.negativeButtonTextColor);
        ((TextView) findViewById(R.id.dialog_rating_feedback_title)).setText(builder.formTitle);
        etFeedback.setHint(builder.formHint);
        // The form's two buttons use fixed colours; only the rating buttons take colours from the
        // Builder.
        setButton(R.id.dialog_rating_button_feedback_submit, builder.formSubmitText, R.color.colorAccent);
        setButton(R.id.dialog_rating_button_feedback_cancel, builder.formCancelText, R.color.grey_500);
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    private void setButton(int id, String text, int colorRes) {
        Button button = findViewById(id);
        button.setText(text);
        button.setTextColor(color(colorRes));
        button.setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The int threshold is compared with the bar's float: with threshold 4, a rating of 4.0
        // opens the store and 3.5 shows the form. fromUser is not checked, so a rating set from
        // code acts like a tap.
        if (rating >= builder.threshold) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            rated();
        } else {
            // The rating bar leaves with its group, so from the form the user cannot rate again.
            ratingGroup.setVisibility(View.GONE);
            feedbackGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The positive and form-cancel buttons fall to default and only dismiss, leaving rate_app
        // unset so the dialog can be offered again; the negative button ends the question for
        // good.
        switch (v.getId()) {
            case R.id.dialog_rating_button_negative:
                rated();
                break;
            case R.id.dialog_rating_button_feedback_submit:
                // Trimmed first, so a reply of only spaces counts as empty.
                String feedback = etFeedback.getText().toString().trim();
                if (feedback.isEmpty()) {
                    // Shows formHint as the field's error and keeps the dialog open, with rate_app
                    // still unset.
                    etFeedback.setError(builder.formHint);
                    break;
                }
                // The listener is optional; without one the text is dropped, but the rating is
                // still recorded.
                if (builder.ratingDialogFormListener != null) {
                    builder.ratingDialogFormListener.onFormSubmitted(feedback);
                }
                rated();
                break;
            default:
                dismiss();
                break;
        }
    }

    /** Stores that the user has rated or declined for good, then closes. */
    private void rated() {
        // apply updates the in-memory prefs at once, so a check of rate_app right after dismissal
        // already sees true.
        getContext().getSharedPreferences("pre_ralbevo", Context.MODE_PRIVATE).edit().putBoolean("rate_app", true).apply();
        dismiss();
    }

    /**
     * Collects every value before build(). Each setter returns the same Builder for chaining, and
     * a value left unset stays null or 0.
     */
    public static class Builder {

        /**
         * Receives the trimmed, non-empty feedback, before the rating is recorded and the dialog
         * closes.
         */
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        private final Context context;
        private Drawable icon;
        /**
         * Lowest rating, inclusive, that opens the store; the default 0 sends every rating there.
         */
        private int threshold;
        private String title, positiveButtonText, negativeButtonText, formTitle, formHint, formSubmitText, formCancelText, playstoreUrl;
        /**
         * Colour resource ids, not ARGB values.
         */
        private int titleTextColor, positiveButtonTextColor, negativeButtonTextColor, ratingBarColor;
        private RatingDialogFormListener ratingDialogFormListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder threshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder positiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder negativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder positiveButtonTextColor(int positiveButtonTextColor) {
            this.positiveButtonTextColor = positiveButtonTextColor;
            return this;
        }

        public Builder negativeButtonTextColor(int negativeButtonTextColor) {
            this.negativeButtonTextColor = negativeButtonTextColor;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder formHint(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public Builder formSubmitText(String formSubmitText) {
            this.formSubmitText = formSubmitText;
            return this;
        }

        public Builder formCancelText(String formCancelText) {
            this.formCancelText = formCancelText;
            return this;
        }

        public Builder ratingBarColor(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener ratingDialogFormListener) {
            this.ratingDialogFormListener = ratingDialogFormListener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder.
         */
        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
