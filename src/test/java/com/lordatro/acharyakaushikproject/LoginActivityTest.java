/*
 * Exercises the login screen against the backend fixture: a successful login, a rejected password
 * and a blank username. Two shared pieces are also covered: the offline dialog and error
 * reporting. typeAndLogin builds LoginActivity, fills both fields and taps login, leaving each
 * test to wait for and inspect the outcome.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.lordatro.acharyakaushikproject.ACTIVITY.ArticleActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.LoginActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.CONSTATNT.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends BackendTestBase {

    /**
     * Returns right after the click while the login request may still be running, so callers poll
     * with idleUntil when they need its result.
     */
    private LoginActivity typeAndLogin(String mobile, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_username)).setText(mobile);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        a.findViewById(R.id.login_login).performClick();
        return a;
    }

    @Test
    public void loginWithAKnownCustomerOpensTheHomeScreenAndKeepsTheUser() {
        // A valid pair finishes the screen, starts NavigationActivity, and saves the user's id,
        // name and mobile in the login preferences.
        LoginActivity a = typeAndLogin("9876543210", "ravi123");
        idleUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", login().getString("userid", ""));
        assertEquals("Ravi Sharma", login().getString("username", ""));
        assertEquals("9876543210", login().getString("usermobile", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity a = typeAndLogin("9876543210", "wrong");
        // The snackbar carries the server's rejection text. Nothing is saved, so userid stays
        // empty.
        assertEquals("Invalid mobile number or password", snackbarText(a));
        assertFalse(a.isFinishing());
        assertEquals("", login().getString("userid", ""));
    }

    @Test
    public void anEmptyUsernameGetsItsFieldError() {
        // Two spaces count as empty, so the check trims the input. The field gets its error and no
        // screen is started.
        LoginActivity a = typeAndLogin("  ", "ravi123");
        assertEquals("Please enter username", ((EditText) a.findViewById(R.id.login_username)).getError().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void offlineAScreenShowsTheNoInternetDialog() {
        // goOffline must precede the build so ArticleActivity sees no network during its setup.
        goOffline();
        Robolectric.buildActivity(ArticleActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void anErrorReportReachesTheStandInsErrorLog() {
        // sendData posts the error text and the location string, which reach the backend's error
        // log as its description and voicemail fields.
        new DeviceInfo(app, "java.lang.IllegalStateException: boom", "LoginActivity, test").sendData();
        idleUntil(() -> !backend.errorLog.isEmpty());
        assertEquals("java.lang.IllegalStateException: boom", backend.errorLog.get(0).get("description"));
        assertEquals("LoginActivity, test", backend.errorLog.get(0).get("voicemail"));
    }
}
