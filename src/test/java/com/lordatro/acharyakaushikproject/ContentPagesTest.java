/*
 * Opens the Geeta Updesh text, the PDF list and viewer, bank accounts, the contact form and social
 * links, each from its toolbar button, bottom bar item, drawer entry or home tile, and checks what
 * the screen shows or which activity or outside link it starts. Data come from the StubBackend
 * rebuilt before each test; the PDF test also downloads the file itself by its URL to check what
 * is served. The contact tests fill the form dialog through contactForm and send, read field
 * errors with error, and then check the row the backend kept and the reply dialog. Screens pass
 * their choices through the "Login" shared preferences.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordatro.acharyakaushikproject.ACTIVITY.BankDetailActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ContactUsActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.GeetaUpdeshActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.PdfListActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.PdfListDetailActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.SocialCommunityActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Geeta Updesh, PDFs, bank details, contact us and social links. */
public class ContentPagesTest extends ContentTestBase {

    // ---- Geeta Updesh ----

    @Test
    public void geetaUpdeshFromTheToolbarShowsTheTextWithSizesAndItsBottomBar() {
        // home() gives the NavigationActivity all these paths start from.
        NavigationActivity nav = home();
        nav.findViewById(R.id.navgation_booking).performClick();
        GeetaUpdeshActivity geeta = open(GeetaUpdeshActivity.class, next(nav));
        idleUntil(() -> text(geeta, R.id.geetaupdesh_tvshowdate).length() > 0);
        // The expected text is read from the first KathaContent row under its "Contant" key, so
        // the check follows the data rather than a fixed string.
        assertEquals(backend.table("KathaContent").get(0).get("Contant"), text(geeta, R.id.geetaupdesh_tvshowdate));
        assertTextSizes(geeta, R.id.geetaupdesh_tvsmallsize, R.id.geetaupdesh_tvbigsize, R.id.geetaupdesh_tvshowdate);

        ViewGroup bar = geeta.findViewById(R.id.bottomNavigation_geetaupdeshlist);
        assertEquals("MUSIC", text(geeta, R.id.tv_selected_profile));
        // Child 2 is the third item; the toast numbers it from one, giving "reselected item : 3".
        bar.getChildAt(2).performClick();
        assertEquals("reselected item : 3", ShadowToast.getTextOfLatestToast());
        // Child 3 starts the PDF list and finishes the Geeta Updesh screen.
        bar.getChildAt(3).performClick();
        assertEquals(PdfListActivity.class.getName(), next(geeta).getComponent().getClassName());
        assertTrue(geeta.isFinishing());
    }

    // ---- PDFs ----

