/*
 * Shows a non-cancelable consent dialog only while the "agreed" flag in the private "privacy"
 * preferences is unset. Two phrases in the message become tappable and open PrivacyActivity. The
 * buttons report the choice through PrivacyCallback, and only agreeing stores the flag.
 */
package tp.bizhi.edit.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import tp.bizhi.edit.R;
import tp.bizhi.edit.activty.PrivacyActivity;

/** The first-run dialog that asks the user to agree to the user agreement and privacy policy. */
public class PrivacyDialog {

    public interface PrivacyCallback {
        void onAgree();

        void onDisagree();
    }

    /** Shows the dialog unless the user agreed before; returns whether it was shown. */
    public static boolean checkAndShow(Activity activity, PrivacyCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // Once the flag is stored, no dialog is built and neither callback runs, so a caller that
        // gets false must carry on by itself.
        if (prefs.getBoolean("agreed", false)) return false;
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.privacy_dialog_text));
        // The type passed on to PrivacyActivity.start is 1 for the agreement phrase and 0 for the
        // policy phrase; a phrase absent from the string resource simply stays plain text.
        link(text, activity, "《用户协议》", 1);
        link(text, activity, "《隐私政策》", 0);
        TextView message = new TextView(activity);
        // 20 dp converted to pixels, for example 20 × 3.0 = 60 px on a density-3 screen.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Not cancelable, so back or an outside tap cannot close it without one of the two
        // choices.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Disagreeing stores nothing, so a later call shows the dialog again.
                    prefs.edit().putBoolean("agreed", true).apply();
                    callback.onAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> callback.onDisagree())
                .show();
        return true;
    }

    private static void link(SpannableStringBuilder text, Activity activity, String word, int type) {
        // Only the first occurrence of the word gets a span.
        int start = text.toString().indexOf(word);
        if (start < 0) return;
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
