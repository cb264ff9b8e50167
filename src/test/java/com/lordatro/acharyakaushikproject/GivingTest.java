/*
 * Drives the donation flows against the test backend: the item list and its cart badge, the cart,
 * guest checkout through AddDetailsActivity, the more-donation screens and online booking. Each
 * flow ends in a start-for-result of PayActivity. payThroughStandIn runs PayActivity on that
 * request and hands its answer back, which these tests expect to fail, while payPaid builds a
 * successful answer itself from the request's extras. Both take the request through
 * gatewayRequest, which removes it from the screen's queue, so a request can be paid once.
 * Assertions then read the Cart, Customer, Order, OrderLine, Booking and FailedTransaction tables
 * and the login preferences.
 */
package com.lordatro.acharyakaushikproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.lordatro.acharyakaushikproject.ACTIVITY.AddDetailsActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.AddEmployeeMoreDonationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.CartActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.ItemListActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.MoreDonationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.NavigationActivity;
import com.lordatro.acharyakaushikproject.ACTIVITY.OnlineBookingActivity;
import com.lorrovia.mpsdklibrary.PayActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Extends BackendTestBase, not ContentTestBase, so it keeps its own private row, which lays lists
 * out 4000 pixels tall.
 */
public class GivingTest extends BackendTestBase {

