/*
 * Checks the login screen itself, with no server. It is the launcher entry, its fields cap input
 * at 20 characters, the Q&A text opens a web link, and a click on imgline hides the keyboard. The
 * back key finishes the screen, and the first-run consent dialog either records a privacy row and
 * shows the form or closes the screen.
 */
package com.dallatia.gcu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginScreenTest extends AppTest {

    @Test
    public void launcherOpensTheLoginForm() {
        // Consent is recorded first so the form appears instead of the consent dialog.
        consent();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(launcher, 0);
        // The first launcher match must be loginActivity, which makes it the app's entry point.
        assertEquals(loginActivity.class.getName(), found.get(0).activityInfo.name);

        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.idedit.getVisibility());
        assertEquals(View.VISIBLE, activity.loginbutton.getVisibility());
        assertEquals("Q&A 바로가기", activity.maintext1.getText().toString());

        // the fields take 20 characters and no more
        activity.idedit.setText("abcdefghijklmnopqrstuvwxyz");
        // 26 letters are typed and 20 remain, so the cap truncates the text rather than rejecting
        // it.
        assertEquals(20, activity.idedit.getText().length());
        activity.passedit.setText("12345678901234567890123");
        assertEquals(20, activity.passedit.getText().length());

        activity.maintext1.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the link's scheme and host prefix are pinned.
        assertTrue(link.getDataString().startsWith("http://qna."));

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown for the password field so the click that follows can be seen to
        // hide it.
        imm.showSoftInput(activity.passedit, 0);
        activity.imgline.performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // the options table that the first start wrote is read on the next
        Xidstory_main.autooff = "";
        Robolectric.buildActivity(loginActivity.class).setup();
        assertEquals("1", Xidstory_main.autooff);
    }

    @Test
    public void backKeyLeavesTheApp() {
        consent();
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentShowsTheFieldsAndIsRecorded() {
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        // With no privacy row, the fields stay GONE until the dialog is answered.
        assertEquals(View.GONE, activity.idedit.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.idedit.getVisibility());
        // Accepting writes exactly one privacy row.
        assertEquals(1, count("privacy"));

        // with the consent recorded, the next start shows no dialog
        loginActivity next = Robolectric.buildActivity(loginActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.passedit.getVisibility());
        // The latest dialog is still the first one, which shows the second start opened none.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void decliningConsentClosesTheScreen() {
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Declining writes nothing, so the next start asks again.
        assertEquals(0, count("privacy"));
    }
}
