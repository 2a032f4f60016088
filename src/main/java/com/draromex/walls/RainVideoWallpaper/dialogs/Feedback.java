/*
 * Collects a star rating and a comment through a settings entry and passes them on to the store or
 * to email. onBindView wires the stars and label of the preference row to open the dialog.
 * onBindDialogView restores the saved rating and reacts to star changes, and onDialogClosed mails
 * the rating and comment when the dialog is confirmed. All three share the rating through the
 * default preference key store_user_rating, and the row's bar is kept in step with the dialog's.
 */
package com.draromex.walls.RainVideoWallpaper.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draromex.apps.rainlivewallpaper.R;
import com.draromex.walls.RainVideoWallpaper.util.StoreLinks;

public class Feedback extends DialogPreference {

    /**
     * Dialog view from the last onBindDialogView, read again in onDialogClosed to get the stars
     * and the comment.
     */
    View view;
    /**
     * The preference row's bar, set in onBindView; the locals named ratingBar in the other methods
     * are the dialog's and shadow it.
     */
    RatingBar ratingBar;

    public Feedback(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.dialog_feedback);
    }

    @Override
    protected void onBindDialogView(View view)
    {
        this.view = view;

        Resources res = getContext().getResources();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        RatingBar ratingBar = this.view.findViewById(R.id.rating);
        final EditText comment = this.view.findViewById(R.id.comment);
        final TextView ratingDescription = this.view.findViewById(R.id.rating_description);
        final String[] descriptions = res.getStringArray(R.array.review_rating_description);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Setting the saved rating at the end of this bind also fires the listener; this
                // guard skips that programmatic call.
                if (!fromUser) return;
                // Maps stars to a description index: 3 stars gives 3 - 1 = 2, and 2.5 rounds to 3
                // as well; zero stars gives -1 and leaves the text unchanged.
                int x = Math.round(ratingBar.getRating()) - 1;
                if (x >= 0 && x <= 4) {
                    ratingDescription.setText(descriptions[x]);
                }
                int stars = Math.round(rating);
                if (stars >= 5) {
                    try {
                        StoreLinks.openAppPage(getContext(), getContext().getApplicationInfo().packageName);
                    }
                    catch(Throwable t)
                    {
                        Toast.makeText(getContext().getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // With no comment typed, five stars alone finish the review: the rating is
                    // saved and the dialog closed. Dismissing without a button press reports a
                    // non-positive result, so onDialogClosed sends no email.
                    if (comment.getText().length() == 0) {
                        preferences.edit().putInt("store_user_rating", stars).commit();
                        Feedback.this.ratingBar.setRating(ratingBar.getRating());
                        Feedback.this.getDialog().dismiss();
                    }
                }
            }
        });

        ratingBar.setRating(preferences.getInt("store_user_rating", 0));

        super.onBindDialogView(view);
    }

    @Override
    protected void onBindView(View view) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        ratingBar = view.findViewById(R.id.rating);
        TextView label = view.findViewById(R.id.label);

        ratingBar.setRating(preferences.getInt("store_user_rating", 0));

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only touches by the user open the dialog; the setRating above fires this
                // listener with fromUser false.
                if (fromUser) showDialog(null);
            }
        });

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(null);
            }
        });

        super.onBindView(view);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult)
        {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            RatingBar ratingBar = view.findViewById(R.id.rating);
            EditText comment = view.findViewById(R.id.comment);
            Resources res = getContext().getResources();

            try {
                int rating = Math.round(ratingBar.getRating());
                preferences.edit().putInt("store_user_rating", rating).commit();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
                // For a 4-star rating the subject reads like "Review: <title> (4/5)".
                intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.Review) + ": " + res.getString(R.string.app_title) + " (" + rating + "/5)");
                intent.putExtra(Intent.EXTRA_TEXT, comment.getText().toString());

                getContext().startActivity(Intent.createChooser(intent, res.getString(R.string.Send_Email)));
            }
            catch(Throwable t)
            {
                Toast.makeText(getContext().getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Mirrors the dialog's rating onto the row even if sending failed, because the rating
            // was already saved before the email step.
            this.ratingBar.setRating(ratingBar.getRating());
        }
        super.onDialogClosed(positiveResult);
    }
}
