/*
 * Robolectric tests that drive the account screens by tapping real views: login, skip,
 * registration, password reset, profile editing, the profile's bottom bar and logout. Each step
 * checks field errors, dialogs and toasts, the intent each screen starts, and the login
 * preferences it leaves behind. A flow moves from screen to screen by building the next activity
 * from the intent the previous one started, as on a device. Waits for background server work go
 * through idleUntil, and backend rows, including each sent Sms, are read through the inherited
 * backend object.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatro.acharyakaushikproject.ACTIVITY.EditProfileActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ForgotPasswordActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.GeetaUpdeshActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.LoginActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.LoginNewActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.LoginScreenActivity2;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.PdfListActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.RegistrationActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The seeded Customer table holds two rows, as the assertions show. Id 1 has mobile 9876543210 and
 * password ravi123. Id 2 has mobile 9123456780 and password sita456.
 */
public class AccountsTest extends BackendTestBase {

    /** The screen the activity started, checked by class and built from the intent it started. */
    private <T extends Activity> T opened(Activity from, Class<T> screen) {
        // `getNextStartedActivity` removes the intent it returns, so each started screen can be
        // checked only once, and a later call sees the next intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the started intent passes along its extras; `setup` runs the screen
        // through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private void assertStarted(Activity from, Class<?> screen) {
        // Consumes the started intent the same way `opened` does, without building the screen.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // Returns null, not an empty string, when the field has no error, so tests can tell the
        // two apart.
        return e == null ? null : e.toString();
    }

    private static void waitForText(Activity a, String text) {
        // Server answers arrive after background work, so the text is polled for rather than read
        // at once.
        idleUntil(() -> texts(a).contains(text));
    }

    private LoginScreenActivity2 logIn(LoginScreenActivity2 a, String mobile, String password) {
        type(a, R.id.loginscreen_username, mobile);
        type(a, R.id.loginscreen_password, password);
        a.findViewById(R.id.loginscreen_login).performClick();
        return a;
    }

    private String lastSms(String mobile) {
        List<Map<String, String>> sent = backend.where("Sms", "Mobile", mobile);
        // The final matching row is taken as the newest message. With no message to that mobile,
        // `get(-1)` throws and fails the test.
        return sent.get(sent.size() - 1).get("Message");
    }

    @Test
    public void theDrawersLoginScreenChecksItsFieldsAndLogsIn() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        drawerMenu(home).performIdentifierAction(R.id.nav_login, 0);
        LoginScreenActivity2 a = opened(home, LoginScreenActivity2.class);

        // Tapping with both fields empty flags only the username; the password error appears only
        // once a username is typed, matching the screen's check order.
        a.findViewById(R.id.loginscreen_login).performClick();
        assertEquals("Please enter username", error(a, R.id.loginscreen_username));
        type(a, R.id.loginscreen_username, "9123456780");
        a.findViewById(R.id.loginscreen_login).performClick();
        assertEquals("Please enter password", error(a, R.id.loginscreen_password));

