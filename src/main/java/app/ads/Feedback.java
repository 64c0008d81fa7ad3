/*
 * Decides when to ask the user to rate the app and drives the dialogs that follow.
 * maybeShowFeedback checks shouldShowFeedback against counters in shared preferences;
 * showFeedbackDialog then records the showing and displays either a simple yes/no dialog or a
 * star-rating dialog. A rating above the threshold leads to a follow-up dialog that offers the
 * market page, while a lower rating only thanks the user. Texts and limits set by setConfig are
 * static and shared by all dialogs. Each dialog reads finish_when_done from its arguments and
 * finishes the host activity when the flow ends.
 */
package app.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import cmn.AdManager;
import cmn.AdManager.DialogHolder;
import cmn.Config;
import cmn.EventReporter;
import cmn.Log2;
import cmn.UrlEncoder;
import scm.resources.R;
import adprovider.Tracker;

/**
 * Provides feedback dialog and rating dialog mechanism. The default behavior is
 * what the {@link #setConfig} method describes.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class Feedback {
    /**
     * The four text fields stay null until setConfig sets them; showFeedbackDialog fills any that
     * are still null from string resources.
     */
    private static String simpleTitle;
    private static String simpleMessage;
    /**
     * Compared with a strict greater-than, so with 3.9 a rating of 4.0 leads to the market
     * follow-up while 3.5 only shows a thank-you toast.
     */
    private static double ratingThreshold = 3.9;
    private static String feedbackText;
    private static String feedbackTextAfter;
    /**
     * Used in seconds by shouldShowFeedback: 3 days is 3 * 24 * 3600 = 259200 seconds after the
     * last showing.
     */
    private static int reshowIntervalDays = 3;
    private static int maxTimesShown = 3;
    private static boolean useSimpleDialog;

    /**
     * Feedback dialog. This shows a rating bar along with some optional
     * feedback text box.
     */
    public static final class RatingDialog extends FeedbackDialogBase {
        private RatingBar ratingBar;
        private EditText feedbackEditText;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity activity = getActivity();
            DialogHolder dialogHolder;
            // AppCompat hosts get a plain AlertDialog.Builder on the activity; any other host gets
            // its holder from AdManager. The other two dialogs repeat this choice.
            if (activity instanceof AppCompatActivity) {
                dialogHolder = new DialogHolder();
                dialogHolder.activity = activity;
                dialogHolder.builder = new Builder(dialogHolder.activity);
            } else {
                dialogHolder = AdManager.getInstance().createDialogHolder(activity);
            }
            Builder builder = dialogHolder.builder;
            View dialogView = LayoutInflater.from(dialogHolder.activity).inflate(
                    R.layout.feedback_dialog, null);
            ratingBar = (RatingBar) dialogView.findViewById(R.id.feedback_ratingbar);
            feedbackEditText = (EditText) dialogView.findViewById(R.id.feedback_feedback);
            ((TextView) dialogView.findViewById(R.id.feedback_thanks)).setText(feedbackText);
            builder.setView(dialogView);
            // The null listener is replaced in onResume with a listener set directly on the
            // button, so a tap does not close the dialog on its own and onSubmit can keep it open
            // until a star is chosen.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setNegativeButton(android.R.string.cancel, (di, i) -> onCancelClicked(di, i));
            return builder.create();
        }

        @Override
        public void onResume() {
            super.onResume();
            // The button is only available once the dialog has been created and shown, which is
            // why it is looked up here rather than in onCreateDialog.
            AlertDialog ad = (AlertDialog) getDialog();
            Button posButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
            posButton.setOnClickListener(view -> onSubmit(view));
        }

        private void onSubmit(View view) {
            if (ratingBar.getRating() < 0.5) {
                // No star has been selected yet
                Toast.makeText(getActivity(), R.string.feedback_tap,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            // Written before the rating is evaluated, so any submitted rating, low or high, makes
            // shouldShowFeedback return false from then on.
            editor.putBoolean("feedback_complete", true);
            editor.apply();
            String message = feedbackEditText.getText().toString();
            message = message.trim();
            final boolean showPostDialog = ratingBar.getRating() > ratingThreshold;
            boolean hasReview = false;
            if (showPostDialog) {
                // The review text goes to the clipboard only when the rating passes the threshold
                // and the trimmed text is not empty; this same flag shows the market-copy hint in
                // the follow-up dialog.
                hasReview = message.length() > 0;
                if (hasReview) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    // Creates a new text clip to put on the clipboard
                    ClipData clip = ClipData.newPlainText("App review", message);
                    // Set the clipboard's primary clip.
                    clipboard.setPrimaryClip(clip);
                }
                Activity activity = getActivity();
                // The flag is passed on through arguments because FeedbackDialogBase.onCreate
                // reads it from there in the follow-up dialog.
                boolean finishWhenDone = this.finishWhenDone;
                final Bundle args = new Bundle();
                args.putBoolean("has_review", hasReview);
                args.putBoolean("finish_when_done", finishWhenDone);
                FragmentManager fm = activity.getFragmentManager();
                FullFeedbackDialog fullDialog = new FullFeedbackDialog();
                fullDialog.setArguments(args);
                fullDialog.show(fm, null);
            } else {
                Toast.makeText(getActivity(), R.string.feedback_thanks,
                        Toast.LENGTH_SHORT).show();
            }
            // The rating is a float, so three stars is written as "feedback=3.0", followed by the
            // URL-encoded trimmed message.
            String data = "feedback=" + ratingBar.getRating() + "&msg="
                    + UrlEncoder.encode(message);
            EventReporter.trackEvent(null, data);
            dismiss();
            // When the follow-up dialog was shown, finishing the activity is left to that dialog's
            // answer or cancel.
            if (this.finishWhenDone && !showPostDialog) {
                getActivity().finish();
            }
        }

        /**
         * Cancel only ends the activity; unlike submitting, it records nothing in preferences or
         * events.
         */
        private void onCancelClicked(DialogInterface dialog, int which) {
            if (finishWhenDone) {
                getActivity().finish();
            }
        }
    }

    public static final class SimpleFeedbackDialog extends FeedbackDialogBase {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity activity = getActivity();
            DialogHolder dialogHolder;
            if (activity instanceof AppCompatActivity) {
                dialogHolder = new DialogHolder();
                dialogHolder.activity = activity;
                dialogHolder.builder = new Builder(dialogHolder.activity);
            } else {
                dialogHolder = AdManager.getInstance().createDialogHolder(activity);
            }
            Builder builder = dialogHolder.builder;
            builder.setTitle(simpleTitle);
            builder.setMessage(simpleMessage);
            builder.setPositiveButton(android.R.string.ok,
                    (di, i) -> onPositiveClicked(di, i));
            builder.setNegativeButton(R.string.feedback_simple_cancel,
                    (di, i) -> onNegativeClicked(di, i));
            return builder.create();
        }

        /**
         * Both buttons report under the "simple" type; only this one opens the market.
         */
        private void onPositiveClicked(DialogInterface dialog, int which) {
            submitAnswer("simple", true);
        }

        private void onNegativeClicked(DialogInterface dialog, int which) {
            submitAnswer("simple", false);
        }
    }

    /**
     * Shows the full feedback dialog and submits it.
     */
    public static final class FullFeedbackDialog extends FeedbackDialogBase {
        private boolean hasReview;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Relies on RatingDialog having put has_review into the arguments.
            hasReview = getArguments().getBoolean("has_review");
            Activity activity = getActivity();
            DialogHolder dialogHolder;
            if (activity instanceof AppCompatActivity) {
                dialogHolder = new DialogHolder();
                dialogHolder.activity = activity;
                dialogHolder.builder = new Builder(dialogHolder.activity);
            } else {
                dialogHolder = AdManager.getInstance().createDialogHolder(activity);
            }
            Builder builder = dialogHolder.builder;
            View dialogView = LayoutInflater.from(dialogHolder.activity).inflate(
                    R.layout.post_feedback, null);
            // The market-copy view is shown only when a review was copied to the clipboard.
            dialogView.findViewById(R.id.feedback_marketcopy).setVisibility(
                    hasReview ? View.VISIBLE : View.GONE);
            ((TextView) dialogView.findViewById(R.id.feedback_thanks)).setText(feedbackTextAfter);
            builder.setView(dialogView);
            builder.setPositiveButton(R.string.feedback_yes, (di, i) -> onPositiveClicked(di, i));
            builder.setNegativeButton(R.string.feedback_no, (di, i) -> onNegativeClicked(di, i));
            return builder.create();
        }

        private void onPositiveClicked(DialogInterface dialog, int which) {
            submitAnswer("full", true);
        }

        private void onNegativeClicked(DialogInterface dialog, int which) {
            submitAnswer("full", false);
        }
    }

    /**
     * Opens the market page for this app.
     */
    public static void openMarket(Activity activity) {
        // Any failure to start the market intent, such as no app handling the market: URI, is
        // caught and only printed, so the caller keeps running.
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="
                    + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every subclass needs arguments holding finish_when_done before it is created, because
     * onCreate reads them unconditionally.
     */
    abstract static class FeedbackDialogBase extends DialogFragment {
        boolean finishWhenDone;

        /**
         * Sends the answer with value 1 for yes and 0 for no, opens the market only for yes, then
         * finishes the activity when flagged.
         */
        protected final void submitAnswer(String type, boolean success) {
            Tracker.sendEvent("feedback_market", type, "", success ? 1L : 0L);
            if (success) {
                openMarket(getActivity());
            }
            if (finishWhenDone) {
                getActivity().finish();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            finishWhenDone = getArguments().getBoolean("finish_when_done");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Touching outside does not cancel the dialog; the back key still cancels and reaches
            // onCancel below.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface di) {
            super.onCancel(di);
            if (finishWhenDone) {
                getActivity().finish();
            }
        }
    }

    /**
     * Shows a feedback dialog and records the showing before it is displayed, so a dialog that
     * fails to show still counts toward maxTimesShown.
     */
    private static void showFeedbackDialog(final Activity activity, FeedbackDialogBase dialog) {
        if (feedbackText == null) {
            feedbackText = activity.getString(R.string.feedback_text);
        }
        if (feedbackTextAfter == null) {
            feedbackTextAfter = activity.getString(R.string.feedback_text_after);
        }
        if (simpleTitle == null) {
            simpleTitle = activity.getString(R.string.feedback_simple_title);
        }
        if (simpleMessage == null) {
            simpleMessage = activity.getString(R.string.feedback_simple_message);
        }

        // Seconds since the epoch, stored as an int so it matches the comparison in
        // shouldShowFeedback.
        int now = (int) (System.currentTimeMillis() / 1000);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("feedback_last_shown", now);
        editor.putInt("feedback_times_shown", p.getInt("feedback_times_shown", 0) + 1);
        editor.apply();
        final Bundle args = new Bundle();
        // Dialogs started from here always finish the activity once the flow ends.
        args.putBoolean("finish_when_done", true);
        dialog.setArguments(args);
        try {
            // An IllegalStateException from show() is logged and the activity is finished instead
            // of being left without a dialog.
            dialog.show(activity.getFragmentManager(), null);
        } catch (IllegalStateException e) {
            Log2.logException(e);
            activity.finish();
        }
    }

    /**
     * Specify the various configurable constants for the feedback dialog.
     *
     * @param feedbackText      the feedback text to show in the dialog
     * @param ratingThreshold   if the rating is above this value, suggest to the user to review the
     *                          app in the market, otherwise thank the user
     * @param feedbackTextAfter the text to show in the thank-you dialog if the user gives a
     *                          rating above the ratingThreshold
     * @param reshowIntervalDays after showing the dialog once, the minimum number of days to wait before showing the dialog again
     * @param maxTimesShown     show the dialog at most this many times
     * @param useSimpleDialog  if true, uses a simple dialog by default
     * @param simpleTitle     the title to use for the simple dialog
     * @param simpleMessage   the message to use for the simple dialog
     */
    public static void setConfig(String feedbackText, double ratingThreshold,
                                 String feedbackTextAfter, int reshowIntervalDays,
                                 int maxTimesShown, boolean useSimpleDialog,
                                 String simpleTitle, String simpleMessage) {
        // Every value is overwritten; a text passed as null falls back to its string resource the
        // next time a dialog is shown.
        Feedback.feedbackText = feedbackText;
        Feedback.ratingThreshold = ratingThreshold;
        Feedback.feedbackTextAfter = feedbackTextAfter;
        Feedback.reshowIntervalDays = reshowIntervalDays;
        Feedback.maxTimesShown = maxTimesShown;
        Feedback.useSimpleDialog = useSimpleDialog;
        Feedback.simpleTitle = simpleTitle;
        Feedback.simpleMessage = simpleMessage;
    }

    /**
     * Returns whether a dialog was requested; the simple or rating dialog is chosen by
     * useSimpleDialog.
     */
    public static boolean maybeShowFeedback(Activity activity,
                                            SharedPreferences preferences) {
        boolean show = shouldShowFeedback(preferences);
        if (show) {
            showFeedbackDialog(activity, useSimpleDialog ? new SimpleFeedbackDialog()
                    : new RatingDialog());
        }
        return show;
    }

    /**
     * The counters are written to the default shared preferences, so the preferences passed here
     * must be those for the limits to apply. For example, with lastShown 1000000 and 3 days, it
     * returns true only when now exceeds 1259200, fewer than 3 showings are recorded and no rating
     * has been submitted.
     */
    public static boolean shouldShowFeedback(SharedPreferences preferences) {
        Config config = Config.getInstance();
        // Amazon installs, matched by installer name or store package, are never prompted.
        boolean isAmazon = "amzn".equals(config.installerName) ||
                "com.amazon.venezia".equals(config.storePackage);
        if (isAmazon) {
            return false;
        }
        final String lastShownKey = "feedback_last_shown";
        // Before the first showing, the config supplies the starting time that the reshow interval
        // counts from.
        int lastShown = preferences.getInt(lastShownKey, config.getDefaultLastShown());
        boolean complete = preferences.getBoolean("feedback_complete", false);
        int timesShown = preferences.getInt("feedback_times_shown", 0);
        int now = (int) (System.currentTimeMillis() / 1000);
        return now > lastShown + reshowIntervalDays * 24 * 3600 && timesShown < maxTimesShown
                && !complete;
    }
}
