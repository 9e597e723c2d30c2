/*
 * Checks the first-run privacy dialog: agreeing starts LauncherActivity and finishes
 * StartActivity, and a second StartActivity starts the launcher with no click, so the agreement is
 * kept beyond the first activity.
 */
package tp.bizhi.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tp.bizhi.edit.activty.LauncherActivity;
import tp.bizhi.edit.activty.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void privacyDialogAgreedOpensLauncherAndIsRemembered() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the agreement.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // No dialog is answered here: the launcher intent must come from setup alone.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