    @Test
    public void pdfsFromTheHomeBarOpenInTheViewerAndAClearedChoiceIsAnInvalidUrl() throws Exception {
        NavigationActivity nav = home();
        ((ViewGroup) nav.findViewById(R.id.bottomNavigation)).getChildAt(3).performClick();
        PdfListActivity list = open(PdfListActivity.class, next(nav));
        assertEquals("PDF", text(list, R.id.tv_selected_profile));
        View gita = row(rows(list, R.id.recyclerView_readnotes, 2), 0);
        assertEquals("Bhagavad Gita Saar", ((TextView) gita.findViewById(R.id.pdfshowdocu_name)).getText().toString());
        // Tapping the view icon stores the PDF's URL under pdflist_idurl, read back below.
        gita.findViewById(R.id.pdfshowdocu_viewimg).performClick();

        String pdf = login().getString("pdflist_idurl", "");
        PdfListDetailActivity viewer = open(PdfListDetailActivity.class, next(list));
        // The viewer loads the PDF through the Google Docs viewer, with the URL escaped by
        // Uri.encode so its ":" and "/" become %3A and %2F.
        assertEquals("https://docs.google.com/gview?url=" + Uri.encode(pdf) + "&embedded=true",
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
        // ISO-8859-1 maps each byte to one char, so the binary file survives as text and its
        // "%PDF" header and title can be matched.
        try (InputStream in = new URL(pdf).openStream()) {
            String served = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(served.startsWith("%PDF") && served.contains("(Bhagavad Gita Saar)"));
        }

        viewer.findViewById(R.id.pdflist_details_back).performClick();
        assertEquals(PdfListActivity.class.getName(), next(viewer).getComponent().getClassName());
        // Back cleared the stored URL, so a viewer built now has none and reports "Invalid Url" in
        // a Snackbar.
        PdfListDetailActivity again = Robolectric.buildActivity(PdfListDetailActivity.class).setup().get();
        assertEquals("Invalid Url", snackbarText(again));

        ((ViewGroup) list.findViewById(R.id.bottomNavigation_pdflist)).getChildAt(0).performClick();
        assertEquals(NavigationActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void aViewerPageThatNeverRendersIsReloadedThreeTimesAndTheWaitEnds() {
        // Any URL will do here: the page loads below are fed straight to the viewer's
        // WebViewClient.
        login().edit().putString("pdflist_idurl", "https://example.org/saar.pdf").commit();
        PdfListDetailActivity viewer = Robolectric.buildActivity(PdfListDetailActivity.class).setup().get();
        // Five untitled loads give exactly three reloads, so reloading stops after the third.
        assertEquals(3, reloadsForAnUntitledPage(viewer, R.id.webview));
        // After the last reload the wait dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- bank details ----

    @Test
    public void bankAccountsFromTheDrawerAndTheirWhatsAppButton() {
        BankDetailActivity bank = open(BankDetailActivity.class, fromDrawer(R.id.nav_bankdetails));
        RecyclerView accounts = rows(bank, R.id.recyclerview_bankdetail, 2);
        View first = row(accounts, 0), second = row(accounts, 1);
        assertEquals("Donations", ((TextView) first.findViewById(R.id.heading)).getText().toString());
        assertEquals("Swami Prakash Dev Trust", ((TextView) first.findViewById(R.id.infavourof)).getText().toString());
        assertEquals("123456789012", ((TextView) first.findViewById(R.id.accountno)).getText().toString());
        assertEquals("State Bank of India", ((TextView) first.findViewById(R.id.bankname)).getText().toString());
        assertEquals("Vrindavan", ((TextView) first.findViewById(R.id.branchaddress)).getText().toString());
        assertEquals("SBIN0001234", ((TextView) first.findViewById(R.id.ifscode)).getText().toString());
        // the second account has no heading and no branch: both lines are hidden
        assertEquals(View.GONE, second.findViewById(R.id.heading).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.branchaddress).getVisibility());

        // With no com.whatsapp package installed, the button only shows a toast.
        row(accounts, 0).findViewById(R.id.pdfshowdocu_whatsapp).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp through the shadow package manager makes the
        // same tap take the share path.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        row(accounts, 0).findViewById(R.id.pdfshowdocu_whatsapp).performClick();
        // The started intent carries the share intent under EXTRA_INTENT, so the package and text
        // are read from that inner intent.
        Intent share = next(bank).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        // The shared text is a title, a blank line, then one "label :-value" line each for payee,
        // account, bank and IFSC; the branch is not included.
        assertEquals("स्वामी प्रकाश देव बैंक  विस्तार \n\nIn Favour Of :-Swami Prakash Dev Trust\nAccount No :-123456789012"
                + "\nBank Name :-State Bank of India\nIFSC Code :-SBIN0001234", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- contact us ----

    private static Dialog contactForm(ContactUsActivity contact) {
        // Mobile number and address are filled once here, because the tests only vary and check
        // name, email and message.
        contact.findViewById(R.id.linearlayout_tvcontact).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.writedialog_mobileno)).setText("9876543210");
        ((EditText) form.findViewById(R.id.writedialog_address)).setText("Vrindavan Road, Mathura");
        return form;
    }

    /**
     * Each call sets all three checked fields again and presses add, so every send is checked
     * afresh.
     */
    private static void send(Dialog form, String name, String email, String message) {
        ((EditText) form.findViewById(R.id.writedialog_name)).setText(name);
        ((EditText) form.findViewById(R.id.writedialog_emailid)).setText(email);
        ((EditText) form.findViewById(R.id.writedialog_message)).setText(message);
        form.findViewById(R.id.writedialog_btnadd).performClick();
    }

    /**
     * Null means the field carries no error.
     */
    private static String error(Dialog form, int field) {
        CharSequence error = ((EditText) form.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void contactUsFromTheDrawerChecksTheFormSendsItToTheStandInAndOpensItsMaps() {
        ContactUsActivity contact = open(ContactUsActivity.class, fromDrawer(R.id.nav_contactus));
        contact.findViewById(R.id.cardView_googlemap).performClick();
        // Each map card starts a view intent whose data is a maps URL with that place's
        // coordinates.
        assertEquals("http://maps.google.com/maps?q=loc:12.3456789,98.7654321", next(contact).getDataString());
        contact.findViewById(R.id.imageView_gausalagooglemap).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:12.3456780,98.765432", next(contact).getDataString());

        Dialog form = contactForm(contact);
        // The name passes, and an email of a single space counts as empty, so the email error is
        // set.
        send(form, "Ravi Sharma", " ", "");
        assertEquals("Please Enter Email ID", error(form, R.id.writedialog_emailid));
        // A message of one space fails the same way.
        send(form, "Ravi Sharma", "ravi@example.com", " ");
        assertEquals("Please Enter Message", error(form, R.id.writedialog_message));
        send(form, "Ravi Sharma", "ravi@example.com", "Please share the Katha dates.");
        // A valid form closes the dialog as it is sent.
        assertFalse(form.isShowing());

        // The form stays the latest dialog until a newer one with an OK button, the reply,
        // appears.
        idleUntil(() -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().findViewById(R.id.d_ok) != null);
        // The first ContactMessage row holds the submitted fields, including the mobile number and
        // address set in contactForm.
        Map<String, String> kept = backend.table("ContactMessage").get(0);
        assertEquals("Ravi Sharma", kept.get("Name"));
        assertEquals("9876543210", kept.get("MobileNo"));
        assertEquals("ravi@example.com", kept.get("Email"));
        assertEquals("Vrindavan Road, Mathura", kept.get("Address"));
        assertEquals("Please share the Katha dates.", kept.get("Comment"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Thank you Ravi Sharma, we have received your message.", ((TextView) done.findViewById(R.id.title)).getText().toString());
        done.findViewById(R.id.d_ok).performClick();
        // OK on the reply starts ContactUsActivity again.
        assertEquals(ContactUsActivity.class.getName(), next(contact).getComponent().getClassName());
    }

    @Test
    public void aBlankNameIsTheFirstCheckAndNothingIsSent() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        Dialog form = contactForm(contact);
        // Name, email and message are all blank, so the first check to fail decides the error.
        send(form, "  ", "", "");
        assertEquals("Please Enter Name", error(form, R.id.writedialog_name));
        // No email error is set, so the checks stop at the first failing field.
        assertNull(error(form, R.id.writedialog_emailid));
        assertTrue(form.isShowing());
        assertSame(form, ShadowDialog.getLatestDialog()); // no "Please Wait..." for a request
        // Nothing reached the backend, so ContactMessage stays empty.
        assertTrue(backend.table("ContactMessage").isEmpty());
    }

    // ---- social links ----

    @Test
    public void socialTileOpensItsFourLinks() {
        SocialCommunityActivity social = open(SocialCommunityActivity.class, fromHome(R.id.relativeLayout_socialommunity2));
        social.findViewById(R.id.cardView_facebook).performClick();
        // Each card starts a view intent whose data is that network's page URL.
        assertEquals("https://www.facebook.com/people/Sample-Profile/100000000000000", next(social).getDataString());
        social.findViewById(R.id.cardView_instagram).performClick();
        assertEquals("https://www.instagram.com/p/SamplePost0/?utm_source=ig_web_button_share_sheet", next(social).getDataString());
        social.findViewById(R.id.cardView_twitter).performClick();
        assertEquals("https://twitter.com/SampleProfile", next(social).getDataString());
        social.findViewById(R.id.cardView_youtube).performClick();
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000000", next(social).getDataString());
    }
}