    @Test
    public void theHomeTileAndTheDrawerOpenBookingAndDonations() {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Runs the tasks posted during setup before the tile is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.relativeLayout_music2).performClick();
        assertEquals(OnlineBookingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A fresh hub is built, so the drawer's start is the only one queued on it.
        home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_donation));
        assertEquals(ItemListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- item list and cart badge

    @Test
    public void aGuestAddsAndRemovesAnItemAndTheBadgeFollowsTheStandInsCart() {
        // Counted before the screen exists, so the later checks measure only the threads this
        // screen adds.
        long before = volleyThreads();
        ActivityController<ItemListActivity> screen = Robolectric.buildActivity(ItemListActivity.class).setup();
        ItemListActivity a = screen.get();
        RecyclerView grid = a.findViewById(R.id.recyclerView_itemlist);
        idleUntil(() -> grid.getAdapter() != null);
        // A guest device starts with an empty cart; the badge shows the count as a decimal.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("0.0", badge(a));
        assertTrue(texts(row(grid, 0)).containsAll(List.of("Gau Seva", "\u20B9 500")));
        a.findViewById(R.id.mycaart).performClick();
        // With an empty cart, the cart icon starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        row(grid, 0).findViewById(R.id.itemlist_btnaddtocart).performClick();
        // The add finishes only when the server replies, so the test waits for the badge before
        // reading the Cart table.
        idleUntil(() -> badge(a).equals("1.0"));
        Map<String, String> line = backend.where("Cart", "DeviceId", DEVICE_ID).get(0);
        // UserId "0" is the guest marker, and DeviceId ties the line to this device; the seeded
        // line in the known-mobile test uses the same shape.
        assertEquals("0", line.get("UserId"));
        assertEquals("1", line.get("DonationId"));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.linearlayout_btnremove).getVisibility());

        row(grid, 0).findViewById(R.id.itemlist_deleteimg).performClick();
        idleUntil(() -> badge(a).equals("0.0"));
        assertTrue(backend.where("Cart", "DeviceId", DEVICE_ID).isEmpty());
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.itemlist_btnaddtocart).getVisibility());

        // the loads, the add and the remove went through one request queue, stopped with the screen
        assertTrue(volleyThreads() <= before + 4);
        // Destroying the screen should stop its queue; the wait then lets its threads exit down to
        // the starting count.
        screen.pause().stop().destroy();
        idleUntil(() -> volleyThreads() <= before);
    }

    @Test
    public void aCustomersBadgeCountsTheirCartAndTheCartIconOpensIt() {
        logInAs("2", "Sita Verma");
        ItemListActivity a = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // Customer 2 has one Cart row, Anna Daan with Qty 2, so the badge counts quantities and
        // reads "2.0".
        idleUntil(() -> badge(a).equals("2.0"));
        a.findViewById(R.id.mycaart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- cart, unpaid through the stand-in gateway

    @Test
    public void aCustomersCartOrderGoesToTheGatewayForTheTotalAndAnUnpaidResultIsKept() {
        logInAs("2", "Sita Verma");
        CartActivity cart = openCart();
        assertTrue(texts(cart).containsAll(List.of("Anna Daan", "\u20B9 100")));
        cart.findViewById(R.id.cart_btnOrder).performClick();
        // Gives back the request intent; its amt of "200.0" is the cart total, Anna Daan at ₹100
        // times quantity 2.
        Intent gateway = payThroughStandIn(cart);
        assertEquals("200.0", gateway.getStringExtra("amt"));
        assertEquals("Payment Failed:-Transaction Failed!", dialogTitle());
        // The failure is recorded asynchronously; once it is in, the test checks that no Order
        // exists for that txnid and that the cart line is kept.
        idleUntil(() -> !backend.table("FailedTransaction").isEmpty());
        assertEquals("200.0", backend.table("FailedTransaction").get(0).get("amt"));
        assertTrue(backend.where("Order", "TranId", gateway.getStringExtra("txnid")).isEmpty());
        assertEquals(1, backend.where("Cart", "UserId", "2").size());
    }

    @Test
    public void aRowsDeleteEmptiesTheCart() {
        logInAs("2", "Sita Verma");
        CartActivity cart = openCart();
        // Deleting the only row empties the cart, which shows the empty image and hides the order
        // button.
        row(cart.findViewById(R.id.cart_recyclerView), 0).findViewById(R.id.linearlayout_delete).performClick();
        idleUntil(() -> cart.findViewById(R.id.empty_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.cart_btnOrder).getVisibility());
        assertTrue(backend.where("Cart", "UserId", "2").isEmpty());
    }

    // ---- guest checkout

    @Test
    public void aGuestsOrderRegistersThemMovesTheCartAndGoesToTheGateway() {
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.recyclerView_itemlist);
        idleUntil(() -> grid.getAdapter() != null);
        // Row 3 is DonationId 4, priced at 51, as the later Cart and amt checks show.
        row(grid, 3).findViewById(R.id.itemlist_btnaddtocart).performClick();
        idleUntil(() -> badge(list).equals("1.0"));
        list.findViewById(R.id.itemlist_btnOrder).performClick();
        // The cart is built from the intent the list started, so it gets whatever extras the list
        // passed.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idleUntil(() -> cart.findViewById(R.id.cart_btnOrder).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.cart_btnOrder).performClick();

        // For a guest, ordering from the cart opens AddDetailsActivity rather than the gateway.
        AddDetailsActivity details = Robolectric.buildActivity(AddDetailsActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        fill(details, R.id.adddetails_name, "Meera Das", R.id.adddetails_mobileno, "9000012345",
                R.id.adddetails_emailid, "meera@example.com", R.id.adddetails_address, "Govardhan");
        details.findViewById(R.id.adddetails_btnadd).performClick();
        // Registration stores the new customer's id under "userid" in the login preferences, and
        // that value is what the test waits on.
        idleUntil(() -> !login().getString("userid", "").isEmpty());
        Map<String, String> customer = backend.where("Customer", "Mobile", "9000012345").get(0);
        assertEquals("Meera Das", customer.get("Name"));
        assertEquals(customer.get("Id"), login().getString("userid", ""));
        // The device's guest line for DonationId 4 now carries the new customer's Id instead of
        // "0".
        assertEquals(customer.get("Id"), backend.where("Cart", "DonationId", "4").get(0).get("UserId"));

        // One item at ₹51, quantity one, gives "51.0".
        assertEquals("51.0", payThroughStandIn(details).getStringExtra("amt"));
        assertEquals("Payment Failed:-Transaction Failed!", dialogTitle());
        idleUntil(() -> !backend.table("FailedTransaction").isEmpty());
    }

    @Test
    public void theGatewaysDateIsOnTheTwentyFourHourClock() {
        // TimeZone.setDefault is JVM-wide, so the old zone is kept and restored in finally to keep
        // it from leaking into later tests.
        TimeZone given = TimeZone.getDefault();
        // a zone where it is now past three in the afternoon
        int offset = 15 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
        try {
            AddDetailsActivity details = Robolectric.buildActivity(AddDetailsActivity.class).setup().get();
            fill(details, R.id.adddetails_name, "Meera Das", R.id.adddetails_mobileno, "9000012345",
                    R.id.adddetails_emailid, "meera@example.com", R.id.adddetails_address, "Govardhan");
            details.findViewById(R.id.adddetails_btnadd).performClick();
            String date = gatewayRequest(details).intent.getStringExtra("date");
            // Characters 11 and 12 of the date extra are read as the hour; a 12-hour clock would
            // give at most 12 and fail.
            assertTrue(date, Integer.parseInt(date.substring(11, 13)) >= 15);
        } finally {
            TimeZone.setDefault(given);
        }
    }

    // ---- more donation

    @Test
    public void aCustomerPicksAPresetAmountAndGoesToTheGateway() {
        logInAs("1", "Ravi Sharma");
        ItemListActivity list = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        list.findViewById(R.id.itemlist_btnMoreDonation).performClick();
        MoreDonationActivity more = Robolectric.buildActivity(MoreDonationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView second = more.findViewById(R.id.moredonation_tvamount2);
        // The preset amounts arrive from the server, so the test waits for the second label to get
        // text.
        idleUntil(() -> second.getText().length() > 0);
        assertEquals("1100", ((TextView) more.findViewById(R.id.moredonation_tvamount4)).getText().toString());
        second.performClick();
        // The second preset is 251, so the gateway gets "251.0".
        assertEquals("251.0", payThroughStandIn(more).getStringExtra("amt"));
        assertEquals("Payment Failed:-Transaction Failed!", dialogTitle());
        idleUntil(() -> !backend.table("FailedTransaction").isEmpty());
    }

    @Test
    public void aCustomAmountMustBeGivenAndAbove50() {
        logInAs("1", "Ravi Sharma");
        MoreDonationActivity more = Robolectric.buildActivity(MoreDonationActivity.class).setup().get();
        EditText amount = more.findViewById(R.id.moredonation_etamount);
        more.findViewById(R.id.itemlist_btnOrder).performClick();
        // An empty field is refused without a request.
        assertEquals("Please Enter Amount", amount.getError().toString());
        amount.setText("50");
        more.findViewById(R.id.itemlist_btnOrder).performClick();
        // 50 itself is refused, so the amount must be strictly above 50.
        assertEquals("Your Amount is less than 50Rs. Please Enter Amount Above 50Rs.", amount.getError().toString());
        assertNull(shadowOf(more).getNextStartedActivityForResult());
    }

    // ---- online booking

    @Test
    public void aCustomersBookingIsPrefilledCheckedAndGoesToTheGateway() {
        OnlineBookingActivity a = openBooking();
        // Name and email come from the login preferences set in openBooking, while amount and date
        // range come from the picked category.
        assertEquals("Ravi Sharma", text(a, R.id.booking_etname));
        assertEquals("ravi@example.com", text(a, R.id.booking_etemailid));
        assertEquals("51000", text(a, R.id.booking_etamount));
        assertEquals("15-02-2027 - 21-02-2027", text(a, R.id.booking_tvdate));
        a.findViewById(R.id.booking_btnadd).performClick();
        // With no location picked, the form shows this dialog instead of starting the gateway.
        assertEquals("Please Select Location", dialogTitle());

        // Location position 1 is Vrindavan.
        pick(a, R.id.booking_spinlocation, 1);
        fill(a, R.id.booking_etpayamount, "11000");
        a.findViewById(R.id.booking_btnadd).performClick();
        Intent gateway = payThroughStandIn(a);
        assertEquals("11000.0", gateway.getStringExtra("amt"));
        assertEquals("Payment Failed:-Transaction Failed!", dialogTitle());
        idleUntil(() -> !backend.table("FailedTransaction").isEmpty());
        // The failed row keeps the picked category's CatID.
        assertEquals("1", backend.table("FailedTransaction").get(0).get("CatID"));
    }

    @Test
    public void aPayAmountBelowTheCategorysMinimumIsRefused() {
        OnlineBookingActivity a = openBooking();
        pick(a, R.id.booking_spinlocation, 2);
        // With the same category, 11000 passes in the test above, and one less is refused here.
        fill(a, R.id.booking_etpayamount, "10999");
        a.findViewById(R.id.booking_btnadd).performClick();
        assertEquals("Your Amount is less than Min Payable Amount.Please Enter Valid Pay Amount",
                ((EditText) a.findViewById(R.id.booking_etpayamount)).getError().toString());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    // ---- paid results, handed in by the test

    @Test
    public void aPaidCartBecomesAnOrderAndEmptiesTheCart() {
        logInAs("2", "Sita Verma");
        CartActivity cart = openCart();
        // Wallet mode is recorded as PaymentMode "Wallet" on the Order.
        cart.findViewById(R.id.cart_radiobuttonwallet).performClick();
        cart.findViewById(R.id.cart_btnOrder).performClick();
        String txn = payPaid(cart);
        // After the paid answer, the screen writes Order and OrderLine rows, empties the cart and
        // titles the dialog with the total.
        assertTrue(dialogTitle().startsWith("Thank you for your donation of Rs. 200."));
        Map<String, String> order = backend.where("Order", "TranId", txn).get(0);
        assertEquals("2", order.get("UserId"));
        assertEquals("Sita Verma", order.get("Name"));
        assertEquals("200", order.get("FinalAmt"));
        assertEquals("Wallet", order.get("PaymentMode"));
        Map<String, String> line = backend.where("OrderLine", "TranId", txn).get(0);
        assertEquals("Anna Daan", line.get("DonationName"));
        assertEquals("2", line.get("Qty"));
        assertTrue(backend.where("Cart", "UserId", "2").isEmpty());
        okOnDialog();
        // OK on the thank-you dialog sends the user back to the item list.
        assertEquals(ItemListActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestRegisteringWithAKnownMobileOrdersTheDevicesCartAsThatCustomer() {
        Map<String, String> guestLine = new LinkedHashMap<>();
        guestLine.put("UserId", "0");
        guestLine.put("DeviceId", DEVICE_ID);
        guestLine.put("DonationId", "3");
        guestLine.put("Qty", "1");
        // A guest line for this device is put straight into the Cart table, without going through
        // the list screen.
        backend.table("Cart").add(guestLine);
        CartActivity cart = openCart();
        cart.findViewById(R.id.cart_btnOrder).performClick();
        AddDetailsActivity details = Robolectric.buildActivity(AddDetailsActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        // Only name and mobile are given, and the mobile is the one Ravi (customer 1) has.
        fill(details, R.id.adddetails_name, "Ravi", R.id.adddetails_mobileno, "9876543210");
        details.findViewById(R.id.adddetails_btnadd).performClick();
        String txn = payPaid(details);
        assertEquals("1", login().getString("userid", ""));
        // A known mobile reuses customer 1: userid becomes "1" and no second Customer row is
        // added.
        assertEquals(1, backend.where("Customer", "Mobile", "9876543210").size());
        // One Bhandara Seva at quantity one gives Rs. 2100.
        assertTrue(dialogTitle().startsWith("Thank you for your donation of Rs. 2100."));
        Map<String, String> order = backend.where("Order", "TranId", txn).get(0);
        assertEquals("1", order.get("UserId"));
        assertEquals("Bhandara Seva", backend.where("OrderLine", "TranId", txn).get(0).get("DonationName"));
        // The guest line for DonationId 3 is gone from Cart altogether.
        assertTrue(backend.table("Cart").stream().noneMatch(r -> r.get("DonationId").equals("3")));
    }

    @Test
    public void aGuestsPaidCustomDonationRegistersThemAndRecordsADonationOrder() {
        MoreDonationActivity more = Robolectric.buildActivity(MoreDonationActivity.class).setup().get();
        fill(more, R.id.moredonation_etamount, "500");
        more.findViewById(R.id.itemlist_btnOrder).performClick();
        AddEmployeeMoreDonationActivity guest = Robolectric.buildActivity(AddEmployeeMoreDonationActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        fill(guest, R.id.moredonation_name, "Gopal Rao", R.id.moredonation_mobileno, "9000054321",
                R.id.moredonation_emailid, "gopal@example.com", R.id.moredonation_address, "Barsana");
        guest.findViewById(R.id.moredonation_btnadd).performClick();

        String txn = payPaid(guest);
        String title = dialogTitle();
        Map<String, String> order = backend.where("Order", "TranId", txn).get(0);
        // The bill number in the title is the one stored on the Order row.
        assertEquals("Thank you for your donation of Rs. 500. Bill No. " + order.get("BillNo"), title);
        assertEquals(login().getString("userid", ""), order.get("UserId"));
        assertEquals("Gopal Rao", order.get("Name"));
        assertEquals("500", order.get("FinalAmt"));
        assertEquals("More Donation", backend.where("OrderLine", "TranId", txn).get(0).get("DonationName"));
        okOnDialog();
        // OK clears "moredonation_amount" to empty; the default "x" tells a cleared value from a
        // missing key.
        assertEquals("", login().getString("moredonation_amount", "x"));
    }

    @Test
    public void aPaidBookingIsRecordedForTheCustomer() {
        OnlineBookingActivity a = openBooking();
        pick(a, R.id.booking_spinlocation, 1);
        fill(a, R.id.booking_etpayamount, "21000");
        a.findViewById(R.id.booking_btnadd).performClick();
        payPaid(a);
        String title = dialogTitle();
        List<Map<String, String>> bookings = backend.table("Booking");
        // The last Booking row is read as the one this test just added.
        Map<String, String> booking = bookings.get(bookings.size() - 1);
        assertEquals("Your booking is confirmed. Booking No. " + booking.get("ID"), title);
        assertEquals("1", booking.get("UserID"));
        assertEquals("Shrimad Bhagwat Katha", booking.get("Category_Name"));
        assertEquals("Vrindavan", booking.get("Location_name"));
        // Amount keeps the category's full 51000, while PayAmount records the 21000 paid.
        assertEquals("51000", booking.get("Amount"));
        assertEquals("21000", booking.get("PayAmount"));
    }

    // ---- helpers

    private CartActivity openCart() {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The order button becoming visible is the sign used that the cart's lines have loaded.
        idleUntil(() -> cart.findViewById(R.id.cart_btnOrder).getVisibility() == View.VISIBLE);
        return cart;
    }

    /** Ravi, logged in with his details, on the booking form with the first category picked. */
    private OnlineBookingActivity openBooking() {
        logInAs("1", "Ravi Sharma");
        // These preferences are what the booking form fills its fields from.
        login().edit().putString("usermobile", "9876543210").putString("useremail", "ravi@example.com")
                .putString("useraddress", "Vrindavan Road, Mathura").commit();
        OnlineBookingActivity a = Robolectric.buildActivity(OnlineBookingActivity.class).setup().get();
        Spinner categories = a.findViewById(R.id.booking_spincategory);
        Spinner locations = a.findViewById(R.id.booking_spinlocation);
        idleUntil(() -> categories.getAdapter() != null && locations.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Vrindavan", locations.getAdapter().getItem(1).toString());
        // Category position 1 is the one whose amount and dates the booking tests expect.
        pick(a, R.id.booking_spincategory, 1);
        return a;
    }

    private static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Runs the main looper 100 ms ahead, so the selection callback and work it posts run
        // before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * Takes view id and text in pairs, as in fill(a, id1, "x", id2, "y"); an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static String badge(Activity a) {
        return text(a, R.id.tv_countmark);
    }

    /**
     * Lays out at 4000 pixels on each call, so holders are bound for the current data; gives a
     * NullPointerException if the position is not bound.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void okOnDialog() {
        // Takes the most recent dialog; it throws if none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.d_ok).performClick();
    }

    /** The screen's latest start for a result, once it is the gateway's. */
    private static ShadowActivity.IntentForResult gatewayRequest(Activity screen) {
        // peek leaves the queue alone, so the request is taken only once the next queued start for
        // a result targets PayActivity.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null && PayActivity.class.getName()
                .equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Runs the stand-in gateway on the screen's request and hands its (unpaid) answer back. */
    private static Intent payThroughStandIn(Activity screen) {
        ShadowActivity.IntentForResult request = gatewayRequest(screen);
        PayActivity gateway = Robolectric.buildActivity(PayActivity.class, request.intent).setup().get();
        // PayActivity is built from the screen's own request, and its result code and intent go
        // back to the screen as that request's answer.
        shadowOf(screen).receiveResult(request.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        return request.intent;
    }

    /** Hands the screen a paid gateway answer for its request; gives the transaction id. */
    private static String payPaid(Activity screen) {
        ShadowActivity.IntentForResult request = gatewayRequest(screen);
        Intent given = request.intent;
        String txn = extra(given, "txnid");
        // keys and values are parallel: values[i] answers keys[i], so both arrays must keep the
        // same order and length.
        String[] keys = {"Date", "surcharge", "CardNumber", "prod", "clientcode", "mmp_txn", "signature", "udf5", "amt",
                "udf6", "udf3", "merchant_id", "udf4", "udf1", "udf2", "discriminator", "mer_txn", "bank_txn", "udf9",
                "bank_name", "f_code"};
        // Amount, date and customer fields are copied from the request, and mer_txn is the txnid
        // itself, so the screen sees its own transaction; with txnid T, mmp_txn is "MMPT" and
        // bank_txn is "BANKT".
        String[] values = {extra(given, "date"), "0", "411111XXXXXX1111", extra(given, "prodid"), extra(given, "clientcode"),
                "MMP" + txn, "signed", "", extra(given, "amt"), "", extra(given, "customerMobileNo"), extra(given, "merchantId"),
                "Mathura", extra(given, "customerName"), extra(given, "customerEmailID"), "All", txn, "BANK" + txn,
                "OPTIONAL DATA 2", "Test Bank", "Ok"};
        Intent paid = new Intent();
        paid.putExtra("status", "Transaction Successful!");
        paid.putExtra("responseKeyArray", keys);
        paid.putExtra("responseValueArray", values);
        // RESULT_OK with the "Transaction Successful!" status is the paid case the screens act on.
        shadowOf(screen).receiveResult(given, Activity.RESULT_OK, paid);
        return txn;
    }

    private static String extra(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        // A missing extra becomes an empty string, so no null goes into the values array.
        return value == null ? "" : value;
    }
}
