/*
 * Tests the logged-in customer's payment history and booking history reports on a tall phone-sized
 * screen. The checks cover date-range filtering, an order's line items, invoice download, viewing
 * and sharing, and booking details. Helpers log in, open screens from the drawer or directly, pick
 * dates through the DatePickerDialog each date box opens, and build the next screen from the
 * intent the previous one started. Selections pass between screens through the login preferences
 * under keys such as Orderid, pdfread_idstr and onlineBookingID, which the tests read to see what
 * was handed over.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.REPORT.MemberItemListReport;
import com.lordatro.acharyakaushikproject.REPORT.MemberReadAndSharePdfActivity;
import com.lordatro.acharyakaushikproject.REPORT.MemberReport;
import com.lordatro.acharyakaushikproject.REPORT.OnlineBookingDetailsReport;
import com.lordatro.acharyakaushikproject.REPORT.OnlineBookingReport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// a phone's screen, tall enough for an order's lines
@Config(qualifiers = "w411dp-h891dp")
public class ReportsTest extends BackendTestBase {
    /**
     * Invoice address of order 101 on the local backend server, which the viewer and share tests
     * compare against.
     */
    private static final String INVOICE_101 = "http://127.0.0.1:8765/files/invoice/101.pdf";

    /** Logged in as Ravi, opens the drawer item on the home screen and returns the screen it starts. */
    private <T extends Activity> T openFromDrawer(int item, Class<T> screen) {
        logInAs("1", "Ravi Sharma");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The item must be visible to a logged-in user. performIdentifierAction then fires it as a
        // tap would.
        assertTrue(drawer.getMenu().findItem(item).isVisible());
        drawer.getMenu().performIdentifierAction(item, 0);
        return next(home, screen);
    }

    /** Picks a date in the picker the date box opens, and confirms it. */
    private static void pick(Activity a, int box, int year, int month, int day) {
        a.findViewById(box).performClick();
        // The date box's picker is the newest dialog. updateDate takes a zero-based month, so 0
        // means January. The positive button applies the date and triggers a reload.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView recycler = a.findViewById(list);
        // A holder for the position exists only after the adapter has data and the RecyclerView
        // has laid out that row.
        idleUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ravi's payment history, once its first load (today only) has come back, from 01-01-2025. */
    private MemberReport paymentHistorySince2025() {
        logInAs("1", "Ravi Sharma");
        MemberReport a = Robolectric.buildActivity(MemberReport.class).setup().get();
        // The first load finds nothing and shows the empty image. Waiting for it means the next
        // change in rows comes from the picked range.
        idleUntil(() -> a.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        pick(a, R.id.ll_selectfromdate, 2025, 0, 1);
        idleUntil(() -> texts(a).contains("AKM-1002"));
        return a;
    }

    /** The screen the activity started, built from the intent it started. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Pops the started intent, checks its target, and builds the screen from that same intent
        // so its extras carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void paymentHistoryShowsTheCustomersOrdersInThePickedRange() {
        MemberReport a = openFromDrawer(R.id.nav_paymenthistory, MemberReport.class);
        // With the default range no payments are found, so the empty image and its message show.
        idleUntil(() -> a.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        assertTrue(texts(a).contains("No payments found for these dates"));

        pick(a, R.id.ll_selectfromdate, 2025, 0, 1);
        idleUntil(() -> texts(a).contains("AKM-1002"));
        List<String> shown = texts(a);
        assertEquals("01-01-2025", ((TextView) a.findViewById(R.id.txt_selectedfromdate)).getText().toString());
        // Dates appear as dd-MM-yyyy. Two orders are listed with their bill numbers, dates and
        // amounts, while AKM-1003 must be absent.
        assertTrue(shown.containsAll(List.of("Ravi Sharma", "AKM-1001", "05-03-2025", "1100", "AKM-1002", "14-08-2025", "2600")));
        assertFalse(shown.contains("AKM-1003"));
        assertEquals(View.GONE, a.findViewById(R.id.empty_image).getVisibility());
    }

    @Test
    public void aRangeIncludesItsEndsAndExcludesAnOrderOutsideIt() {
        logInAs("1", "Ravi Sharma");
        MemberReport a = Robolectric.buildActivity(MemberReport.class).setup().get();
        idleUntil(() -> a.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        // Month 2 is March, so the start date equals AKM-1001's order date. Its presence proves
        // the start is inclusive.
        pick(a, R.id.ll_selectfromdate, 2025, 2, 5);
        idleUntil(() -> texts(a).contains("AKM-1002"));
        assertTrue(texts(a).contains("AKM-1001"));

        // Month 7 is August, shown as "08". Ending one day before AKM-1002's date drops that
        // order, while AKM-1001 stays.
        pick(a, R.id.ll_selecttodate, 2025, 7, 13);
        idleUntil(() -> !texts(a).contains("AKM-1002"));
        assertEquals("13-08-2025", ((TextView) a.findViewById(R.id.txt_selectedtodate)).getText().toString());
        assertTrue(texts(a).contains("AKM-1001"));
    }

    @Test
    public void anOrdersItemsShowTheirLinesAndBackClearsTheOrder() {
        MemberReport report = paymentHistorySince2025();
        // editview on row 0 stores that order's id "101" under Orderid before starting the items
        // screen.
        row(report, R.id.recyclerView_savedTickets, 0).findViewById(R.id.editview).performClick();
        assertEquals("101", login().getString("Orderid", ""));
        MemberItemListReport a = next(report, MemberItemListReport.class);
        idleUntil(() -> texts(a).contains("Anna Daan"));
        List<String> shown = texts(a);
        assertTrue(shown.containsAll(List.of("AKM-1001", "05-03-2025", "Total: \u20B91100", "Subtotal: \u20B91100")));
        assertTrue(shown.containsAll(List.of("Gau Seva", "2", "\u20B9500", "\u20B91000.0", "\u20B9100", "\u20B9100.0")));
        // totalitemsize counts lines, not quantity: the order has two lines, although Gau Seva
        // alone has quantity 2.
        assertEquals("2", ((TextView) a.findViewById(R.id.totalitemsize)).getText().toString());

        a.findViewById(R.id.orderdetail_back).performClick();
        // Back stores empty strings under Orderid and billno. The "x" default would show instead
        // if the keys had been removed.
        assertEquals("", login().getString("Orderid", "x"));
        assertEquals("", login().getString("billno", "x"));
        assertEquals(MemberReport.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadWritesTheOrdersInvoicePdf() throws Exception {
        // Granting storage permission up front lets the download run without a runtime permission
        // request.
        shadowOf((Application) app)
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the Download folder a device has
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        // Only the Download folder is created here. The app writes into its PDF DOWNLOAD
        // subfolder, naming the file after the customer.
        downloads.mkdirs();
        MemberReport report = paymentHistorySince2025();
        row(report, R.id.recyclerView_savedTickets, 0).findViewById(R.id.editbutton).performClick();
        idleUntil(() -> "Download PDf successfully".equals(ShadowToast.getTextOfLatestToast()));

        // ISO-8859-1 maps each byte to one char, so the PDF's literal strings can be matched as
        // text.
        String pdf = new String(Files.readAllBytes(new File(downloads, "PDF DOWNLOAD/Ravi Sharma.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // PDF text strings sit in parentheses, and literal parentheses inside them are escaped
        // with backslashes, hence \( and \) around Online.
        for (String line : List.of("(Bill No: AKM-1001)", "(Date: 05-03-2025)", "(Gau Seva  2 x 500 = 1000)", "(Anna Daan  1 x 100 = 100)", "(Total: 1100 \\(Online\\))")) {
            assertTrue(line, pdf.contains(line));
        }
    }

    @Test
    public void aDownloadThatFailsSaysSo() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        Map<String, String> order = backend.where("Order", "TranId", "101").get(0);
        // Rewriting order 101's Invoice from the invoice/ path to gone/ makes the download request
        // fail.
        order.put("Invoice", order.get("Invoice").replace("invoice/", "gone/"));
        MemberReport report = paymentHistorySince2025();
        row(report, R.id.recyclerView_savedTickets, 0).findViewById(R.id.editbutton).performClick();
        // The test waits for any toast, then requires the failure text rather than the success
        // one.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download PDf failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewShowsTheInvoiceInTheViewerAndShareSendsItsAddress() {
        MemberReport report = paymentHistorySince2025();
        row(report, R.id.recyclerView_savedTickets, 0).findViewById(R.id.editbutton_view).performClick();
        // View stores the invoice address under pdfread_idstr for the viewer screen to read.
        assertEquals(INVOICE_101, login().getString("pdfread_idstr", ""));
        MemberReadAndSharePdfActivity a = next(report, MemberReadAndSharePdfActivity.class);
        WebView web = a.findViewById(R.id.pdfread_webview);
        // The viewer loads the invoice through Google Docs' embedded viewer, passing the
        // URL-encoded address as the url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(INVOICE_101), shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.member_tvsharepdf).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the invoice address as plain text through a chooser, not the file itself.
        assertEquals(INVOICE_101, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anInvoicePageThatNeverRendersIsReloadedThreeTimesAndTheWaitEnds() {
        // The viewer takes its address from the preferences, so it is committed before the
        // activity is built.
        login().edit().putString("pdfread_idstr", INVOICE_101).commit();
        MemberReadAndSharePdfActivity a = Robolectric.buildActivity(MemberReadAndSharePdfActivity.class).setup().get();
        // The helper counts reloads of a page whose title never arrives. The viewer stops after 3
        // reloads and its progress dialog closes.
        assertEquals(3, reloadsForAnUntitledPage(a, R.id.pdfread_webview));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bookingHistoryListsOnlyTheCustomersBookingsAndOpensOnesDetails() {
        OnlineBookingReport a = openFromDrawer(R.id.nav_bookinghistory, OnlineBookingReport.class);
        idleUntil(() -> texts(a).contains("Shri Ram Katha"));
        List<String> shown = texts(a);
        // Only this customer's bookings are listed, each with its place and amount. Another
        // booking, Shiv Mahapuran Katha, must not appear.
        assertTrue(shown.containsAll(List.of("Shrimad Bhagwat Katha", "Vrindavan", "11000", "Shri Ram Katha", "Ayodhya", "5100")));
        assertFalse(shown.contains("Shiv Mahapuran Katha"));

        // Row 1 is the second booking. Its id "2" is stored under onlineBookingID for the details
        // screen.
        row(a, R.id.recyclerView_onlinebooking, 1).findViewById(R.id.onlinebooking_editview).performClick();
        assertEquals("2", login().getString("onlineBookingID", ""));
        OnlineBookingDetailsReport d = next(a, OnlineBookingDetailsReport.class);
        idleUntil(() -> texts(d).contains("Shri Ram Katha"));
        // The details screen repeats the booking's fields with its two dates and adds the
        // customer's contact details.
        assertTrue(texts(d).containsAll(List.of("Ayodhya", "31000", "5100", "02-04-2026", "08-04-2026", "Ravi Sharma", "9876543210", "ravi@example.com")));
    }
}