        logIn(a, "9123456780", "sita456");
        // The login finishes asynchronously; the preferences are read only after the screen has
        // finished.
        idleUntil(a::isFinishing);
        assertStarted(a, NavigationActivity.class);
        // User id "2" is the seeded customer behind mobile 9123456780.
        assertEquals("2", login().getString("userid", ""));
        assertEquals("Sita Verma", login().getString("username", ""));
        assertEquals("Civil Lines, Agra", login().getString("useraddress", ""));
    }

    @Test
    public void skipOpensHomeOnlineAndTheNoInternetMessageOffline() {
        LoginScreenActivity2 a = Robolectric.buildActivity(LoginScreenActivity2.class).setup().get();
        a.findViewById(R.id.loginscreen_skip).performClick();
        assertStarted(a, NavigationActivity.class);
        assertTrue(a.isFinishing());

        // After going offline, a freshly built screen's skip must show the "No Internet
        // Connection" dialog, start nothing and stay open.
        goOffline();
        LoginScreenActivity2 offline = Robolectric.buildActivity(LoginScreenActivity2.class).setup().get();
        offline.findViewById(R.id.loginscreen_skip).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void aNewCustomerRegistersAndLogsInWithTheTextedPassword() {
        LoginScreenActivity2 login = Robolectric.buildActivity(LoginScreenActivity2.class).setup().get();
        login.findViewById(R.id.loginscreen_registerlayout).performClick();
        RegistrationActivity a = opened(login, RegistrationActivity.class);

        // Each tap reveals only the next missing field, in the order mobile, name, email; filling
        // one moves the error to the next.
        a.findViewById(R.id.register_btnregister).performClick();
        assertEquals("Please Enter Mobile No", error(a, R.id.register_mobileno));
        type(a, R.id.register_mobileno, "9988776655");
        a.findViewById(R.id.register_btnregister).performClick();
        assertEquals("Please Enter Name", error(a, R.id.register_name));
        type(a, R.id.register_name, "Mohan Das");
        a.findViewById(R.id.register_btnregister).performClick();
        assertEquals("Please Enter Email ID", error(a, R.id.register_emailid));
        type(a, R.id.register_emailid, "mohan@example.com");
        a.findViewById(R.id.register_btnregister).performClick();

        assertEquals("Registration successful. Your password has been sent to your mobile number.", dialogTitle());
        Map<String, String> customer = backend.where("Customer", "Mobile", "9988776655").get(0);
        assertEquals("Mohan Das", customer.get("Name"));
        // The registration request carries the device id, which must equal the `DEVICE_ID`
        // constant from the base class.
        assertEquals(DEVICE_ID, customer.get("DeviceId"));
        // Keeps only the digits after "password is". If the message has no such phrase,
        // `replaceAll` returns the whole text and the later login fails.
        String password = lastSms("9988776655").replaceAll(".*password is (\\d+).*", "$1");

        // The dialog's OK opens the login screen, which `opened` checks on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.d_ok).performClick();
        LoginScreenActivity2 again = logIn(opened(a, LoginScreenActivity2.class), "9988776655", password);
        idleUntil(again::isFinishing);
        assertStarted(again, NavigationActivity.class);
        // The logged-in user id must be the new customer's backend id, not either seeded one.
        assertEquals(customer.get("Id"), login().getString("userid", ""));
    }

    @Test
    public void anAlreadyRegisteredMobileGetsTheServersMessage() {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(a, R.id.register_mobileno, "9876543210");
        type(a, R.id.register_name, "Another Ravi");
        type(a, R.id.register_emailid, "other@example.com");
        a.findViewById(R.id.register_btnregister).performClick();
        assertEquals("This mobile number is already registered", dialogTitle());
        // The rejected registration adds no customer beyond the two seeded ones and sends no SMS.
        assertEquals(2, backend.table("Customer").size());
        assertTrue(backend.table("Sms").isEmpty());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedOtp() {
        LoginScreenActivity2 login = Robolectric.buildActivity(LoginScreenActivity2.class).setup().get();
        login.findViewById(R.id.loginscreen_forgotpassword).performClick();
        ForgotPasswordActivity a = opened(login, ForgotPasswordActivity.class);

        type(a, R.id.forgotpassword_mobileno, "9000000000");
        a.findViewById(R.id.forgotpassword_btnsubmit).performClick();
        // 9000000000 belongs to no seeded customer.
        waitForText(a, "This mobile number is not registered");
        type(a, R.id.forgotpassword_mobileno, "9876543210");
        a.findViewById(R.id.forgotpassword_btnsubmit).performClick();
        idleUntil(() -> a.findViewById(R.id.linearlayout_otp).getVisibility() == View.VISIBLE);
        // Every non-digit is stripped from the message, so the OTP is all the digits it contains.
        String otp = lastSms("9876543210").replaceAll("\\D", "");

        // Picks a code certain to be wrong: "0000", unless the real OTP is "0000", in which case
        // "1111".
        type(a, R.id.forgotpassword_verifyotp, otp.equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.forgotpassword_btnverify_otp).performClick();
        waitForText(a, "Invalid OTP");
        type(a, R.id.forgotpassword_verifyotp, otp);
        a.findViewById(R.id.forgotpassword_btnverify_otp).performClick();
        idleUntil(() -> a.findViewById(R.id.linearlayout_createpassword).getVisibility() == View.VISIBLE);

        type(a, R.id.forgotpassword_newpassword, "newpass1");
        type(a, R.id.forgotpassword_confirmpassword, "newpass2");
        a.findViewById(R.id.forgotpassword_btncreatepassword).performClick();
        waitForText(a, "New password and confirm password do not match");
        // The mismatch must leave customer 1's stored password untouched.
        assertEquals("ravi123", backend.where("Customer", "Id", "1").get(0).get("Password"));
        type(a, R.id.forgotpassword_confirmpassword, "newpass1");
        a.findViewById(R.id.forgotpassword_btncreatepassword).performClick();
        assertEquals("Your password has been changed. Please login with your new password.", dialogTitle());

        ShadowDialog.getLatestDialog().findViewById(R.id.d_ok).performClick();
        // The old password must now be refused.
        LoginScreenActivity2 old = logIn(opened(a, LoginScreenActivity2.class), "9876543210", "ravi123");
        waitForText(old, "Invalid mobile number or password");
        // A new login screen is built rather than reusing the one still showing the error.
        LoginScreenActivity2 fresh = logIn(Robolectric.buildActivity(LoginScreenActivity2.class).setup().get(), "9876543210", "newpass1");
        idleUntil(fresh::isFinishing);
        assertEquals("1", login().getString("userid", ""));
    }

    @Test
    public void theProfileIsEditedAndSavedWithThePasswordLeftAsItIs() {
        // Sets the login preferences for customer 1 before the home screen reads them.
        logInAs("1", "Ravi Sharma");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        drawerMenu(home).performIdentifierAction(R.id.nav_updateprofile, 0);
        EditProfileActivity a = opened(home, EditProfileActivity.class);
        // The profile fields fill from the server asynchronously; the name appearing means loading
        // has finished.
        idleUntil(() -> ((EditText) a.findViewById(R.id.editprofile_name)).getText().toString().equals("Ravi Sharma"));
        assertEquals("9876543210", ((EditText) a.findViewById(R.id.editprofile_mobileno)).getText().toString());
        // Fields stay disabled until Edit is tapped.
        assertFalse(a.findViewById(R.id.editprofile_name).isEnabled());

        a.findViewById(R.id.editprofile_btnedit).performClick();
        assertTrue(a.findViewById(R.id.editprofile_name).isEnabled());
        // The mobile number stays locked even in edit mode, so it cannot be changed here.
        assertFalse(a.findViewById(R.id.editprofile_mobileno).isEnabled());
        // A single space counts as an empty name, so the check trims the input before testing it.
        type(a, R.id.editprofile_name, " ");
        a.findViewById(R.id.editprofile_btnupdate).performClick();
        assertEquals("Please Enter Name", error(a, R.id.editprofile_name));
        type(a, R.id.editprofile_name, "Ravi Kumar Sharma");
        type(a, R.id.editprofile_emailid, "");
        a.findViewById(R.id.editprofile_btnupdate).performClick();
        assertEquals("Please Enter Email ID", error(a, R.id.editprofile_emailid));
        type(a, R.id.editprofile_emailid, "ravi.k@example.com");
        type(a, R.id.editprofile_address, "");
        a.findViewById(R.id.editprofile_btnupdate).performClick();
        assertEquals("Please Enter Address", error(a, R.id.editprofile_address));
        type(a, R.id.editprofile_address, "Govind Nagar, Mathura");
        a.findViewById(R.id.editprofile_btnupdate).performClick();
        idleUntil(a::isFinishing);

        // A successful update finishes this screen and starts the profile screen again, which
        // reloads from the server.
        EditProfileActivity restarted = opened(a, EditProfileActivity.class);
        idleUntil(() -> texts(restarted).contains("Ravi Kumar Sharma"));
        assertTrue(texts(restarted).containsAll(List.of("ravi.k@example.com", "Govind Nagar, Mathura", "9876543210")));
        // Saving the profile must not change the stored password.
        assertEquals("ravi123", backend.where("Customer", "Id", "1").get(0).get("Password"));
    }

    @Test
    public void theProfilesBottomBarOpensTheScreensItNames() {
        logInAs("1", "Ravi Sharma");
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ViewGroup bar = a.findViewById(R.id.bottomNavigation_profile);
        assertEquals("PROFILE", ((TextView) a.findViewById(R.id.tv_selected_profile)).getText().toString());
        // Item 1 (PROFILE) is already selected, so tapping it only shows the reselect toast and
        // starts nothing. Once HOME has been tapped, the same item does start the profile screen.
        bar.getChildAt(1).performClick();
        assertEquals("reselected item : 2", ShadowToast.getTextOfLatestToast());
        bar.getChildAt(0).performClick();
        assertStarted(a, NavigationActivity.class);
        bar.getChildAt(1).performClick();
        assertStarted(a, EditProfileActivity.class);
        bar.getChildAt(2).performClick();
        assertStarted(a, GeetaUpdeshActivity.class);
        bar.getChildAt(3).performClick();
        assertStarted(a, PdfListActivity.class);
    }

    @Test
    public void logoutResetsTheLoginAndTheHomeScreenTreatsTheUserAsLoggedOut() {
        logInAs("1", "Ravi Sharma");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(drawerMenu(home).findItem(R.id.nav_logout).isVisible());
        assertFalse(drawerMenu(home).findItem(R.id.nav_login).isVisible());
        drawerMenu(home).performIdentifierAction(R.id.nav_logout, 0);

        // Logout overwrites the keys with "0" and empty strings instead of removing them; the null
        // defaults would expose a removed key.
        assertEquals("0", login().getString("userid", null));
        assertEquals("", login().getString("username", null));
        assertEquals("", login().getString("usermobile", null));
        // Logout also opens the login screen.
        LoginScreenActivity2 a = opened(home, LoginScreenActivity2.class);
        a.findViewById(R.id.loginscreen_skip).performClick();
        NavigationActivity after = opened(a, NavigationActivity.class);
        Menu menu = drawerMenu(after);
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        // None of these items may show while logged out.
        for (int id : new int[] {R.id.nav_logout, R.id.nav_updateprofile, R.id.nav_paymenthistory, R.id.nav_bookinghistory}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        ((ViewGroup) after.findViewById(R.id.bottomNavigation)).getChildAt(1).performClick();
        // Bottom item 1 is blocked for logged-out users with a snackbar, and no screen starts.
        assertEquals("Please Login First!!", snackbarText(after));
        assertNull(shadowOf(after).getNextStartedActivity());
    }

    @Test
    public void theLaunchersBackLeadsToLoginNewWhoseSkipOpensHome() {
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back on the launcher screen leads to LoginNewActivity rather than closing the app.
        launcher.onBackPressed();
        LoginNewActivity a = opened(launcher, LoginNewActivity.class);
        a.findViewById(R.id.loginnew_tvskip).performClick();
        assertStarted(a, NavigationActivity.class);
        assertTrue(a.isFinishing());
    }
}
